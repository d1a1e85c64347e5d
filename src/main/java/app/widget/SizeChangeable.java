/*
 * Contract for a view that reports each size change, with old and new width and height, to one
 * registered listener.
 */
package app.widget;

import android.view.View;

/**
 * 提供自定义一个view
 *
 */
public interface SizeChangeable {

    public interface OnSizeChangedListener {
        public void onSizeChanged(View v, int width, int height, int oldWidth, int oldHeight);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener);
}
