// Replacement for IFEarlybirdFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: vintage: muted and faded, sepia-warm.
package org.insta;

import android.content.Context;

public class IFEarlybirdFilter extends InstaFilter {

    public IFEarlybirdFilter(Context context) {
        super(0.7f, 0.9f, 1.15f, 1f, 0.8f, 15f);
    }
}
