// Plain stand-in for Google Play services' face detector (its face landmark). The real
// detector runs inside the Google Play services app, which is absent here. Written from the
// callers in FMI_Add_Glasses, not recalled from the real library.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

public class Landmark {

    public static final int NOSE_BASE = 6;

    private final PointF position;
    private final int type;

    Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
