/*
 * Exercises the editor's text tool under Robolectric on a plain blue 300 by 400 picture placed in
 * FMI_MainActivity.imageBMP before the editor is built. Every click goes through click, which also
 * runs 100 ms of main-looper time so posted work lands before the asserts. The add-text dialog and
 * the colour picker are reached as ShadowDialog's latest dialog. Results are read from tv_text or
 * from the static FMI_Add_Glasses.textSticker bitmap that Done leaves behind.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavera.sticker.FMI_TextSticker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's text tool: add-text dialog, colour, font, size, and Done's text sticker. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FMI_TextTest {

	private FMI_Add_Glasses act;
	private TextView tv_text;

	@Before
	public void openEditor() {
		Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(40, 90, 200));
		FMI_MainActivity.imageBMP = picture;
		act = Robolectric.buildActivity(FMI_Add_Glasses.class).setup().get();
		// Advances the main looper 600 ms so that delayed work posted during setup runs before the
		// tests begin.
		idle(600);
		tv_text = (TextView) act.findViewById(R.id.tv_text);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void click(View v) {
		v.performClick();
		idle(100);
	}

	/** Opens the text panel; returns its add-text dialog. */
	private Dialog openTextPanel() {
		click(act.findViewById(R.id.btn_text));
		return ShadowDialog.getLatestDialog();
	}

	private void enterText(Dialog d, String text) {
		((EditText) d.findViewById(R.id.et_add)).setText(text);
		click(d.findViewById(R.id.img_ok));
	}

	/** The first view under root whose background is the given colour. */
	private static View swatch(View root, int color) {
		// Depth-first: a view is matched on its own background before its children are tried, so
		// the first match in child order wins; null when nothing matches.
		if (root.getBackground() instanceof ColorDrawable
				&& ((ColorDrawable) root.getBackground()).getColor() == color) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = swatch(((ViewGroup) root).getChildAt(i), color);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	@Test
	public void addTextDialogWantsTextThenSetsIt() {
		Dialog d = openTextPanel();
		assertTrue(d.isShowing());

		// OK pressed with the field still empty must leave the dialog open and show the
		// add-text-first toast.
		click(d.findViewById(R.id.img_ok));
		assertEquals(act.getString(R.string.add_text_first), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		enterText(d, "Hello World");
		assertFalse(d.isShowing());
		assertEquals("Hello World", tv_text.getText().toString());
	}

	@Test
	public void fontRowAndSizeSliderStyleTheText() throws Exception {
		enterText(openTextPanel(), "Hello World");

		click(act.findViewById(R.id.img_font_style));
		RecyclerView rcv = (RecyclerView) act.findViewById(R.id.rcv_font_style);
		// The strip is measured and laid out by hand at 1000 by 200 so its rows exist as children
		// and getChildAt(1) can be clicked.
		rcv.measure(0, 0);
		rcv.layout(0, 0, 1000, 200);
		String[] fonts = act.getAssets().list("fonts");
		// Copying the text view's paint keeps size and other settings, so the width comparison
		// differs only by typeface.
		Paint expected = new Paint(tv_text.getPaint());
		// Entry 1 of the asset listing is expected to be the font behind the strip's second row,
		// which is clicked below.
		expected.setTypeface(Typeface.createFromAsset(act.getAssets(), "fonts/" + fonts[1]));
		float before = tv_text.getPaint().measureText("Hello World");
		click(rcv.getChildAt(1));
		assertEquals(expected.measureText("Hello World"), tv_text.getPaint().measureText("Hello World"), 0.01f);
		// Guards against a font that measures the same as the current one, which would let the
		// check above pass with no change.
		assertNotEquals(before, expected.measureText("Hello World"), 0.01f);

		SeekBar size = (SeekBar) act.findViewById(R.id.seekbar_size);
		size.setProgress(40);
		// Progress is applied as sp: the size is progress times scaledDensity, e.g. 40 at a scaled
		// density of 2 gives 80 px.
		assertEquals(40 * act.getResources().getDisplayMetrics().scaledDensity, tv_text.getTextSize(), 0.01f);
		size.setProgress(10);
		// Progress below 25 is raised to 25, so setting 10 reads back as 25 and the text takes
		// size 25.
		assertEquals(25, size.getProgress());
		assertEquals(25 * act.getResources().getDisplayMetrics().scaledDensity, tv_text.getTextSize(), 0.01f);
	}

	@Test
	public void pickedColourAndDoneMakeATextSticker() {
		enterText(openTextPanel(), "Hello World");

		click(act.findViewById(R.id.img_font_color));
		Dialog picker = ShadowDialog.getLatestDialog();
		click(swatch(picker.getWindow().getDecorView(), Color.RED));
		assertFalse(picker.isShowing());
		assertEquals(Color.RED, tv_text.getCurrentTextColor());

		idle(100);
		click(act.findViewById(R.id.img_done));
		ViewGroup mask = (ViewGroup) act.findViewById(R.id.relative_mask);
		assertTrue(mask.getChildAt(mask.getChildCount() - 1) instanceof FMI_TextSticker);
		assertEquals(View.GONE, act.findViewById(R.id.relative_text).getVisibility());

		Bitmap b = FMI_Add_Glasses.textSticker;
		int red = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				int p = b.getPixel(x, y);
				if (Color.alpha(p) > 200) {
					// Every mostly opaque pixel must be near pure red, showing the sticker took
					// the picked colour; more than 50 such pixels show text was actually drawn.
					assertTrue(Color.red(p) > 200 && Color.green(p) < 60 && Color.blue(p) < 60);
					red++;
				}
			}
		}
		assertTrue(red > 50);
	}

	@Test
	public void eachTextStickerTakesItsOwnTextsSize() {
		enterText(openTextPanel(), "Hi there");
		((SeekBar) act.findViewById(R.id.seekbar_size)).setProgress(40);
		idle(100);
		click(act.findViewById(R.id.img_done));
		Bitmap first = FMI_Add_Glasses.textSticker;

		enterText(openTextPanel(), "2nd");
		((SeekBar) act.findViewById(R.id.seekbar_size)).setProgress(60);
		idle(100);
		click(act.findViewById(R.id.img_done));
		Bitmap second = FMI_Add_Glasses.textSticker;

		// Measured unconstrained, because the second sticker's bitmap must match the text view's
		// size at its current setting of 60.
		tv_text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(tv_text.getMeasuredWidth(), second.getWidth());
		assertEquals(tv_text.getMeasuredHeight(), second.getHeight());
		// Size 60 against 40 must give a taller second bitmap, so each sticker is drawn from its
		// own text and size.
		assertTrue(second.getHeight() > first.getHeight());
	}
}
