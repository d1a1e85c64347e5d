/*
 * Measures a SquareLayout with an exact width of 240 and an exact height of 60, and checks that
 * the measured height is set to the width.
 */
package com.jalsavik.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SquareLayoutTest {

    @Test
    public void heightFollowsWidth() {
        SquareLayout layout = new SquareLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // The exact 60 px height spec is set aside; the height copies the width of 240.
        assertEquals(240, layout.getMeasuredHeight());
    }
}
