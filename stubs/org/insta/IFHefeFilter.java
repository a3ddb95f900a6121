// Replacement for IFHefeFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: rich warm colour, deeper shadows.
package org.insta;

import android.content.Context;

public class IFHefeFilter extends InstaFilter {

    public IFHefeFilter(Context context) {
        super(1.3f, 1.2f, 1.1f, 1f, 0.9f, -5f);
    }
}
