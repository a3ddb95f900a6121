package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavera.sticker.FMI_StickerView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Emoji stickers in the editor: add, delete, edit state, drag, scale handle and the saved
 * picture. The picture has no skin tone, so no face is found and the default glasses become a
 * free sticker in relative_add, centred.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FMI_StickerTest {

	private static final int BLUE = Color.rgb(30, 60, 220);

	private FMI_Add_Glasses act;
	private RelativeLayout mask;

	@Before
	public void openEditor() {
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		picture.eraseColor(BLUE);
		FMI_MainActivity.imageBMP = picture;
		act = Robolectric.buildActivity(FMI_Add_Glasses.class).setup().get();
		idle(600);
		mask = (RelativeLayout) act.findViewById(R.id.relative_mask);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps emoji thumbnail i in the sticker strip; returns the view it adds. */
	private FMI_StickerView addEmoji(int i) {
		act.findViewById(R.id.btn_sticker).performClick();
		idle(100);
		((RecyclerView) act.findViewById(R.id.rcv_sticker)).getChildAt(i).performClick();
		idle(100);
		return (FMI_StickerView) mask.getChildAt(mask.getChildCount() - 1);
	}

	/** The top-left corner of emoji i, which is centred in its view. */
	private int[] corner(View v, int i) {
		Bitmap e = act.stickerList.get(i);
		return new int[] {(v.getWidth() - e.getWidth()) / 2, (v.getHeight() - e.getHeight()) / 2};
	}

	private static boolean touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		boolean consumed = v.dispatchTouchEvent(e);
		e.recycle();
		return consumed;
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(v, MotionEvent.ACTION_MOVE, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	private static int alphaAt(View v, int x, int y) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return Color.alpha(b.getPixel(x, y));
	}

	@Test
	public void emojiTapAddsStickerWhoseDeleteHandleRemovesIt() {
		FMI_StickerView s = addEmoji(0);
		assertEquals(1, mask.getChildCount());
		// The view covers the whole picture, as its LayoutParams say.
		assertEquals(320, s.getWidth());
		// Beside the sticker the touch is left to the views below.
		assertFalse(touch(s, MotionEvent.ACTION_DOWN, 2, 2));

		int[] c = corner(s, 0);
		assertTrue(touch(s, MotionEvent.ACTION_DOWN, c[0], c[1]));
		assertEquals(0, mask.getChildCount());
		assertFalse(FMI_Add_Glasses.mViews_stickers.contains(s));
	}

	@Test
	public void secondEmojiTakesTheEditStateAndATapGivesItBack() {
		FMI_StickerView first = addEmoji(0);
		FMI_StickerView second = addEmoji(1);
		int[] c = corner(first, 0);
		// The delete handle is drawn over the emoji's transparent corner only in edit.
		assertEquals(0, alphaAt(first, c[0], c[1]));
		assertEquals(255, alphaAt(second, c[0], c[1]));

		// Out of edit that corner is body: the tap brings the first back into edit, deletes nothing.
		touch(first, MotionEvent.ACTION_DOWN, c[0] + 2, c[1] + 2);
		touch(first, MotionEvent.ACTION_UP, c[0] + 2, c[1] + 2);
		assertEquals(2, mask.getChildCount());
		assertEquals(255, alphaAt(first, c[0], c[1]));
		assertEquals(0, alphaAt(second, c[0], c[1]));
	}

	@Test
	public void draggedStickerIsSavedWithoutFrameAndTheShareScreenOpens() {
		FMI_StickerView s = addEmoji(0);
		Bitmap e = act.stickerList.get(0);
		int[] c = corner(s, 0);
		int half = e.getWidth() / 2;
		// Dragged from its centre to (60, 60), above the centred glasses: top-left (12, 12).
		drag(s, c[0] + half, c[1] + half, 60, 60);

		act.findViewById(R.id.img_done).performClick();
		idle(100);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(FMI_ShareImageActivity.class.getName(), next.getComponent().getClassName());
		File saved = new File(next.getStringExtra("path"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), act.getString(R.string.app_folder)),
				saved.getParentFile());
		assertTrue(saved.getName().matches("IMG_\\d+\\.jpg"));

		Bitmap pic = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(320, pic.getWidth());
		assertEquals(e.getPixel(half, half), pic.getPixel(60, 60));
		// The delete handle sat on the emoji's transparent corner: the picture shows through.
		assertEquals(BLUE, pic.getPixel(60 - half, 60 - half));
	}

	@Test
	public void scaleHandleDraggedTwiceAsFarFromTheCentreDoublesTheSticker() {
		FMI_StickerView s = addEmoji(0);
		int[] c = corner(s, 0);
		int size = act.stickerList.get(0).getWidth();
		int x = c[0] + size + size / 4, y = c[1] + size / 2;
		assertEquals(0, alphaAt(s, x, y));

		drag(s, c[0] + size, c[1] + size, c[0] + size * 3 / 2, c[1] + size * 3 / 2);
		assertEquals(255, alphaAt(s, x, y));
	}

	@Test
	public void fallbackImageFollowsAOneFingerDrag() {
		// img_sticker shows the accessory when the detector can't run; the editor gives it the
		// multi-touch listener.
		View fallback = act.findViewById(R.id.img_sticker);
		touch(fallback, MotionEvent.ACTION_DOWN, 10, 10);
		touch(fallback, MotionEvent.ACTION_MOVE, 40, 30);
		touch(fallback, MotionEvent.ACTION_UP, 40, 30);
		assertEquals(30, fallback.getTranslationX(), 0.01);
		assertEquals(20, fallback.getTranslationY(), 0.01);
	}
}
