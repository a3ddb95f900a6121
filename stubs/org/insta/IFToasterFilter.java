// Replacement for IFToasterFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: burnt orange, strongly warm.
package org.insta;

import android.content.Context;

public class IFToasterFilter extends InstaFilter {

    public IFToasterFilter(Context context) {
        super(1.1f, 1.2f, 1.25f, 0.95f, 0.8f, 10f);
    }
}
