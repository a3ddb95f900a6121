/*
 * Adapts the base sticker's listener so callers receive the view typed as an FMI_TextSticker.
 * setOperationListener wraps the given listener in an FMI_StickerView.OperationListener that
 * forwards each event. The base class's touch handling sends those events to the wrapper.
 */
package com.quavera.sticker;

import android.content.Context;

/**
 * The sticker of a rendered text bitmap. It behaves as FMI_StickerView; only its listener hands
 * back an FMI_TextSticker.
 */
public class FMI_TextSticker extends FMI_StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(FMI_TextSticker stickerView);

        void onTop(FMI_TextSticker stickerView);
    }

    public FMI_TextSticker(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener listener) {
        // Each call replaces the base listener, so only the last listener given receives events.
        super.setOperationListener(new FMI_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                listener.onDeleteClick();
            }

            @Override
            public void onEdit(FMI_StickerView stickerView) {
                // The cast holds because FMI_StickerView.onTouchEvent passes this, and here this
                // is the FMI_TextSticker itself; onTop below relies on the same fact.
                listener.onEdit((FMI_TextSticker) stickerView);
            }

            @Override
            public void onTop(FMI_StickerView stickerView) {
                listener.onTop((FMI_TextSticker) stickerView);
            }
        });
    }
}
