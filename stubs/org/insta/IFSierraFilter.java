// Replacement for IFSierraFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: faded and soft, slightly warm.
package org.insta;

import android.content.Context;

public class IFSierraFilter extends InstaFilter {

    public IFSierraFilter(Context context) {
        super(0.8f, 0.8f, 1.05f, 1f, 0.95f, 25f);
    }
}
