// Replacement for IFNormalFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: the picture unchanged.
package org.insta;

import android.content.Context;

public class IFNormalFilter extends InstaFilter {

    public IFNormalFilter(Context context) {
        super(1f, 1f, 1f, 1f, 1f, 0f);
    }
}
