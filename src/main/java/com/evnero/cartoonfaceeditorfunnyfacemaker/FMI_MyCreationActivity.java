/*
 * Shows the app's saved pictures. An AsyncTask lists the app folder under external storage off the
 * main thread, sorts its files newest first and keeps the absolute paths of the .jpg ones in the
 * static arr_lst1. It then fills a two-column grid through FMI_Creation_Adpter. A progress dialog
 * covers the load; it is shown in onPreExecute and dismissed when the task ends, on back or on
 * destroy.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavera.adapters.FMI_Creation_Adpter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class FMI_MyCreationActivity extends AppCompatActivity {

    DisplayMetrics metrics;
    int screenheight, screenwidth;

    ImageView img_back;
    TextView tv_toolbar;
    RecyclerView rcv_creation;

    /**
     * Raw listing of the folder from the last load, including entries that are not .jpg files.
     */
    public static File[] arr_files;
    /**
     * Paths shown in the grid, newest first. The list is cleared at the start of each load, filled
     * on the background thread and handed to the adapter only in onPostExecute.
     */
    public static ArrayList<String> arr_lst1 = new ArrayList<String>();

    ProgressDialog pd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmi_activity_creation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "title_font.ttf");
        tv_toolbar = (TextView) findViewById(R.id.tv_toolbar);
        tv_toolbar.setTypeface(typeFace);

        img_back = (ImageView) findViewById(R.id.img_back);

        rcv_creation = (RecyclerView) findViewById(R.id.rcv_creation);


        LinearLayout.LayoutParams linear_toolbar = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        linear_toolbar.width = screenwidth * 90 / 1080;
        linear_toolbar.height = screenheight * 90 / 1920;
        linear_toolbar.gravity = Gravity.CENTER;
        img_back.setLayoutParams(linear_toolbar);

        // The folder is loaded only here, so the list is read once each time the activity is
        // created.
        new loadCreation().execute();


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FMI_MyCreationActivity.this, FMI_MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dialog is dismissed first because loading may still be running when the user leaves.
        if (pd != null) {
            pd.dismiss();
        }
        // super.onBackPressed already finishes this activity. The main screen is started again
        // because it finished itself when it opened this one.
        startActivity(new Intent(FMI_MyCreationActivity.this, FMI_MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null) {
            pd.dismiss();
        }
    }

    private void getImageFromSd() {

        // This is the same folder name that FMI_MainActivity creates after permissions are
        // granted. If it is absent or not a directory, the list stays empty.
        File mFile = new File(Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_folder));

        Log.e("file", "" + mFile.getAbsolutePath());

        arr_lst1.clear();
        if (mFile.isDirectory()) {
            arr_files = mFile.listFiles();
            // null when the folder can't be listed, e.g. without the storage permission
            if (arr_files == null) {
                return;
            }
            // Newest modification time comes first, so the latest saved picture takes the first
            // cell of the grid.
            Arrays.sort(arr_files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int a = 0; a < arr_files.length; a++) {
                String fileName = arr_files[a].getName();
                int dot = fileName.lastIndexOf(".");
                // names without an extension cannot be .jpg files
                if (dot < 0) {
                    continue;
                }
                // The extension is compared in lower case, so IMG.final.JPG counts as .jpg, while
                // .jpeg or .png files are skipped.
                String extension = fileName.substring(dot);
                extension = extension.toLowerCase();
                Log.e("extension", "" + extension);
                if (extension.equals(".jpg")) {
                    arr_lst1.add(arr_files[a].getAbsolutePath());

                }
            }
        }
    }

    public class loadCreation extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getImageFromSd();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(FMI_MyCreationActivity.this);
            pd.setMessage("Loading Creation");
            pd.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after the listing has finished, so the adapter gets the
            // complete list.
            pd.dismiss();

            FMI_Creation_Adpter creation_adpter = new FMI_Creation_Adpter(FMI_MyCreationActivity.this, arr_lst1);
            rcv_creation.setAdapter(creation_adpter);
            // Two columns per row of the grid.
            GridLayoutManager mLayoutManager = new GridLayoutManager(FMI_MyCreationActivity.this, 2);
            rcv_creation.setLayoutManager(mLayoutManager);
        }
    }

}
