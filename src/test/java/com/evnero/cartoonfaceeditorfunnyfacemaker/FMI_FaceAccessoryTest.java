package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavera.sticker.FMI_MimicView;
import com.quavera.sticker.FMI_StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Face accessories as the editor places them on the faces the stand-in detector finds. The
 * picture is 320x240, so on the 320x470 screen bitmapResize1 keeps it at its size and picture
 * pixels are relative_add pixels.
 */
@RunWith(RobolectricTestRunner.class)
public class FMI_FaceAccessoryTest {

    // Faces: ovals (30,40)-(130,180), W=100 H=140, nose base (80,124); (180,50)-(290,200), W=110
    // H=150, nose base (235,140). Each row: x, y, w, h of one face's sticker by FMI_Add_Glasses:
    // glasses (W/2+W/5) x (H/2+W/10) at (nx - w/2, ny - h + h/4); crown W x (H/2+W/5) at the
    // face's top-left; nose W/3 x H/4 at (nx - W/6, ny - H/5).
    static final int[][] GLASSES = {{45, 64, 70, 80}, {197, 75, 77, 86}};
    static final int[][] CROWNS = {{30, 40, 100, 90}, {180, 50, 110, 97}};
    static final int[][] NOSES = {{64, 96, 33, 35}, {217, 110, 36, 37}};

    private FMI_Add_Glasses open(boolean faces) {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 60, 200));
        Paint skin = new Paint();
        skin.setColor(Color.rgb(224, 172, 140));
        if (faces) {
            canvas.drawOval(30, 40, 130, 180, skin);
            canvas.drawOval(180, 50, 290, 200, skin);
        }
        FMI_MainActivity.imageBMP = picture;
        FMI_Add_Glasses activity = Robolectric.buildActivity(FMI_Add_Glasses.class).setup().get();
        idle(600);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(FMI_Add_Glasses activity, int recycler, int item) {
        ((RecyclerView) activity.findViewById(recycler)).getChildAt(item).performClick();
        idle(100);
    }

    /** Bounds of the pixels at least half opaque. */
    private static Rect opaque(Bitmap bitmap) {
        Rect box = new Rect(bitmap.getWidth(), bitmap.getHeight(), -1, -1);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 127) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y),
                            Math.max(box.right, x), Math.max(box.bottom, y));
                }
            }
        }
        return box;
    }

    /**
     * Each face holds one FMI_MimicView whose drawn sticker lies where expected[i] says, and
     * whose bitmap is the item itself scaled to that face's size.
     */
    private static void assertPlaced(FMI_Add_Glasses activity, int drawable, int[][] expected)
            throws Exception {
        Field sticker = FMI_StickerView.class.getDeclaredField("mBitmap");
        sticker.setAccessible(true);
        RelativeLayout relative_add = (RelativeLayout) activity.findViewById(R.id.relative_add);
        assertEquals(expected.length, relative_add.getChildCount());
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), drawable);
        for (int i = 0; i < expected.length; i++) {
            View child = relative_add.getChildAt(i);
            assertTrue(child instanceof FMI_MimicView);
            Bitmap own = (Bitmap) sticker.get(child);
            assertTrue("face " + i + " is scaled from the item",
                    Bitmap.createScaledBitmap(art, own.getWidth(), own.getHeight(), false).sameAs(own));
            ((FMI_MimicView) child).setInEdit(false);
            Bitmap drawn = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            child.draw(new Canvas(drawn));
            int[] e = expected[i];
            // The art's own transparent margin, scaled as the editor scales it.
            Rect want = opaque(Bitmap.createScaledBitmap(art, e[2], e[3], false));
            want.offset(e[0], e[1]);
            Rect got = opaque(drawn);
            // The detector samples a coarse grid, so the face's box is a few pixels off the oval.
            String where = "face " + i + ": " + got + " vs " + want;
            assertTrue(where, Math.abs(got.left - want.left) <= 4 && Math.abs(got.top - want.top) <= 4
                    && Math.abs(got.right - want.right) <= 4 && Math.abs(got.bottom - want.bottom) <= 4);
        }
    }

    @Test
    public void accessoriesSitOnEachFaceAndEachItemReplacesThem() throws Exception {
        FMI_Add_Glasses activity = open(true);
        assertPlaced(activity, R.drawable.g_1, GLASSES);

        click(activity, R.id.rcv_glasses, 1);
        click(activity, R.id.rcv_substicker, 0);
        assertPlaced(activity, R.drawable.c_1, CROWNS);

        click(activity, R.id.rcv_glasses, 2);
        click(activity, R.id.rcv_substicker, 0);
        assertPlaced(activity, R.drawable.n_1, NOSES);
    }

    @Test
    public void noSkinToneGivesOneFreeSticker() {
        FMI_Add_Glasses activity = open(false);
        RelativeLayout relative_add = (RelativeLayout) activity.findViewById(R.id.relative_add);
        assertEquals(1, relative_add.getChildCount());
        assertEquals(FMI_StickerView.class, relative_add.getChildAt(0).getClass());
        assertEquals("No Face Detected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startWithoutPickedImageSaysSoAndCloses() {
        // As after the process was restored: the picked image is gone.
        FMI_MainActivity.imageBMP = null;
        FMI_Add_Glasses activity = Robolectric.buildActivity(FMI_Add_Glasses.class).setup().get();
        idle(600);
        assertEquals("Don't have Image", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
