/*
 * Pager adapter that serves a list of fragments with matching tab titles and records the fragment
 * currently shown. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the
 * pager drop and rebuild all pages. setFragments depends on this after it removes the old
 * fragments from the manager.
 */
package com.draravia.commlib.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class HeadTabAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;
    /**
     * Held by reference; titles needs an entry for every position, or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    public List<Fragment> fragments;
    public String[] titles;

    /**
     * Last fragment passed to setPrimaryItem, which is the page in front; null until the pager
     * first sets one.
     */
    public Fragment primaryFragment;

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    public HeadTabAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments, String[] titles) {
        super(supportFragmentManager);
        this.fragmentManager = supportFragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // 先移除旧的fragments
        if (this.fragments != null) {
            // commitAllowingStateLoss lets the removal go through even after state was saved, and
            // executePendingTransactions completes it before the new list is installed and the
            // pager refreshes.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container,position,object);
        if (object instanceof Fragment) {
            primaryFragment = (Fragment) object;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
