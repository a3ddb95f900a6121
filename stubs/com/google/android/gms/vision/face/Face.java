// Plain stand-in for Google Play services' face detector (a found face). The real detector
// runs inside the Google Play services app, which is absent here. Written from the callers in
// FMI_Add_Glasses, not recalled from the real library.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class Face {

    private final PointF position;
    private final float width, height;
    private final List<Landmark> landmarks;

    // The face is its bounding box; the only landmark is the nose base, at the box's
    // horizontal centre, 60% of the way down.
    Face(float left, float top, float width, float height) {
        this.position = new PointF(left, top);
        this.width = width;
        this.height = height;
        this.landmarks = Collections.singletonList(
                new Landmark(new PointF(left + width / 2, top + height * 0.6f), Landmark.NOSE_BASE));
    }

    /** Top-left corner of the face's box. */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Faces are taken as looking straight ahead. */
    public float getEulerY() {
        return 0;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
