package app.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The gap around the goods of the two-column grid: 5dp on every side of a cell, so neighbouring
 * cells stand 10dp apart.
 */
public class GoodsGridDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GoodsGridDecoration(Context context) {
        space = TaskExecutor.dip2px(context, 5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
