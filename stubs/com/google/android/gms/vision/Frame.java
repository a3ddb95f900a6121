// Plain stand-in for Google Play services' face detector (the Frame of
// com.google.android.gms.vision). The real detector runs inside the Google Play services app,
// which is absent here. Written from the callers in FMI_Add_Glasses, not recalled from the
// real library; getBitmap() is what the stand-in FaceDetector reads.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {

        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
