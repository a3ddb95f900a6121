// Replacement for IFLomofiFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: strong colour and contrast, no tint.
package org.insta;

import android.content.Context;

public class IFLomofiFilter extends InstaFilter {

    public IFLomofiFilter(Context context) {
        super(1.5f, 1.3f, 1f, 1f, 1f, 0f);
    }
}
