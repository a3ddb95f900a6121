// Replacement for IF1977Filter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: rosy red tint, washed out.
package org.insta;

import android.content.Context;

public class IF1977Filter extends InstaFilter {

    public IF1977Filter(Context context) {
        super(1f, 0.85f, 1.2f, 0.95f, 0.95f, 20f);
    }
}
