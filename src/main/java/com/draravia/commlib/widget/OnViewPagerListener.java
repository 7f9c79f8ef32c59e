/*
 * Callbacks that ViewPagerLayoutManager fires. onInitComplete runs when a child attaches and is
 * the only one. onPageRelease runs when a page's view detaches. onPageSelected runs when scrolling
 * settles on a snapped page.
 */
package com.draravia.commlib.widget;

/**
 * What a ViewPagerLayoutManager reports: its first page is laid out, a page left the screen, a
 * page settled on screen.
 */
public interface OnViewPagerListener {

    void onInitComplete();

    /** isNext: the page left because the list moved on to the next one. */
    void onPageRelease(boolean isNext, int position);

    /** isBottom: the page is the last one of the list. */
    void onPageSelected(int position, boolean isBottom);
}
