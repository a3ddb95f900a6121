// Small working replacement for the colour picker library (com.onegravity.colorpicker), which no
// registry serves. Written from its caller (FMI_Add_Glasses), not recalled from the real library.
package com.onegravity.colorpicker;

import android.util.SparseArray;

public class SetColorPickerListenerEvent {

	private static final SparseArray<ColorPickerListener> sListeners = new SparseArray<ColorPickerListener>();

	// The caller registers after show() has returned, so the dialog looks its listener up here
	// only when it reports.
	public static void setListener(int dialogId, ColorPickerListener listener) {
		sListeners.put(dialogId, listener);
	}

	static ColorPickerListener getListener(int dialogId) {
		return sListeners.get(dialogId);
	}

	static void removeListener(int dialogId) {
		sListeners.remove(dialogId);
	}
}
