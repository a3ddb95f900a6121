// Small working replacement for the org.insta filter library, which no registry serves. Written
// from its callers (FMI_FilterHelper, FMI_Add_Glasses), not recalled from the real library. Each
// IF…Filter names a look and passes its numbers here; InstaFilter turns them into the colour
// matrix that the GPUImage stand-in applies. No texture maps: a look is a matrix only, so the
// Context that each IF…Filter takes, as its callers pass it, goes unused.
package org.insta;

import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class InstaFilter extends GPUImageFilter {

    /**
     * saturation: 0 grey, 1 unchanged; contrast: stretch about mid-grey, 1 unchanged; red, green,
     * blue: gain of each channel (warm: more red, less blue); offset: added to each channel,
     * above 0 lifts and fades the shadows.
     */
    protected InstaFilter(float saturation, float contrast, float red, float green, float blue,
            float offset) {
        colorMatrix.setSaturation(saturation);
        float mid = 128 * (1 - contrast);
        colorMatrix.postConcat(new ColorMatrix(new float[] {
                red * contrast, 0, 0, 0, red * mid + offset,
                0, green * contrast, 0, 0, green * mid + offset,
                0, 0, blue * contrast, 0, blue * mid + offset,
                0, 0, 0, 1, 0 }));
    }
}
