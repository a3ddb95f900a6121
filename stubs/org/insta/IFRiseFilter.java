// Replacement for IFRiseFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: a soft warm glow.
package org.insta;

import android.content.Context;

public class IFRiseFilter extends InstaFilter {

    public IFRiseFilter(Context context) {
        super(0.9f, 0.9f, 1.1f, 1.03f, 0.9f, 15f);
    }
}
