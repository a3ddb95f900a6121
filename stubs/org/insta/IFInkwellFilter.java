// Replacement for IFInkwellFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: black and white, a little more contrast.
package org.insta;

import android.content.Context;

public class IFInkwellFilter extends InstaFilter {

    public IFInkwellFilter(Context context) {
        super(0f, 1.1f, 1f, 1f, 1f, 0f);
    }
}
