// Plain stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage), which runs an
// OpenGL ES shader; Robolectric has no GL. Written from its callers, not recalled from the real
// library. In place of the shader the filter carries a colour matrix, which GPUImageView applies
// on the CPU; the plain filter leaves it the identity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {

    protected final ColorMatrix colorMatrix = new ColorMatrix();

    public GPUImageFilter() {
    }

    // The real filter frees its GL program here; the stand-in holds nothing outside the Java heap.
    public void destroy() {
    }
}
