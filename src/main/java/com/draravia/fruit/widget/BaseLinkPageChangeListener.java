/*
 * Keeps a second ViewPager in step with the one this listener is added to. While that pager
 * scrolls, the second is scrolled to the same fractional page, and when the first settles, the
 * second's current item is snapped to match. The constructor does not register the listener
 * itself, so it has to be added to sourcePager to take effect.
 */
package com.draravia.fruit.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * Links two pagers: the one it listens on takes the touches and the linked one follows its
 * scroll, page for page, so the linked pager shows what the touched one is swiped to.
 */
public class BaseLinkPageChangeListener implements ViewPager.OnPageChangeListener {

    public final ViewPager sourcePager;
    public final ViewPager linkedPager;

    public BaseLinkPageChangeListener(ViewPager sourcePager, ViewPager linkedPager) {
        this.sourcePager = sourcePager;
        this.linkedPager = linkedPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pagers may differ in width, so the offset is scaled to the linked pager's page.
        int pageWidth = linkedPager.getWidth() + linkedPager.getPageMargin();
        // position plus positionOffset is the fractional page. For example, page 1 halfway to page
        // 2, with a 1080 px linked width and no margin, scrolls the linked pager to 1.5 × 1080 =
        // 1620 px.
        linkedPager.scrollTo((int) ((position + positionOffset) * pageWidth), 0);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once the touched pager settles, the linked one takes the same page as its own.
        if (state == ViewPager.SCROLL_STATE_IDLE && linkedPager.getCurrentItem() != sourcePager.getCurrentItem()) {
            linkedPager.setCurrentItem(sourcePager.getCurrentItem(), false);
        }
    }
}
