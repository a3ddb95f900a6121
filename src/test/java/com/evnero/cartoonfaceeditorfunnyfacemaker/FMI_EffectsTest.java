/*
 * Tests the editor's effect panel and FMI_FilterHelper under SDK 35. Setup paints a 400x300
 * picture in four colour quadrants, hands it to FMI_Add_Glasses through FMI_MainActivity.imageBMP,
 * and keeps FMI_Utill.bmp as the unedited picture. It then opens the effect panel. Done must
 * replace the picture with a grey one of the same size, while the back icon and the back key must
 * keep the identical object.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.insta.InstaFilter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The editor's effects: preview, Inkwell then Done or back, and FMI_FilterHelper. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FMI_EffectsTest {

	private FMI_Add_Glasses act;
	/**
	 * The editor's picture before any effect; the back tests compare against it by identity.
	 */
	private Bitmap working;

	/** Opens the editor on a picture of four coloured quadrants, then its effect panel. */
	@Before
	public void openEffects() {
		// Red fills (0,0)-(200,150), green (200,0)-(400,150) and yellow (0,150)-(200,300), from
		// i%2*200 and i/2*150. The blue ground is left at (200,150)-(400,300).
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Canvas c = new Canvas(picture);
		Paint paint = new Paint();
		int[] colours = {Color.RED, Color.rgb(40, 200, 60), Color.YELLOW};
		for (int i = 0; i < colours.length; i++) {
			paint.setColor(colours[i]);
			c.drawRect(i % 2 * 200, i / 2 * 150, i % 2 * 200 + 200, i / 2 * 150 + 150, paint);
		}
		// The editor takes its picture from this static field, so it must be set before the
		// activity is built.
		FMI_MainActivity.imageBMP = picture;
		act = Robolectric.buildActivity(FMI_Add_Glasses.class).setup().get();
		idle(600);
		// Read only after the looper has run 600 ms, so it holds the editor's working picture
		// rather than an earlier value.
		working = FMI_Utill.bmp;
		click(act.findViewById(R.id.btn_effect));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void click(View v) {
		v.performClick();
		idle(100);
	}

	private void tapEffect(int index) {
		RecyclerView rcv = (RecyclerView) act.findViewById(R.id.thumbnails);
		// findViewHolderForAdapterPosition gives null for items not laid out, so the list is
		// scrolled and the looper run first.
		rcv.scrollToPosition(index);
		idle(100);
		click(rcv.findViewHolderForAdapterPosition(index).itemView);
	}

	private Bitmap mainBitmap() {
		return ((BitmapDrawable) ((ImageView) act.findViewById(R.id.img_main)).getDrawable()).getBitmap();
	}

	@Test
	public void effectButtonShowsWorkingPictureInPreview() {
		View preview = act.findViewById(R.id.image);
		assertTrue(preview.isShown());
		Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(shown));
		// sameAs compares both size and pixels, so the preview must draw the working picture at
		// exactly its own size.
		assertTrue(shown.sameAs(working));
	}

	@Test
	public void inkwellThenDoneMakesWorkingPictureGrey() {
		// Item 11 is the effect these tests call Inkwell.
		tapEffect(11);
		click(act.findViewById(R.id.img_done));

		Bitmap result = FMI_Utill.bmp;
		// Done yields a new bitmap of the same size, stored in FMI_Utill.bmp and shown in
		// img_main.
		assertNotSame(working, result);
		assertSame(result, mainBitmap());
		assertEquals(working.getWidth(), result.getWidth());
		assertEquals(working.getHeight(), result.getHeight());
		Set<Integer> greys = new HashSet<>();
		int[] px = new int[result.getWidth() * result.getHeight()];
		result.getPixels(px, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
		for (int p : px) {
			assertEquals(0xff, Color.alpha(p));
			// Equal red, green and blue in every opaque pixel means the whole picture is grey.
			assertEquals(Color.red(p), Color.green(p));
			assertEquals(Color.green(p), Color.blue(p));
			greys.add(p);
		}
		// The four colours keep four different lightnesses, so the picture is not blank.
		assertTrue(greys.size() >= 4);
	}

	@Test
	public void backDropsTheEffect() {
		tapEffect(11);
		click(act.findViewById(R.id.img_back));
		// The back icon leaves the very same bitmap object in place, not an equal copy.
		assertSame(working, FMI_Utill.bmp);
		assertSame(working, mainBitmap());

		// The system back key takes the same way out of the effect panel.
		click(act.findViewById(R.id.btn_effect));
		tapEffect(11);
		act.onBackPressed();
		idle(100);
		assertSame(working, FMI_Utill.bmp);
		assertSame(working, mainBitmap());
		assertTrue(act.findViewById(R.id.relative_main).isShown());
	}

	@Test
	public void filterHelperRules() {
		Set<Class<?>> kinds = new HashSet<>();
		// Every filter type from 0 up to FILTER_NUM - 1 must give a filter.
		for (int type = 0; type < FMI_FilterHelper.FILTER_NUM; type++) {
			InstaFilter first = FMI_FilterHelper.getFilter(act, type);
			assertNotNull(first);
			kinds.add(first.getClass());
			// A fresh instance each call, stored in the type's own slot.
			InstaFilter second = FMI_FilterHelper.getFilter(act, type);
			assertNotSame(first, second);
			assertSame(second, FMI_FilterHelper.filters[type]);
		}
		// One class per type, so no two types share a filter class.
		assertEquals(FMI_FilterHelper.FILTER_NUM, kinds.size());

		// 18 passes no case, then indexes past the array.
		assertThrows(ArrayIndexOutOfBoundsException.class,
				() -> FMI_FilterHelper.getFilter(act, FMI_FilterHelper.FILTER_NUM));

		// destroyFilters empties every slot but keeps the array at FILTER_NUM entries.
		FMI_FilterHelper.destroyFilters();
		assertEquals(FMI_FilterHelper.FILTER_NUM, FMI_FilterHelper.filters.length);
		for (InstaFilter f : FMI_FilterHelper.filters) {
			assertNull(f);
		}
	}
}
