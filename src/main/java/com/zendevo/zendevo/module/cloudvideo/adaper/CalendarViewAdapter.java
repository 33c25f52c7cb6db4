package com.zendevo.zendevo.module.cloudvideo.adaper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Endless pager over a fixed set of calendar pages: position p shows page p % pages.length, so
 * three pages are reused however far the pager moves.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private final View[] pages;

    public CalendarViewAdapter(View[] pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages[position % pages.length];
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page, 0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /** The pages, as the array they were given in (CloudView[] or CalendarView[]). */
    @SuppressWarnings("unchecked")
    public <T extends View> T[] getPages() {
        return (T[]) pages;
    }
}
