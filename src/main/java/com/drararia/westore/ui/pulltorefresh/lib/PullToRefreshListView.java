/*
 * Adds pull-to-refresh to a ListView that is built from the same layout attributes as the outer
 * view.
 */
package com.drararia.westore.ui.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list takes the layout's list attributes (divider, selector...), but not its id.
     */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The attributes also carry the layout's id; clearing it keeps the outer view and the
        // inner list from sharing one id in the hierarchy.
        listView.setId(View.NO_ID);
        return listView;
    }
}
