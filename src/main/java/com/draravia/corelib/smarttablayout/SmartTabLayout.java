/*
 * A HorizontalScrollView holding one TabIndicatorLayout, which holds one tab view per page of a
 * ViewPager. setViewPager clears the strip, registers a PageListener and builds the tabs from the
 * adapter's count and page titles. Call setCustomTabView and setCustomTabColorizer before it,
 * because the tab layout is read only while the tabs are built. During pager scrolls, PageListener
 * passes the position and offset to the strip for its indicator and scrolls this view to keep the
 * tab centred. onPageSelected updates each tab's selected state.
 */
package com.draravia.corelib.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontally scrolling row of tabs bound to a ViewPager: one tab per page, titled by the
 * adapter's page titles, drawn in a {@link TabIndicatorLayout} that moves its indicator while the
 * pager scrolls. A tap on a tab selects its page.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /** The colours of the indicator and of the divider after each tab. */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public interface OnTabClickListener {

        void onTabClick(int position);
    }

    private final TabIndicatorLayout tabStrip;
    private ViewPager viewPager;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private OnTabClickListener onTabClickListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the view's width when all the tabs together are
        // narrower than it.
        setFillViewport(true);
        // The strip gets the same XML attributes, so indicator styling set on this view reaches
        // it.
        tabStrip = new TabIndicatorLayout(context, attrs);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Each tab is inflated from layoutResId; its title goes into the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /** The tab of the page at position, or null before setViewPager or out of range. */
    public View getTabView(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling setViewPager again rebuilds the row rather than
        // appending to it.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        // With a null pager or a pager without an adapter, the row stays empty and no page
        // listener is added.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            // A layout id of 0 means no custom tab view was set, and each tab is a plain TextView.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                tabView = titleView;
            }
            // If the custom layout has no view with the given id, the tab is still added, just
            // without a title.
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // The click listener is read at click time, so it can be set before or after
            // setViewPager. It runs before the pager moves to the page.
            tabView.setOnClickListener(v -> {
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
                viewPager.setCurrentItem(position);
            });
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Marks the pager's current page as selected from the start, before any page change
            // arrives.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
    }

    private void scrollToTab(int position, float positionOffset) {
        View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab == null) {
            return;
        }
        // Scrolls the tab into the centre of this view. Example: tab left 400, tab width 100, view
        // width 300 and offset 0.5 give 400 + 50 - 100 = 350. smoothScrollTo clamps targets below
        // 0 or past the end, so the first and last tabs stop at the edges.
        int extra = (int) (positionOffset * selectedTab.getWidth());
        smoothScrollTo(selectedTab.getLeft() + extra - (getWidth() - selectedTab.getWidth()) / 2, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Guards against pages without a tab, for example when the adapter's count has grown
            // since the tabs were built.
            if (position < tabStrip.getChildCount()) {
                tabStrip.onPageScrolled(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            // Snaps the indicator and the scroll to the selected tab with no offset, for
            // selections that come without intermediate scroll events, such as setCurrentItem
            // without smooth scrolling.
            tabStrip.onPageScrolled(position, 0f);
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
