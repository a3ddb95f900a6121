// Plain stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage), which renders
// through OpenGL ES and throws under Robolectric, which has no GL. Written from the callers in
// FMI_Add_Glasses and its layout, not recalled from the real library. It draws the image on the
// CPU with the current filter's colour matrix, fitted to the view by the scale type.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GPUImageView extends View {

    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public GPUImageView(Context context) {
        super(context);
    }

    // The layout inflates the view through this one.
    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        invalidate();
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), scaleType.fit);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix));
        canvas.drawBitmap(image, matrix, paint);
    }

    // The filtered picture at the view's size, which the editor sets to the picture's. Throws
    // IllegalArgumentException while the view has no size.
    public Bitmap capture() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        onDraw(new Canvas(bitmap));
        return bitmap;
    }
}
