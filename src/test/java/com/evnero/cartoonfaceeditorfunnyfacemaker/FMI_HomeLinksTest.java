/*
 * Drives the home screen's three link views under Robolectric and checks the intent each click
 * starts. Every test goes through click. It grants the storage and camera permissions, builds a
 * fresh activity, clicks one view and returns the next started activity, or null when none was
 * started. The rate-app test then turns on activity checking, so the same click finds nothing that
 * opens the link and a toast is expected instead.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's share-app, rate-app and more-apps links. */
@RunWith(RobolectricTestRunner.class)
public class FMI_HomeLinksTest {

    Application app = RuntimeEnvironment.getApplication();

    Intent click(int id) {
        // Granted before the activity is set up, since an activity built without them asks for
        // these permissions. Each call builds a new activity, so the grant is repeated each time.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FMI_MainActivity a = Robolectric.buildActivity(FMI_MainActivity.class).setup().get();
        a.findViewById(id).performClick();
        // Null when the click started nothing, which the rate-app test relies on once unresolvable
        // intents throw.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void shareAppSendsTextChooser() {
        Intent chooser = click(R.id.layout_share_app);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_app_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The expected text is the download string, a tab, the app name, a space, then the share
        // link with the package name appended directly, with no separator.
        assertEquals(app.getString(R.string.download) + "\t" + app.getString(R.string.app_name) + " "
                + app.getString(R.string.share_app_link) + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateAppViewsStoreLinkOrToastsWhenNothingOpensIt() {
        Intent view = click(R.id.layout_rate_app);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(R.string.rate_app_link) + app.getPackageName(), view.getDataString());

        // Unresolvable intents now throw ActivityNotFoundException, as on a device without a store.
        shadowOf(app).checkActivities(true);
        // Null here means the view intent could not be started, so the toast below is the only
        // visible result of the click.
        assertNull(click(R.id.layout_rate_app));
        assertEquals(app.getString(R.string.google_play_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsViewsMoreLink() {
        Intent view = click(R.id.layout_more_app);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(R.string.more), view.getDataString());
    }
}
