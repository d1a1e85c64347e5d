// Stands in for com.lhh.apst.library.Margins (AdvancedPagerSlidingTabStrip), which isn't served here:
// the margins, in pixels, a LayoutProvider gives a tab.
package com.lhh.apst.library;

public class Margins {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
