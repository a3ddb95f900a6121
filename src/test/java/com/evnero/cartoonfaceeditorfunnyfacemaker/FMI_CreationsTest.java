/*
 * Drives the creations list, the share screen and the privacy page through Robolectric. save
 * writes solid JPEGs with chosen modification times into the folder the list scans. settle runs
 * the main looper while background work finishes. next reads the next intent a screen started. The
 * tests check the listing order and filter, the share intent, the delete dialog, the back
 * navigation and the bundled privacy page.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creations list, share screen and privacy, each run as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class FMI_CreationsTest {

    /**
     * Expected texts come from the string resources, so the assertions track the app's own values.
     */
    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A solid picture saved in the app folder, as the editor saves one. */
    static File save(String name, int color, long modified) throws Exception {
        // The folder name is the app_folder string under external storage. The listing test
        // expects exactly the files written here to appear.
        File dir = new File(Environment.getExternalStorageDirectory(), str(R.string.app_folder));
        dir.mkdirs();
        File f = new File(dir, name);
        // 60x40 gives the 3:2 shape the share test checks against a square placeholder. eraseColor
        // fills every pixel, so the centre stays clearly red after JPEG compression at quality 90.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after writing, because the write itself stamps the current time. The listing order
        // follows these values.
        f.setLastModified(modified);
        return f;
    }

    /** The folder scan and Glide both work off the main thread, then post back to it. */
    static void settle() throws InterruptedException {
        // Ten rounds of 50 ms real sleep and 100 ms of looper time. The sleep lets worker threads
        // finish; idleFor then runs what they posted back.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String next(Activity a, String extra) {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started activities in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        // getShortClassName drops the package when the class lives in it, giving strings such as
        // ".FMI_ShareImageActivity" followed by the path extra.
        return i.getComponent().getShortClassName() + (extra == null ? "" : " " + i.getStringExtra(extra));
    }

    static FMI_ShareImageActivity share(File f) throws Exception {
        FMI_MainActivityTest.forgetFileProviderRoots();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FMI_ShareImageActivity.class);
        // The share screen takes the picture's file path from the "path" extra.
        return Robolectric.buildActivity(FMI_ShareImageActivity.class, i.putExtra("path", f.getPath()))
                .setup().get();
    }

    @Test
    public void listsJpgNewestFirstAndTapOpensShareScreen() throws Exception {
        // Only the three JPEG names should be listed, newest modification time first: IMG_2
        // (3000000), IMG_3, IMG_1. The upper-case .JPG still counts. The .png and the name without
        // an extension are newer, so they would head the list if they were not filtered out.
        File old = save("IMG_1.jpg", Color.RED, 1000_000);
        File newest = save("IMG_2.JPG", Color.GREEN, 3000_000);
        File mid = save("IMG_3.jpg", Color.BLUE, 2000_000);
        save("IMG_4.png", Color.RED, 4000_000);
        save("notes", Color.RED, 5000_000);

        FMI_MyCreationActivity a = Robolectric.buildActivity(FMI_MyCreationActivity.class).setup().get();
        settle();
        RecyclerView rcv = (RecyclerView) a.findViewById(R.id.rcv_creation);
        assertEquals(3, rcv.getAdapter().getItemCount());
        File[] order = {newest, mid, old};
        for (int p = 0; p < 3; p++) {
            // Each tap starts one share screen, and next consumes its intent, so position p must
            // carry order[p]'s path.
            rcv.findViewHolderForAdapterPosition(p).itemView.performClick();
            assertEquals(".FMI_ShareImageActivity " + order[p].getPath(), next(a, "path"));
        }
        // The list screen finishes once it has opened the share screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareScreenShowsPictureAndSharesItThroughProvider() throws Exception {
        File f = save("IMG_1.jpg", Color.RED, 1000_000);
        FMI_ShareImageActivity a = share(f);
        settle();
        ImageView img = (ImageView) a.findViewById(R.id.img_main);
        // The shown bitmap must be the decoded file; the 1.5 ratio rules out the square
        // placeholder.
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // The file's 3:2, not the square placeholder.
        assertEquals(1.5, shown.getWidth() / (double) shown.getHeight(), 0.02);
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // Loose bounds allow for JPEG colour drift around pure red.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);

        a.findViewById(R.id.img_share).performClick();
        // Sharing goes through a chooser wrapping ACTION_SEND. The stream is a content URI under
        // the package's ".provider" authority, not a file path.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(a.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/IMG_1.jpg"));
        // The share text is three strings joined by tabs, followed by the package name.
        assertEquals(str(R.string.download) + "\t" + str(R.string.app_name) + "\t"
                + str(R.string.share_app_link) + a.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteDialogNoKeepsFileYesRemovesIt() throws Exception {
        File f = save("IMG_1.jpg", Color.RED, 1000_000);
        FMI_ShareImageActivity a = share(f);

        a.findViewById(R.id.img_delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // "No" only dismisses the dialog: the file stays and no screen is started.
        d.findViewById(R.id.img_no).performClick();
        assertFalse(d.isShowing());
        assertTrue(f.exists());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.img_delete).performClick();
        // "Yes" deletes the file, toasts the delete string, then opens the creations list and
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        assertFalse(f.exists());
        assertEquals(str(R.string.delete), ShadowToast.getTextOfLatestToast());
        assertEquals(".FMI_MyCreationActivity", next(a, null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backIconAndBackKeyOpenCreationsClearingTheTask() throws Exception {
        File f = save("IMG_1.jpg", Color.RED, 1000_000);
        FMI_ShareImageActivity a = share(f);
        a.findViewById(R.id.img_back).performClick();
        // This intent is read from the application's shadow, not the activity's.
        Intent icon = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FMI_MyCreationActivity.class.getName(), icon.getComponent().getClassName());
        assertTrue((icon.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(a.isFinishing());

        // A fresh share screen is needed because the first one is already finishing.
        a = share(f);
        a.onBackPressed();
        Intent key = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The back key must lead to the same screen with the same flags as the back icon.
        assertEquals(icon.getComponent(), key.getComponent());
        assertEquals(icon.getFlags(), key.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void privacyLoadsPolicyAndBackOpensHome() throws Exception {
        FMI_Privacy a = Robolectric.buildActivity(FMI_Privacy.class).setup().get();
        WebView w = (WebView) a.findViewById(R.id.webview);
        assertEquals("file:///android_asset/policy/policy.txt", shadowOf(w).getLastLoadedUrl());
        // The page it loads is bundled.
        assertTrue(a.getAssets().open("policy/policy.txt").read() >= 0);

        a.onBackPressed();
        // Back from privacy opens the main screen and finishes this one.
        assertEquals(".FMI_MainActivity", next(a, null));
        assertTrue(a.isFinishing());
    }
}
