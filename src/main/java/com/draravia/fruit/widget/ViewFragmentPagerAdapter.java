/*
 * Pager adapter backed by a list of PageItem entries, each pairing a title and an optional page
 * type with a fragment. FragmentPagerAdapter calls getItem only when a position's fragment is not
 * already in the FragmentManager. Because destroyItem does nothing, a page stays there once it has
 * been created.
 */
package com.draravia.fruit.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<PageItem> items;

    public ViewFragmentPagerAdapter(FragmentManager fm, List<PageItem> items) {
        super(fm);
        this.items = items;
    }


    /**
     * Creates the list on the first add if the constructor received null, then notifies the pager
     * so the new page appears at the end.
     */
    public void addItem(PageItem item){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public PageItem getPageItem(int position){
        return  items.get(position);
    }


    @Override
    public int getCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return items == null? null: items.get(position).getFragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return getPageItem(position).getTitle();
    }

    /**
     * Without the superclass call, fragments of pages scrolled away are neither detached nor
     * destroyed, so their views and state stay in memory.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不销毁已创建的页面
    }

   static public class PageItem{
        public String title;
        public Fragment fragment;
        public int pageType;

        public PageItem(){

        }

        public PageItem(String title, Fragment fragment){
            this.title = title;
            this.fragment = fragment;
        }

        public PageItem(int pageType ,String title, Fragment fragment){
            this.pageType = pageType;
            this.title = title;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public int getPageType() {
            return pageType;
        }

        public String getTitle() {
            return title;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
