/*
 * Serves pager pages from a list of fragments, with tab titles taken from a parallel array at the
 * same index. The page count comes from the fragment list alone, so the title array needs at least
 * that many entries or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.torvara.delic.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] mTilte;

    public CustomFragmentPagerAdapter(FragmentManager fm, String[] title, List<Fragment> fragmentList) {
        super(fm);
        this.mTilte = title;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTilte[position];
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
