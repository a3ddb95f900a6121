// Replacement for IFValenciaFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: faded warm, gently lifted.
package org.insta;

import android.content.Context;

public class IFValenciaFilter extends InstaFilter {

    public IFValenciaFilter(Context context) {
        super(1f, 0.9f, 1.1f, 1.05f, 0.95f, 10f);
    }
}
