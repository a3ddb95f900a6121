// Replacement for IFWaldenFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: washed out, yellow tint.
package org.insta;

import android.content.Context;

public class IFWaldenFilter extends InstaFilter {

    public IFWaldenFilter(Context context) {
        super(0.9f, 0.85f, 1.05f, 1.05f, 0.85f, 20f);
    }
}
