// Replacement for IFXproIIFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: vivid, contrasty, warm-green.
package org.insta;

import android.content.Context;

public class IFXproIIFilter extends InstaFilter {

    public IFXproIIFilter(Context context) {
        super(1.3f, 1.35f, 1.05f, 1.05f, 0.85f, 0f);
    }
}
