// Replacement for IFHudsonFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: cool and icy, blue raised.
package org.insta;

import android.content.Context;

public class IFHudsonFilter extends InstaFilter {

    public IFHudsonFilter(Context context) {
        super(1f, 1.1f, 0.9f, 1f, 1.15f, 5f);
    }
}
