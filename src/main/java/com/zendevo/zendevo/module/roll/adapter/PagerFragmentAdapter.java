/*
 * Serves a fixed list of fragments as ViewPager pages and passes page selections to one optional
 * listener. The constructor registers the adapter on the pager it is given, so selections on that
 * pager reach the listener with no further wiring. getCurrentFragment reads the same pager's
 * current item. A position past the end of the list gives a null fragment instead of an exception.
 */
package com.zendevo.zendevo.module.roll.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pages of fragments with optional tab titles; tells its listener which fragment is selected.
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    public interface OnFragmentSelectedListener {
        void onFragmentSelected(Fragment selectedFragment, int index);
    }

    private final List<Fragment> fragments;
    private final List<String> titles;
    private final ViewPager viewPager;
    private OnFragmentSelectedListener listener;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, ViewPager viewPager, List<String> titles) {
        // With this behavior only the page on screen is resumed; the pages around it stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
        this.viewPager = viewPager;
        // This ties the adapter to this one pager.
        viewPager.addOnPageChangeListener(this);
    }

    public void setOnFragmentSelectedListener(OnFragmentSelectedListener listener) {
        this.listener = listener;
    }

    public Fragment getCurrentFragment() {
        int index = viewPager.getCurrentItem();
        return index < fragments.size() ? fragments.get(index) : null;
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
        // With no title list, or one shorter than the pages, the missing tabs get a null title.
        return titles == null || position >= titles.size() ? null : titles.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (listener != null) {
            // The index is passed even when no fragment matches it, together with a null fragment.
            listener.onFragmentSelected(position < fragments.size() ? fragments.get(position) : null, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
