// Plain stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), an OpenGL ES renderer that
// can't run here: Robolectric has no GL. Written from the callers in FMI_Add_Glasses, not recalled
// from the real library. Only the scale type that the editor passes to GPUImageView is kept.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Matrix;

public class GPUImage {

    public enum ScaleType {
        // The whole picture fits inside the view, centred, its aspect ratio kept.
        CENTER_INSIDE(Matrix.ScaleToFit.CENTER);

        final Matrix.ScaleToFit fit;

        ScaleType(Matrix.ScaleToFit fit) {
            this.fit = fit;
        }
    }
}
