package com.quavera.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers scale and turn it about its
 * centre. The fingers are followed in the parent's coordinates, which the view's own moves do not
 * change.
 */
public class FMI_Devsoft_MultiTouchListener implements View.OnTouchListener {

    private float mLastX, mLastY;
    /**
     * From the first finger to the second at the last event.
     */
    private float mLastDx, mLastDy;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A finger being lifted no longer counts, so the others carry on from where they are.
        int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float[] p = new float[4];
        int n = 0;
        for (int i = 0; i < event.getPointerCount() && n < 2; i++) {
            if (i != lifted) {
                p[2 * n] = event.getX(i);
                p[2 * n + 1] = event.getY(i);
                n++;
            }
        }
        // The event is in the view's own coordinates; its matrix takes them to the parent's.
        view.getMatrix().mapPoints(p);

        if (action == MotionEvent.ACTION_MOVE) {
            if (n == 1) {
                view.setTranslationX(view.getTranslationX() + p[0] - mLastX);
                view.setTranslationY(view.getTranslationY() + p[1] - mLastY);
            } else {
                float dx = p[2] - p[0], dy = p[3] - p[1];
                float scale = (float) (Math.hypot(dx, dy) / Math.hypot(mLastDx, mLastDy));
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation()
                        + (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(mLastDy, mLastDx)));
            }
        }
        mLastX = p[0];
        mLastY = p[1];
        mLastDx = p[2] - p[0];
        mLastDy = p[3] - p[1];
        return true;
    }
}
