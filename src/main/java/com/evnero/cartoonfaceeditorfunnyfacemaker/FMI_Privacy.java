/*
 * Shows the app's bundled privacy policy text from the assets folder in a WebView and keeps the
 * screen on while it is open. Pressing back starts the main screen and closes this one instead of
 * just returning to whatever was below.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;

public class FMI_Privacy extends AppCompatActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fmi_activity_privacy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/policy/policy.txt");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(FMI_Privacy.this, FMI_MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
