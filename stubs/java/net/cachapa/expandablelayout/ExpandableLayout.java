// Stands in for net.cachapa.expandablelayout.ExpandableLayout (2.x), which isn't served here: a
// layout whose height opens out to its content's and closes to nothing, animated, telling a
// listener each step and its state (EXPANDED is 3, as in the library).
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * expand and collapse run a 300 ms animator toward 1 or 0, and each step stores the expansion and
 * state and requests layout. onMeasure then cuts the measured height to that fraction.
 */
public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final int DURATION = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /**
     * The library reads el_expanded, el_duration, el_parallax and android:orientation from attrs,
     * but this stub reads none of them. So it always starts collapsed, animates for 300 ms and
     * opens only vertically.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public void expand() {
        animateTo(1);
    }

    public void collapse() {
        animateTo(0);
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        if (expansion == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue(), target > 0 ? State.EXPANDING : State.COLLAPSING);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setExpansion(target, target > 0 ? State.EXPANDED : State.COLLAPSED);
                }
            }
        });
        animator.start();
    }

    private void setExpansion(float expansion, int state) {
        if (this.expansion == expansion && this.state == state) {
            return;
        }
        this.expansion = expansion;
        this.state = state;
        setVisibility(expansion == 0 && state == State.COLLAPSED ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, state);
        }
    }

    /** Measures the content at full height and shows the expanded part of it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }
}
