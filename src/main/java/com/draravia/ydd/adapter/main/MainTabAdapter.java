/*
 * Serves tab pages from two parallel lists. getItem and getPageTitle read the same index, and
 * getCount follows the fragment list, so titles needs at least as many entries as fragments.
 */
package com.draravia.ydd.adapter.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab bar: the fragments in order, titled by the titles at the same index.
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public MainTabAdapter(@NonNull FragmentManager fragmentManager, List<? extends Fragment> fragments, List<String> titles) {
        // The pages are LazyLoadFragments, which load when setUserVisibleHint(true) reaches them.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // Both lists are stored as given, not copied, so a later change to either only shows after
        // notifyDataSetChanged.
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a page only when its fragment is not already in the
        // manager, so these same instances are reused.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list shows no pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
