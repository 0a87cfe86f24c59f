package com.smart.property.owner.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.smart.property.owner.app.BaseFgt;

import java.util.List;

/**
 * Pages of a ViewPager, one per fragment in list order. Tab titles are given to the tab layouts
 * separately.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFgt> fragments;

    public FragmentAdapter(FragmentManager fm, List<BaseFgt> fragments) {
        super(fm);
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
}
