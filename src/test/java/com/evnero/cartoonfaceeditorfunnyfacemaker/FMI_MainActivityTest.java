/*
 * Runs the home activity under Robolectric through its layout, camera, gallery and permission
 * paths and checks what reaches the editor. Each test starts with launch, which clears
 * FileProvider's static root cache, marks external storage mounted and optionally grants the three
 * permissions before building the activity. The photo tests answer the activity's
 * started-for-result intent with receiveResult. They then read the bitmap the activity leaves in
 * the static FMI_MainActivity.imageBMP, checking its size and, for the camera, its rotation.
 * writeJpeg supplies images whose two halves differ in colour, so a turn shows up in pixel
 * positions.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FMI_MainActivityTest {

    /** FileProvider caches each authority's roots statically, but each test has its own storage. */
    static void forgetFileProviderRoots() throws Exception {
        // Reads a private field by reflection. Clearing it makes the next FileProvider lookup
        // build its roots against this test's storage directory, not one left over from an earlier
        // test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static FMI_MainActivity launch(boolean granted) throws Exception {
        forgetFileProviderRoots();
        // As on a device with its storage mounted, so the temp file lies in external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        return Robolectric.buildActivity(FMI_MainActivity.class).setup().get();
    }

    // Left half red, right half blue, so a turn shows in the pixels.
    private static void writeJpeg(OutputStream out, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, w / 2f, h, p);
        // Quality 95 keeps the red and blue halves far apart after compression, so pixel checks
        // can use a threshold of 200. The stream is closed here, so each caller passes a fresh
        // one.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    private static void assertOpensEditor(Intent started) {
        assertEquals(FMI_Add_Glasses.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void homeShowsTitleFontAndButtonsSizedFromScreen() throws Exception {
        FMI_MainActivity a = launch(true);
        // Runs queued main-thread work so the buttons are laid out and sized before their widths
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) a.findViewById(R.id.tv_app_name);
        assertSame(Typeface.createFromAsset(a.getAssets(), "title_font.ttf"), title.getTypeface());

        DisplayMetrics m = a.getResources().getDisplayMetrics();
        for (int id : new int[]{R.id.img_camera, R.id.img_gallery, R.id.img_creation}) {
            View button = a.findViewById(id);
            assertTrue(button.isShown());
            // Sizes scale from a 1080 by 1920 reference, and the expected value truncates by
            // integer division, e.g. a 720-wide screen gives 720*151/1080 = 100 (100.67
            // truncated).
            assertEquals(m.widthPixels * 151 / 1080, button.getWidth());
            assertEquals(m.heightPixels * 152 / 1920, button.getHeight());
        }
    }

    @Test
    public void cameraPhotoWithExifRotate90OpensEditorUpright() throws Exception {
        FMI_MainActivity a = launch(true);
        a.findViewById(R.id.img_camera).performClick();

        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The capture target must be a content URI whose authority is the package name plus
        // .provider, not a raw file URI.
        assertEquals(a.getPackageName() + ".provider", output.getAuthority());

        // The camera writes a landscape shot through the URI and marks it ROTATE_90 (top is left).
        // It is over twice the screen each way, so it is decoded at half size.
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        // The width is 40 pixels larger than the height, so the shot is landscape and a turn
        // changes its shape. E.g. a 1920-high screen gives 3880 by 3840, which is expected back
        // upright as 1920 by 1940 after halving.
        int w = 2 * m.heightPixels + 40, h = 2 * m.heightPixels;
        Robolectric.buildContentProvider(FileProvider.class).create(); // as the manifest declares it
        writeJpeg(a.getContentResolver().openOutputStream(output), w, h);
        // The test expects the activity's capture URI to map to this file at the root of external
        // storage. The EXIF tag is written to the file directly rather than through the URI.
        File temp = new File(Environment.getExternalStorageDirectory(), "temp_100.jpg");
        ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // Result data is null, as with a camera given EXTRA_OUTPUT, so the only picture the
        // activity can find is the file written above.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);

        assertOpensEditor(shadowOf(a).getNextStartedActivity());
        Bitmap upright = FMI_MainActivity.imageBMP;
        assertEquals(h / 2, upright.getWidth());
        assertEquals(w / 2, upright.getHeight());
        // Turned clockwise: the red left half is now on top.
        assertTrue(Color.red(upright.getPixel(h / 4, w / 8)) > 200);
        assertTrue(Color.blue(upright.getPixel(h / 4, w * 3 / 8)) > 200);
    }

    @Test
    public void galleryPickOpensEditorWithPathAndBitmapSubsampledToScreen() throws Exception {
        FMI_MainActivity a = launch(true);
        a.findViewById(R.id.img_gallery).performClick();

        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A bit over 4x the screen: a quarter still covers it, an eighth would not.
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        int w = m.widthPixels * 4 + 40, h = m.heightPixels * 4 + 40;
        File photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writeJpeg(new FileOutputStream(photo), w, h);
        // A file URI, so the activity reads the picked image straight from this file; its string
        // form is also what the editor must receive as the path extra.
        Uri uri = Uri.fromFile(photo);

        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent editor = shadowOf(a).getNextStartedActivity();
        assertOpensEditor(editor);
        assertEquals(uri.toString(), editor.getStringExtra("path"));
        // At 4x plus 40 pixels each way, subsampling by 4 still leaves each side at least screen
        // size, e.g. 1080 wide gives 4360, then 1090, while 8 would give 545, below the screen.
        assertEquals(w / 4, FMI_MainActivity.imageBMP.getWidth());
        assertEquals(h / 4, FMI_MainActivity.imageBMP.getHeight());
    }

    @Test
    public void permissionAnswerDeniedCreatesNothingGrantedCreatesAppFolder() throws Exception {
        FMI_MainActivity a = launch(false);
        // Without grants, building the activity requests permissions; the captured request
        // supplies the code and names used to answer it.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        assertEquals(3, asked.length);
        File folder = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_folder));

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The same request is answered twice, first all denied, then all granted; whether the
        // folder exists shows which answer was acted on.
        a.onRequestPermissionsResult(code, asked, denied);
        assertFalse(folder.exists());

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        a.onRequestPermissionsResult(code, asked, granted);
        assertTrue(folder.isDirectory());
    }
}
