/*
 * Adds pull-to-refresh to a GridView that is built from the same layout attributes as the outer
 * view.
 */
package com.drararia.westore.ui.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The grid takes the layout's grid attributes (columns, spacing...), but not its id.
     */
    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new GridView(context, attrs);
        // The attributes also carry the layout's id; clearing it keeps the outer view and the
        // inner grid from sharing one id in the hierarchy.
        gridView.setId(View.NO_ID);
        return gridView;
    }
}
