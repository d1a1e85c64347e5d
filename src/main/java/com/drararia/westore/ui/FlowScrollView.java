package com.drararia.westore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that holds a FlowView: FlowView.setParentScrollView gives it to the carousel,
 * which keeps it from taking a sideways drag.
 */
public class FlowScrollView extends ScrollView {

    public FlowScrollView(Context context) {
        super(context);
    }

    public FlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
