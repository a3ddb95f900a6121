// Replacement for IFLordKelvinFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: deep orange, saturated.
package org.insta;

import android.content.Context;

public class IFLordKelvinFilter extends InstaFilter {

    public IFLordKelvinFilter(Context context) {
        super(1.2f, 1.1f, 1.3f, 1.05f, 0.7f, 5f);
    }
}
