/*
 * Serves a ViewPager's pages from two parallel lists. getItem and getPageTitle index both by the
 * same position, but getCount uses only fragments, so titles must be at least as long as fragments
 * or a title lookup throws IndexOutOfBoundsException.
 */
package com.mitario.milevideo.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed ViewPager; the titles and fragments are matched by index.
 */
public class MyAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public MyAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // Only the shown page reaches RESUMED; the other pages the pager keeps stay STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
