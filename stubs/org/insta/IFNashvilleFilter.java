// Replacement for IFNashvilleFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: pink-peach tint, faded.
package org.insta;

import android.content.Context;

public class IFNashvilleFilter extends InstaFilter {

    public IFNashvilleFilter(Context context) {
        super(0.9f, 0.9f, 1.15f, 0.95f, 1.05f, 15f);
    }
}
