/*
 * Checks that PrivacyActivity loads into its WebView the URL handed to PrivacyActivity.open, and
 * falls back to the privacy_policy_url string when it is started with no URL. The started
 * activity's Intent is captured from the calling activity and used to build the activity under
 * test.
 */
package com.jalvador.westore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zjsjtz.ecstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Builds the activity through setup from the given Intent and returns the URL its WebView last
     * loaded, as the Robolectric shadow recorded it.
     */
    private static String loadedUrl(Intent intent) {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.privacy_webview)).getLastLoadedUrl();
    }

    @Test
    public void showsTheGivenPageOrElseThePrivacyPolicy() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // open only starts the activity; the Intent it sent is taken back from the calling
        // activity's shadow.
        PrivacyActivity.open(home, "https://live.example/live/1");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("https://live.example/live/1", loadedUrl(started));

        // This Intent carries no URL extra, so the page must fall back to the resource string.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_url), loadedUrl(plain));
    }
}
