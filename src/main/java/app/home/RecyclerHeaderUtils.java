/*
 * Header- and footer-aware helpers for a RecyclerView whose adapter is a HeaderFooterAdapter. The
 * position methods subtract the header count so callers get an index into their own data. The add
 * and remove methods change the adapter only when it is of that type and the current header or
 * footer count allows it. With any other adapter, or none, positions pass through unchanged and
 * the add and remove methods do nothing.
 */
package app.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapter.HeaderFooterAdapter;

public class RecyclerHeaderUtils {

    public static int getAdapterPositionExcludingHeader(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) mAdapter;
            int mHeaderCounts = headerFooterAdapter.getHeaderCount();
            if (mHeaderCounts > 0) {
                // Example: with one header, adapter position 3 becomes data index 2. The header
                // itself maps to -1, and RecyclerView.NO_POSITION (-1) becomes -2.
                return holder.getAdapterPosition() - mHeaderCounts;
            }
        }
        return holder.getAdapterPosition();
    }

    public static int getLayoutPositionExcludingHeader(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) mAdapter;
            int mHeaderCounts = headerFooterAdapter.getHeaderCount();
            if (mHeaderCounts > 0) {
                // This mirrors the method above but uses the layout position, which can differ
                // from the adapter position while adapter updates are pending.
                return holder.getLayoutPosition() - mHeaderCounts;
            }
        }
        return holder.getLayoutPosition();
    }

    public static void removeFooters(RecyclerView recyclerView) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) mAdapter;
            int mFooterCounts = headerFooterAdapter.getFooterCount();
            if (mFooterCounts > 0) {
                // Only the view returned by getFooterView is removed, whatever the count is.
                headerFooterAdapter.removeView(headerFooterAdapter.getFooterView());
            }
        }
    }

    public static void removeHeaders(RecyclerView recyclerView) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) mAdapter;
            int mHeaderCounts = headerFooterAdapter.getHeaderCount();
            if (mHeaderCounts > 0) {
                // Only the view returned by getHeaderView is removed, whatever the count is.
                headerFooterAdapter.removeView(headerFooterAdapter.getHeaderView());
            }
        }
    }

    public static void addFooter(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) mAdapter;
            int mFooterCounts = headerFooterAdapter.getFooterCount();
            // A footer is added only when none exists, so repeated calls keep a single footer and
            // any later view is dropped without notice.
            if (mFooterCounts == 0) {
                headerFooterAdapter.addFooter(view);
            }
        }
    }

    public static void addHeader(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter mAdapter = recyclerView.getAdapter();
        if (mAdapter != null && mAdapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter headerFooterAdapter = (HeaderFooterAdapter) mAdapter;
            int mHeaderCounts = headerFooterAdapter.getHeaderCount();
            // A header is added only when none exists, so repeated calls keep a single header and
            // any later view is dropped without notice.
            if (mHeaderCounts == 0) {
                headerFooterAdapter.addHeader(view);
            }
        }
    }
}
