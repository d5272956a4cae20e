/*
 * Backs a view pager with fragments registered through addPage. The pager asks getCount for the
 * number of pages and getItem for the fragment at a position, and that position is simply the list
 * index.
 */
package com.selrivex.limet.appadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrivex.limet.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the pages added with addPage, in that order.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    /**
     * Insertion order is page order, so the first page added is position 0.
     */
    private final List<BaseFragment> pages = new ArrayList<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addPage(BaseFragment page) {
        pages.add(page);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
