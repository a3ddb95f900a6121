// Replacement for IFSutroFilter of the org.insta filter library, which no registry serves:
// a colour matrix in place of its shader. The look: dark and muted, purple-brown.
package org.insta;

import android.content.Context;

public class IFSutroFilter extends InstaFilter {

    public IFSutroFilter(Context context) {
        super(0.6f, 1.15f, 1.05f, 0.9f, 1f, -15f);
    }
}
