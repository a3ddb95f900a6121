/*
 * Runs the start screen: it sizes its views from the display, asks for storage and camera
 * permissions, and starts the camera, gallery, saved-creations, share, rate, more-apps and privacy
 * actions. A camera photo is written by the camera app into the temporary file mTemp through a
 * FileProvider URI. A gallery pick arrives as a content URI that is turned into a file path. In
 * both cases onActivityResult decodes the image at about screen size, corrects its rotation and
 * leaves it in the static imageBMP before FMI_Add_Glasses is started. The location of mTemp is
 * worked out by the same storage-state rule in onCreate, after permissions are granted and again
 * when the photo returns.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavera.handler.FMI_RequestPermissionHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FMI_MainActivity extends AppCompatActivity {

    DisplayMetrics metrics;
    /**
     * Display size in pixels. Every size set in onCreate is scaled to these values from a 1080 by
     * 1920 design.
     */
    int screenheight, screenwidth;
    RelativeLayout relative_bottom, relative_top, relative_popup, relative_app_name;
    LinearLayout layout_more_app, layout_rate_app, layout_share_app, layout_privacy, layout_btn_bg;
    ImageView img_logo, img_camera, img_gallery, img_creation, img_share_app, img_rate_app, img_more_app, img_privacy;
    TextView tv_app_name;
    /**
     * Request codes that tell the two picked-image results apart in onActivityResult.
     */
    private final int RESULT_GALLERY = 222;
    private final int REQUEST_CAMERA = 111;
    /**
     * Passed to the permission handler together with the permisions array.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Holds the decoded, rotated picture handed on to the next screen. The camera branch passes no
     * intent extras at all, so there the picture travels only through this field.
     */
    public static Bitmap imageBMP;
    String path;

    /**
     * Relative name of the temporary camera photo. The leading slash does not make it absolute,
     * because File(parent, child) places the child under the parent directory.
     */
    public static String TEMP_FILE_Name;
    /**
     * Last value read from Environment.getExternalStorageState; each read is compared with
     * MEDIA_MOUNTED to choose where mTemp lives.
     */
    public static String DEVICE_STATE;
    /**
     * Target of the camera capture. It lives on external storage when that is mounted, otherwise
     * in the app's private files directory.
     */
    File mTemp;
    FMI_RequestPermissionHandler mRequestPermissionHandler;

    String[] permisions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmi_activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        TEMP_FILE_Name = "/temp_100.jpg";

        mRequestPermissionHandler = new FMI_RequestPermissionHandler();

        // Asks for the permissions as soon as the screen opens. Each button click asks again, and
        // the handler's onSuccess then recomputes mTemp and creates the app folder.
        handleButtonClicked();

        DEVICE_STATE = Environment.getExternalStorageState();

        // The camera button turns mTemp into a URI right after requesting permissions, so mTemp
        // needs a value here, before any permission answer arrives.
        if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {

            mTemp = new File(Environment.getExternalStorageDirectory(), TEMP_FILE_Name);
        } else {
            mTemp = new File(getFilesDir(), TEMP_FILE_Name);
        }
        tv_app_name = (TextView) findViewById(R.id.tv_app_name);

        // The font is loaded from the app's assets; the name must match an asset file or
        // createFromAsset throws.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "title_font.ttf");
        tv_app_name.setTypeface(typeFace);

        img_logo = (ImageView) findViewById(R.id.img_logo);
        img_camera = (ImageView) findViewById(R.id.img_camera);
        img_gallery = (ImageView) findViewById(R.id.img_gallery);
        img_creation = (ImageView) findViewById(R.id.img_creation);

        layout_more_app = (LinearLayout) findViewById(R.id.layout_more_app);
        layout_rate_app = (LinearLayout) findViewById(R.id.layout_rate_app);
        layout_share_app = (LinearLayout) findViewById(R.id.layout_share_app);
        layout_privacy = (LinearLayout) findViewById(R.id.layout_privacy);
        layout_btn_bg = (LinearLayout) findViewById(R.id.layout_btn_bg);

        img_share_app = (ImageView) findViewById(R.id.img_share_app);
        img_rate_app = (ImageView) findViewById(R.id.img_rate_app);
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        img_privacy = (ImageView) findViewById(R.id.img_privacy);

        relative_bottom = (RelativeLayout) findViewById(R.id.relative_bottom);
        relative_top = (RelativeLayout) findViewById(R.id.relative_top);
        relative_popup = (RelativeLayout) findViewById(R.id.relative_popup);

        // On a 720 by 1280 screen, the width is 720*151/1080 = 100 (integer division drops the
        // .67) and the height is 1280*152/1920 = 101. Width and height scale separately, so the
        // icon's aspect ratio follows the screen's, not the design's.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_gallery.getLayoutParams();
        params.width = screenwidth * 151 / 1080;
        params.height = screenheight * 152 / 1920;
        params.gravity = Gravity.CENTER;

        // The same params object is given to all three icons, so they share it; a later change to
        // it resizes all three together.
        img_gallery.setLayoutParams(params);
        img_camera.setLayoutParams(params);
        img_creation.setLayoutParams(params);

        // Reads img_share_app's own params object, separate from the icons' object above, and
        // shares it among the four bottom buttons the same way.
        params = (LinearLayout.LayoutParams) img_share_app.getLayoutParams();
        params.width = screenwidth * 246 / 1080;
        params.height = screenheight * 112 / 1920;
        params.gravity = Gravity.CENTER;

        img_share_app.setLayoutParams(params);
        img_rate_app.setLayoutParams(params);
        img_more_app.setLayoutParams(params);
        img_privacy.setLayoutParams(params);


        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relative_popup.getLayoutParams();
        relativeParams.width = screenwidth;
        relativeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Bottom margin of 80 design pixels, e.g. 1280*80/1920 = 53 on a 1280-high screen.
        relativeParams.setMargins(0, 0, 0, screenheight * 80 / 1920);
        relative_popup.setLayoutParams(relativeParams);

        relativeParams = (RelativeLayout.LayoutParams) img_logo.getLayoutParams();
        relativeParams.width = screenwidth * 636 / 1080;
        relativeParams.height = screenheight * 817 / 1920;
        img_logo.setLayoutParams(relativeParams);

        relativeParams = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
        relativeParams.width = screenwidth * 1080 / 1080;
        relativeParams.height = screenheight * 550 / 1920;
        relative_bottom.setLayoutParams(relativeParams);

        relativeParams = (RelativeLayout.LayoutParams) layout_btn_bg.getLayoutParams();
        relativeParams.width = screenwidth * 841 / 1080;
        relativeParams.height = screenheight * 252 / 1920;
        // Centring is added on top of whatever rules the layout file already gave this view.
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_btn_bg.setLayoutParams(relativeParams);

        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission request is not waited on; the camera intent below is started in
                // the same click.
                handleButtonClicked();

                // The authority must match a FileProvider declared as the package name plus
                // .provider, or getUriForFile throws IllegalArgumentException. With EXTRA_OUTPUT,
                // the camera app writes the full-size photo to mTemp instead of returning a
                // thumbnail.
                imageUri = FileProvider.getUriForFile(FMI_MainActivity.this, getPackageName() + ".provider", mTemp);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(camera, REQUEST_CAMERA);
                PackageManager pm = getPackageManager();
                List<ResolveInfo> resInfoList = pm.queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY);
                // Grants read and write on the URI to every app that can handle the capture
                // intent, so whichever camera the user picks can write into mTemp.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

            }
        });

        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonClicked();

                // Any app that offers images may answer; its URI comes back in onActivityResult
                // under RESULT_GALLERY.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_GALLERY);
            }
        });

        img_creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonClicked();

                Intent creation = new Intent(FMI_MainActivity.this, FMI_MyCreationActivity.class);
                startActivity(creation);
                // This screen is finished; the creations screen's back handling starts it again.
                finish();
            }
        });


        layout_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The message is the download string, a tab, the app name, a space, then the share
                // link string with the package name appended directly.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download) + "\t" +
                        getResources().getString(R.string.app_name) + " " +
                        getResources().getString(R.string.share_app_link) +
                        getPackageName());
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app_using)));
            }
        });

        layout_more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more)));
                startActivity(intent);
            }
        });

        layout_rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is appended to the rate link string. If no app can open the
                // resulting URI, startActivity throws and a toast is shown instead.
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.rate_app_link) + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.google_play_app), 100
                    ).show();
                }
            }
        });

        layout_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FMI_MainActivity.this, FMI_Privacy.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Asks the handler for all three permissions. onSuccess recomputes mTemp by the same rule as
     * onCreate and makes sure the app folder exists under external storage, the folder
     * FMI_MyCreationActivity lists. onFailed does nothing, so a refusal leaves the state as it
     * was.
     */
    private void handleButtonClicked() {

        mRequestPermissionHandler.requestPermission(this, permisions, MY_PERMISSIONS_REQUEST_CODE, new FMI_RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                DEVICE_STATE = Environment.getExternalStorageState();

                if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {

                    mTemp = new File(Environment.getExternalStorageDirectory(), TEMP_FILE_Name);
                } else {
                    mTemp = new File(getFilesDir(), TEMP_FILE_Name);
                }

                File dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_folder));
                if (!dir.exists()) {
                    // The result of mkdirs is not checked. If the folder cannot be made, the
                    // creations screen finds no directory and shows an empty list.
                    dir.mkdirs();
                }


            }

            @Override
            public void onFailed() {
            }
        });

    }

    // Only the activity receives the system's answer; the handler needs it to run onSuccess.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or any result other than RESULT_OK, does nothing and leaves this
        // screen open.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {

                // mTemp is rebuilt by the same rule used when the capture started. It therefore
                // names the file the camera wrote, as long as the storage state has not changed in
                // between.
                DEVICE_STATE = Environment.getExternalStorageState();

                if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {

                    mTemp = new File(Environment.getExternalStorageDirectory(), TEMP_FILE_Name);
                } else {
                    mTemp = new File(getFilesDir(), TEMP_FILE_Name);
                }

                Log.e("path", mTemp.getAbsolutePath());

                // Decoded no larger than the screen needs, so a high-resolution photo and its
                // turned copy fit in memory. The orientation is then corrected from the file's
                // EXIF data.
                imageBMP = FMI_AdjustBitmap.decodeFile(mTemp, screenwidth, screenheight);
                imageBMP = FMI_AdjustBitmap.adjustImageOrientation(mTemp, imageBMP);

                // Unlike the gallery branch, this branch finishes the start screen after launching
                // the editor.
                try {
                    Intent i = new Intent(FMI_MainActivity.this, FMI_Add_Glasses.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    Log.e("e", e.toString());
                }


            }
        } else if (requestCode == RESULT_GALLERY) {
            if (resultCode == RESULT_OK) {
                // Only a result whose data carries a URI is handled; a picker that returns none is
                // ignored.
                if (data.getData() != null) {
                    Uri selectedImage = data.getData();

                    if (selectedImage != null) {
                        // Turns the content URI into a file-system path so that ExifInterface and
                        // decodeFile can read it as a File.
                        path = FMI_RealPathUtil.getRealPath(FMI_MainActivity.this, selectedImage);

                        // Gallery images are turned in two steps: read the EXIF angle here, then
                        // rotate the decoded bitmap. For example, ORIENTATION_ROTATE_90 gives 90,
                        // which turns a 400 by 300 bitmap into 300 by 400.
                        int rotate = getCameraPhotoOrientation(FMI_MainActivity.this, path);
                        // Only a hint to collect garbage before a new bitmap is decoded; the VM
                        // may ignore it.
                        System.gc();
                        File f = new File(path);
                        Bitmap bitmap = FMI_AdjustBitmap.decodeFile(f, screenwidth, screenheight);
                        imageBMP = rotate(bitmap, rotate);

                        Intent i = new Intent(FMI_MainActivity.this, FMI_Add_Glasses.class);
                        // The original URI travels as the path extra, and this activity is not
                        // finished here.
                        i.putExtra("path", selectedImage.toString());
                        startActivity(i);
                    }
                }
            }
        }
    }

    /**
     * Rotates the bitmap by orientation degrees, clockwise on screen. createBitmap shifts the
     * result back into view and, with filter true, smooths the pixels; for 90 or 270 the width and
     * height swap. The bitmap must not be null.
     */
    public static Bitmap rotate(Bitmap bitmap, int orientation) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.setRotate(orientation);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees. A missing tag reads as NORMAL
     * and gives 0, as do mirrored or transposed values and any read error, which is caught and
     * logged.
     */
    public int getCameraPhotoOrientation(Context context, String main) {
        int rotate = 0;
        try {

            File imageFile = new File(main);

            int orientation = new ExifInterface(
                    imageFile.getAbsolutePath()).
                    getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            Log.i("RotateImage", "Exif orientation: " + orientation);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * Copies in 1 KB chunks until read returns -1 at the end of the stream. Neither stream is
     * closed or flushed, so the caller owns both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
    }
}
