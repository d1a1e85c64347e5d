package com.drararia.westore.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A label such as "距结束" followed by the time left until a moment, as "2天 03:04:05", counting down
 * each second. The time left is taken from the target and a "now" the caller gives (server time),
 * then runs on the device's elapsed clock; at zero it shows 00:00:00 and stops.
 */
public class NewRushBuyCountDownTimerView extends LinearLayout {

    private final TextView typeView;
    private final TextView timeView;
    private long millisLeftAtStart;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = millisLeftAtStart - (SystemClock.elapsedRealtime() - startedAt);
            timeView.setText(format(left));
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public NewRushBuyCountDownTimerView(Context context) {
        this(context, null);
    }

    public NewRushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        typeView = new TextView(context);
        timeView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        typeView.setPadding(0, 0, padding, 0);
        timeView.setPadding(padding, 0, padding, 0);
        addView(typeView);
        addView(timeView);
    }

    /**
     * Whole seconds rounded up, with days only when there is at least one, e.g. 93784000 ms gives
     * "1天 02:03:04"; nothing left gives "00:00:00".
     */
    static String format(long millis) {
        long seconds = (Math.max(0, millis) + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天 " + time : time;
    }

    public void setTextType(String type) {
        typeView.setText(type);
    }

    public void setTextTypeColor(int color) {
        typeView.setTextColor(color);
    }

    /** The colour of the time's digits. */
    public void setTextFontBgColor(int color) {
        timeView.setTextColor(color);
    }

    /** The colour behind the time's digits. */
    public void setTextBgColor(int color) {
        timeView.setBackgroundColor(color);
    }

    public void setTextBackgroundDrawable(int resId) {
        timeView.setBackgroundResource(resId);
    }

    /** In sp, for the label and the time. */
    public void setTextFontSize(int size) {
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Counts down to targetMillis, both times in milliseconds of the same clock. A count already
     * running on this view (a recycled row) is replaced.
     */
    public void startCountDown(long targetMillis, long nowMillis) {
        removeCallbacks(tick);
        millisLeftAtStart = targetMillis - nowMillis;
        startedAt = SystemClock.elapsedRealtime();
        tick.run();
    }

    public void setCountDownTime(long targetMillis, long nowMillis) {
        startCountDown(targetMillis, nowMillis);
    }

    public void stopCountDown() {
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
