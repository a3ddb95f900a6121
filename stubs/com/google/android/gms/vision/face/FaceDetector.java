// Plain stand-in for Google Play services' face detector (FaceDetector). The real detector runs
// inside the Google Play services app, which is absent here. Written from the callers in
// FMI_Add_Glasses, not recalled from the real library. It finds faces plainly: each connected
// region of skin-toned pixels, sampled on a coarse grid, that covers at least 1% of the picture.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.ArrayDeque;

public class FaceDetector {

    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int ALL_LANDMARKS = 1;
    public static final int ACCURATE_MODE = 1;

    // About 100 samples along the longer side.
    private static final int GRID = 100;

    public boolean isOperational() {
        return true;
    }

    // The app releases each detector once it has its faces; this one holds nothing to free.
    public void release() {
    }

    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, Math.max(w, h) / GRID);
        int cols = (w + step - 1) / step, rows = (h + step - 1) / step;

        boolean[] skin = new boolean[cols * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                skin[r * cols + c] = isSkin(bitmap.getPixel(c * step, r * step));
            }
        }

        SparseArray<Face> faces = new SparseArray<Face>();
        boolean[] seen = new boolean[skin.length];
        ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            // Flood fill over the four neighbours of each sample, keeping the region's box.
            int count = 0, minC = cols, minR = rows, maxC = -1, maxR = -1;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                int r = i / cols, c = i % cols;
                count++;
                minC = Math.min(minC, c);
                maxC = Math.max(maxC, c);
                minR = Math.min(minR, r);
                maxR = Math.max(maxR, r);
                int[] next = {c > 0 ? i - 1 : -1, c < cols - 1 ? i + 1 : -1,
                        r > 0 ? i - cols : -1, r < rows - 1 ? i + cols : -1};
                for (int n : next) {
                    if (n >= 0 && skin[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            if (count * 100 >= skin.length) {
                int left = minC * step, top = minR * step;
                int right = Math.min(w, (maxC + 1) * step), bottom = Math.min(h, (maxR + 1) * step);
                faces.put(faces.size(), new Face(left, top, right - left, bottom - top));
            }
        }
        return faces;
    }

    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
        return r > 95 && g > 40 && b > 20 && r > g && r > b
                && r - Math.min(g, b) > 15 && Math.abs(r - g) > 15;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
