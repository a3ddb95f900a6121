/*
 * Displays one saved creation, whose file path arrives in the "path" intent extra, and offers
 * back, share and delete buttons. Icon and dialog sizes are scaled from a 1080x1920 reference
 * layout using the screen size read in onCreate, which the click handlers also reuse. Sharing
 * wraps the file in a FileProvider content URI and opens a chooser. Deleting asks for confirmation
 * in a custom dialog, removes the file and reopens the creations list. Back, by icon or system
 * key, goes to the creations list and ends this screen.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class FMI_ShareImageActivity extends AppCompatActivity {

    ImageView img_back, img_share, img_main, img_delete;
    String path;
    public static GridView grid;
    Bitmap bmp;
    Bitmap b;
    DisplayMetrics metrics;
    /**
     * Screen size in pixels, read once in onCreate and used for every scaled size here, including
     * the delete dialog's.
     */
    int screenwidth, screenheight;
    TextView tv_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmi_activity_share_image);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        // The caller must supply a "path" extra holding the image's file path; if the intent
        // carries no extras, getExtras() returns null and this line throws.
        path = getIntent().getExtras().getString("path");

        // Loaded once here; the delete dialog's title and message reuse this same typeface.
        Typeface title_font = Typeface.createFromAsset(getAssets(), "title_font.ttf");

        tv_toolbar = (TextView) findViewById(R.id.tv_toolbar);
        tv_toolbar.setTypeface(title_font);

        img_main = (ImageView) findViewById(R.id.img_main);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_delete = (ImageView) findViewById(R.id.img_delete);

        LinearLayout.LayoutParams buttons = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Each button is 90 px on a 1080x1920 reference screen, scaled per axis with truncating
        // integer division; on 720x1280, 720*90/1080 = 60 and 1280*90/1920 = 60, so the icon is
        // 60x60.
        buttons.width = (screenwidth * 90) / 1080;
        buttons.height = (screenheight * 90) / 1920;
        buttons.gravity = Gravity.CENTER;
        img_back.setLayoutParams(buttons);

        LinearLayout.LayoutParams buttons1 = (LinearLayout.LayoutParams) img_share.getLayoutParams();
        buttons1.width = (screenwidth * 90) / 1080;
        buttons1.height = (screenheight * 90) / 1920;
        buttons1.gravity = Gravity.CENTER;
        img_share.setLayoutParams(buttons1);

        LinearLayout.LayoutParams buttons2 = (LinearLayout.LayoutParams) img_delete.getLayoutParams();
        buttons2.width = (screenwidth * 90) / 1080;
        buttons2.height = (screenheight * 90) / 1920;
        buttons2.gravity = Gravity.CENTER;
        img_delete.setLayoutParams(buttons2);
        // Disk caching is off, so the image is decoded from the file rather than from a disk cache
        // copy; the launcher icon shows until loading ends.
        Glide.with(FMI_ShareImageActivity.this).
                load(path).
                asBitmap().
                fitCenter().
                placeholder(R.mipmap.ic_launcher).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into(img_main);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes to the creations list instead of popping back, and ends this screen.
                // Clear-task needs new-task; together they leave the list alone in its task.
                Intent intent = new Intent(getApplicationContext(), FMI_MyCreationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                File imagePath = new File(path);
                // The authority must match a FileProvider declared for this package; getUriForFile
                // throws IllegalArgumentException if the file lies outside that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(
                        FMI_ShareImageActivity.this,
                        getPackageName() + ".provider",
                        imagePath);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The text is the download string, app name and share link joined by tabs, with
                // the package name appended directly to the link text.
                share.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.download)+"\t"+getResources().getString(R.string.app_name)+"\t"+getResources().getString(R.string.share_app_link)+getPackageName());
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));

            }


        });
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap; removing the title and making the window
                // background transparent leaves only the custom layout visible.
                final Dialog d_delete = new Dialog(FMI_ShareImageActivity.this);
                d_delete.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d_delete.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                d_delete.setContentView(R.layout.fmi_dialog_delete);
                LinearLayout layout = (LinearLayout) d_delete.findViewById(R.id.main_delete);

                ImageView img_yes = (ImageView) d_delete.findViewById(R.id.img_yes);
                ImageView img_no = (ImageView) d_delete.findViewById(R.id.img_no);

                TextView tv_title = (TextView) d_delete.findViewById(R.id.tv_title);
                TextView tv_msg = (TextView) d_delete.findViewById(R.id.tv_msg);

                tv_title.setTypeface(title_font);
                tv_msg.setTypeface(title_font);

                LinearLayout.LayoutParams buttons = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // The panel is 688x459 on the reference screen; on 720x1280 that gives
                // 720*688/1080 = 458 and 1280*459/1920 = 306 px.
                buttons.width = (screenwidth * 688) / 1080;
                buttons.height = (screenheight * 459) / 1920;
                buttons.gravity = Gravity.CENTER;
                layout.setLayoutParams(buttons);


                // Yes and no share this one params object, so both get the same size, e.g. 140x58
                // px on 720x1280 (720*211/1080 = 140, 1280*88/1920 = 58).
                LinearLayout.LayoutParams buttons1 = (LinearLayout.LayoutParams) img_yes.getLayoutParams();
                buttons1.width = (screenwidth * 211) / 1080;
                buttons1.height = (screenheight * 88) / 1920;
                buttons1.gravity = Gravity.CENTER;
                img_yes.setLayoutParams(buttons1);

                img_no.setLayoutParams(buttons1);

                img_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File f1 = new File(path);
                        // delete() returns false rather than throwing when the file cannot be
                        // removed; the toast is then skipped, but the screen still moves to the
                        // creations list.
                        boolean deleted = f1.delete();
                        if (deleted) {
                            Toast.makeText(FMI_ShareImageActivity.this, getResources().getString(R.string.delete), 100).show();

                        }
                        // Unlike the back paths, clear-task is left out, so an existing list
                        // instance is brought forward with the activities above it cleared, rather
                        // than the task being emptied.
                        Intent i = new Intent(FMI_ShareImageActivity.this, FMI_MyCreationActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                        d_delete.dismiss();
                    }
                });

                img_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d_delete.dismiss();

                    }
                });

                d_delete.show();


            }
        });

    }

    /**
     * super is not called, so the default finish is replaced by the same navigation as the back
     * icon.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), FMI_MyCreationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
