// Small working replacement for the colour picker library (com.onegravity.colorpicker), which no
// registry serves. Written from its caller (FMI_Add_Glasses), not recalled from the real library.
package com.onegravity.colorpicker;

public interface ColorPickerListener {
	void onColorChanged(int color);

	void onDialogClosing();
}
