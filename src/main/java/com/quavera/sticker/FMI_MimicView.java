package com.quavera.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The face-anchored sticker. It behaves as FMI_StickerView, but is placed at a given point of the
 * picture instead of centred, and its listener hands back an FMI_MimicView.
 */
public class FMI_MimicView extends FMI_StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(FMI_MimicView stickerView);

        void onTop(FMI_MimicView stickerView);
    }

    public FMI_MimicView(Context context) {
        super(context);
    }

    /**
     * (x, y) is the sticker's top-left corner in the view, which covers the picture, so it is a
     * pixel of the picture.
     */
    public void setStickerBitmap(Bitmap bitmap, int x, int y) {
        setStickerBitmap(bitmap);
        mCentre = false;
        mMatrix.setTranslate(x, y);
    }

    public void setOperationListener(final OperationListener listener) {
        super.setOperationListener(new FMI_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEdit(FMI_StickerView stickerView) {
                listener.onEdit((FMI_MimicView) stickerView);
            }

            @Override
            public void onTop(FMI_StickerView stickerView) {
                listener.onTop((FMI_MimicView) stickerView);
            }
        });
    }
}
