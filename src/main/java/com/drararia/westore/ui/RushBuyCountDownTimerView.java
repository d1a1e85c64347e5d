/*
 * A runnable posted on the view's own message queue drives the countdown, and each run reposts
 * itself after one second while time is left. setTime only changes the count and redraws, so the
 * caller starts the ticking separately with start.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A flash-sale countdown shown as "HH:MM:SS": setTime sets what is left, start counts it down
 * one second at a time until it reaches zero.
 */
public class RushBuyCountDownTimerView extends TextView {

    private long secondsLeft;

    /**
     * It decrements before showing, so the first update appears one second after start with one
     * second less. It stops reposting at zero, so the countdown ends on its own showing 00:00:00.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                secondsLeft--;
            }
            show();
            if (secondsLeft > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public RushBuyCountDownTimerView(Context context) {
        super(context);
    }

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes, int seconds) {
        // Long arithmetic keeps large hour counts from overflowing int; 1 h 2 min 5 s gives 3725
        // seconds.
        secondsLeft = hours * 3600L + minutes * 60L + seconds;
        show();
    }

    public void start() {
        // Removing any pending tick first keeps repeated start calls from running two chains that
        // would count down twice per second.
        removeCallbacks(tick);
        if (secondsLeft > 0) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No tick stays queued once the view has left its window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void show() {
        // 3725 seconds shows as 01:02:05, since 3725/3600 = 1, 3725/60 = 62 and 62 % 60 = 2, and
        // 3725 % 60 = 5. Hours past 99 take more digits.
        setText(String.format(Locale.US, "%02d:%02d:%02d", secondsLeft / 3600, secondsLeft / 60 % 60,
                secondsLeft % 60));
    }
}
