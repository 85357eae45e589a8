/*
 * Pager adapter over a fragment list supplied by the caller.
 */
package com.welveria.andriod.hddbz.shell.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** 按列表顺序提供Fragment的页面适配器 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself rather than a copy, so changes to that list change what
        // the adapter reports.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below the list size that getCount reports.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
