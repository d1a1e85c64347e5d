/*
 * Provides fragments and tab titles to a ViewPager through FragmentStatePagerAdapter, plus per-tab
 * layout data for AdvancedPagerSlidingTabStrip. The page count comes from the titles array, so the
 * fragment list needs at least that many entries. Every tab gets the same margins, an empty rule
 * array and zero weight.
 */
package app.forum;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

import java.util.List;

import com.lhh.apst.library.Margins;

public class TabPagerAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.LayoutProvider {

    private final String[] titles;
    private final List<Fragment> fragments;

    public TabPagerAdapter(final List<Fragment> fragments,
                           final String[] titles,
                           final FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Count follows titles, so getItem fails with an index error if fragments is shorter.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Margins getPageMargins(int position) {
        // Same margins for every tab, with a new object on each call.
        return new Margins(30, 0, 30, 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int[] getPageRule(int position) {
        // No layout rules and zero weight for any tab.
        return new int[0];
    }

    @Override
    public float getPageWeight(int position) {
        return 0;
    }
}
