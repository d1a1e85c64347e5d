/*
 * Scroller that runs every startScroll for a fixed 1000 ms, whatever duration the caller asks for,
 * so every scroll it drives takes the same time. Both startScroll overloads substitute this value,
 * and the three constructors only forward to Scroller.
 */
package app.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滑动时间的Scroller
 */
public class FixedDurationScroller extends Scroller {

    /**
     * Milliseconds, the unit Scroller uses. Nothing in this class changes it.
     */
    private int duration = 1000;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator,
            boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
            int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
