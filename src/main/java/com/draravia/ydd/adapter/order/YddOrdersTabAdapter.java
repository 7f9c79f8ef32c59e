/*
 * Feeds a view pager with order-list fragments and their tab titles, each taken by position from
 * lists handed in by the caller.
 */
package com.draravia.ydd.adapter.order;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draravia.ydd.fragment.order.YddOrderFragment;

import java.util.List;

/**
 * 订单列表Fragment适配器
 */
public class YddOrdersTabAdapter extends FragmentPagerAdapter {

    /**
     * Kept from the constructor; this class does not read it itself.
     */
    public FragmentManager fragmentManager;
    public List<YddOrderFragment> fragments;
    public List<String> titles;

    public YddOrdersTabAdapter(FragmentManager fm, List<YddOrderFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentManager = fm;
    }

    @Override
    public YddOrderFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
