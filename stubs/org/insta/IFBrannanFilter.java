// Replacement for IFBrannanFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: metallic: contrasty, low colour, a green cast.
package org.insta;

import android.content.Context;

public class IFBrannanFilter extends InstaFilter {

    public IFBrannanFilter(Context context) {
        super(0.6f, 1.3f, 1f, 1.05f, 0.95f, 0f);
    }
}
