/*
 * Checks that the count-down view shows time as hh:mm:ss, moves down one second per second of
 * main-looper time and stops at all zeros.
 */
package com.drararia.westore.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RushBuyCountDownTimerViewTest {

    @Test
    public void countsDownEverySecondAndStopsAtZero() {
        // Setup runs the activity through resume, so the view added next is in a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RushBuyCountDownTimerView view = new RushBuyCountDownTimerView(activity);
        activity.setContentView(view);
        // 0 h 62 min 5 s, as the goods page passes an unsplit remainder, shows as 01:02:05.
        view.setTime(0, 62, 5);
        assertEquals("01:02:05", view.getText().toString());
        view.start();
        // Advancing the paused main looper by 2 s lets exactly two ticks run: 01:02:05 becomes
        // 01:02:03.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("01:02:03", view.getText().toString());

        // A new time followed by start restarts the count from two seconds.
        view.setTime(0, 0, 2);
        view.start();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Running 5 s against 2 s left shows the count stops at zero and does not wrap or go
        // negative.
        assertEquals("00:00:00", view.getText().toString());
    }
}
