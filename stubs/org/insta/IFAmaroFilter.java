// Replacement for IFAmaroFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: bright, lifted, a touch cool.
package org.insta;

import android.content.Context;

public class IFAmaroFilter extends InstaFilter {

    public IFAmaroFilter(Context context) {
        super(1.1f, 0.9f, 1f, 1f, 1.05f, 20f);
    }
}
