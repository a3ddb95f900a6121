package com.quavera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker drawn inside a view that covers the whole picture. Its place, size and angle
 * are one Matrix. In edit, a frame is drawn around it with a delete handle on the top-left corner
 * and a scale-and-rotate handle on the bottom-right one; out of edit only the bitmap is drawn, so
 * a saved picture holds no frame.
 */
public class FMI_StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(FMI_StickerView stickerView);

        void onTop(FMI_StickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    Bitmap mBitmap;
    final Matrix mMatrix = new Matrix();
    /**
     * The view has no size until it is laid out, so setStickerBitmap(Bitmap) only marks the
     * sticker to be centred and onSizeChanged does it.
     */
    boolean mCentre;
    private boolean mInEdit;
    private OperationListener mListener;
    private int mMode = NONE;
    private float mLastX, mLastY;
    private final float mRadius;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FMI_StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 12 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mHandlePaint.setStrokeWidth(2 * density);
    }

    public void setStickerBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mMatrix.reset();
        mCentre = true;
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        mInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCentre) {
            mCentre = false;
            mMatrix.setTranslate((w - mBitmap.getWidth()) / 2, (h - mBitmap.getHeight()) / 2);
        }
    }

    /**
     * The sticker's corners in view coordinates: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mInEdit) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, mFramePaint);

        // Delete: a red disc with a white cross.
        float d = mRadius / 2;
        mHandlePaint.setStyle(Paint.Style.FILL);
        mHandlePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], mRadius, mHandlePaint);
        mHandlePaint.setColor(Color.WHITE);
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, mHandlePaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, mHandlePaint);

        // Scale and rotate: a dark disc with a white ring.
        mHandlePaint.setColor(Color.DKGRAY);
        canvas.drawCircle(c[4], c[5], mRadius, mHandlePaint);
        mHandlePaint.setStyle(Paint.Style.STROKE);
        mHandlePaint.setColor(Color.WHITE);
        canvas.drawCircle(c[4], c[5], d, mHandlePaint);
    }

    private boolean onHandle(float hx, float hy, float x, float y) {
        return Math.hypot(x - hx, y - hy) <= mRadius;
    }

    private boolean onBody(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            float[] c = corners();
            if (mInEdit && onHandle(c[0], c[1], x, y)) {
                mListener.onDeleteClick();
                return true;
            }
            if (mInEdit && onHandle(c[4], c[5], x, y)) {
                mMode = SCALE_ROTATE;
            } else if (onBody(x, y)) {
                mMode = DRAG;
                mListener.onTop(this);
                if (!mInEdit) {
                    mListener.onEdit(this);
                }
            } else {
                // The view covers the whole picture: a touch beside the sticker is left to the
                // views below it.
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mMode == DRAG) {
                mMatrix.postTranslate(x - mLastX, y - mLastY);
            } else if (mMode == SCALE_ROTATE) {
                // The handle follows the finger: the sticker scales by the change of the finger's
                // distance from its centre and turns by the change of its angle.
                float[] centre = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
                mMatrix.mapPoints(centre);
                float cx = centre[0], cy = centre[1];
                float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(mLastX - cx, mLastY - cy));
                float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mLastY - cy, mLastX - cx));
                mMatrix.postScale(scale, scale, cx, cy);
                mMatrix.postRotate(degrees, cx, cy);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mMode = NONE;
            break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }
}
