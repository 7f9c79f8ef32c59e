/*
 * Hosts a tabbed ViewPager of web pages built from the dictionary's tab bar entries. init creates
 * one CommonLocalWebviewFragment per entry, and only the first receives true as its second
 * argument. A page that is not yet ready is set up when its tab is selected. While the fragment
 * exists, SwitchTabEventBus events it can consume move the pager to the requested tab. Tab text
 * size and colours are applied on every selection.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.draravia.commlib.base.LazyLoadFragment;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.eventbus.SwitchTabEventBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.widget.ViewFragmentPagerAdapter;
import com.draravia.ydd.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.AppSession;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏页面 Fragment (包含 ViewPager)
 */
public class GameSquareFragment extends LazyLoadFragment implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;

    public SlidingTabLayout tabLayout;

    /**
     * Set once in onResume, when the fragment is visible and is the host MainActivity's current
     * fragment.
     */
    public boolean loaded = false;

    public ViewFragmentPagerAdapter pagerAdapter;

    public static GameSquareFragment newInstance(Bundle args) {
        GameSquareFragment fragment = new GameSquareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void init() {
        // Setting a null listener still makes the title view clickable, so taps on it are consumed
        // there.
        findView(R.id.fragment_game_title).setOnClickListener(null);
        tabLayout = (SlidingTabLayout) findView(com.fruitgarden.qiqiwan.R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.square_pager);
        viewPager.addOnPageChangeListener(this);

        List<ViewFragmentPagerAdapter.PageItem> pages = new ArrayList<>();
        // Without dictionary data or a tab bar the pager gets no pages and no tabs.
        if (AppSession.getDictRes() == null || AppSession.getDictRes().getTabBar() == null) {

        } else {
            List<DictBean.ResBean.CommonH5PageBean> mH5PageBeans = AppSession.getDictRes().getTabBar();
            for (int i = 0; i < mH5PageBeans.size(); i++) {
                // Each entry becomes a page titled with its name; only index 0 passes true to
                // newInstanceWithBundle.
                pages.add(new ViewFragmentPagerAdapter.PageItem(mH5PageBeans.get(i).getName(),
                        CommonLocalWebviewFragment.newInstanceWithBundle(AppSession.buildBundle(mH5PageBeans.get(i)), i == 0)));
            }
        }

        pagerAdapter = new ViewFragmentPagerAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);
        // Styling position 0 needs at least one tab title view, hence the guard.
        if (!pages.isEmpty()) {
            updateTabStyle(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 订阅 页面切换事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible() && isMainTabActive() && !loaded) {
            loaded = true;
        }
    }

    @Override
    public void onDestroy() {
        // 解除订阅 页面切换事件
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_square;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        updateTabStyle(i);
        Fragment fragment = pagerAdapter.getItem(i);
        if (fragment instanceof CommonLocalWebviewFragment) {
            CommonLocalWebviewFragment commonLocalWebviewFragment = (CommonLocalWebviewFragment) fragment;
            // A page that is not yet marked ready has its view initialised, its page loaded and
            // then marked ready, in that order.
            if (!commonLocalWebviewFragment.viewReady) {
                commonLocalWebviewFragment.initView();
                commonLocalWebviewFragment.loadPage();
                commonLocalWebviewFragment.markViewReady();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 页面切换事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTabEvent(SwitchTabEventBus eventBus) {
        // Only events that this class can consume move the pager, with the tab id used as the page
        // index.
        if (eventBus.canConsume(getClass())) {
            viewPager.setCurrentItem(eventBus.getTabId());
        }
    }

    public final boolean isMainTabActive() {
        FragmentActivity activity = getActivity();
        // True only when the host is MainActivity and its current fragment is a
        // GameSquareFragment.
        return activity instanceof MainActivity &&
                ((MainActivity) activity).currentFragment instanceof GameSquareFragment;
    }

    public final void updateTabStyle(int position) {
        // Applies size 18 and the selected and unselected colours to all tabs, then sets size 18
        // on the title at the given position.
        tabLayout.setTextsize(18);
        tabLayout.setTextSelectColor(ContextCompat.getColor(getContext(), R.color.color_1B1B1B));
        tabLayout.setTextUnselectColor(ContextCompat.getColor(getContext(), R.color.color_ACACAC));
        tabLayout.getTitleView(position).setTextSize(18);
    }
}
