// Small working replacement for the colour picker library (com.onegravity.colorpicker), which no
// registry serves. Written from its caller (FMI_Add_Glasses), not recalled from the real library:
// a plain dialog of colour swatches built in code.
package com.onegravity.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

public class ColorPickerDialog {

	private static int sNextId = 0;

	private final Context mContext;
	private final int mInitialColor;

	// useAlpha is taken for the caller's sake; every swatch is opaque except the initial colour.
	public ColorPickerDialog(Context context, int initialColor, boolean useAlpha) {
		mContext = context;
		mInitialColor = initialColor;
	}

	public int show() {
		final int id = ++sNextId;
		final Dialog dialog = new Dialog(mContext);
		GridLayout grid = new GridLayout(mContext);
		grid.setColumnCount(5);
		int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);

		// Twelve hues around the wheel, then black, white and the initial colour.
		int[] colors = new int[15];
		for (int i = 0; i < 12; i++) {
			colors[i] = Color.HSVToColor(new float[] { i * 30f, 1f, 1f });
		}
		colors[12] = Color.BLACK;
		colors[13] = Color.WHITE;
		colors[14] = mInitialColor;

		for (final int color : colors) {
			View swatch = new View(mContext);
			swatch.setBackgroundColor(color);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = size;
			lp.height = size;
			swatch.setLayoutParams(lp);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ColorPickerListener listener = SetColorPickerListenerEvent.getListener(id);
					if (listener != null) {
						listener.onColorChanged(color);
					}
					dialog.dismiss();
				}
			});
			grid.addView(swatch);
		}

		// Every way of closing (a tap, back, outside) ends here.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				ColorPickerListener listener = SetColorPickerListenerEvent.getListener(id);
				SetColorPickerListenerEvent.removeListener(id);
				if (listener != null) {
					listener.onDialogClosing();
				}
			}
		});
		dialog.setContentView(grid);
		dialog.show();
		return id;
	}
}
