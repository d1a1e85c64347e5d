/*
 * Measures with the width's constraint also used for the height, so an exact width of 300 px
 * yields an exact height of 300 px.
 */
package com.jalsavik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose height equals its width.
 */
public class SquareLayout extends LinearLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout and its children are measured against the same constraint in both directions.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
