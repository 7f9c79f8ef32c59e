/*
 * Shows fragments in a ViewPager under a SlidingTabLayout, using the activity_base_tab binding.
 * init sets up the title bar, pairs getFragments with getTabTitles by position in HeadTabAdapter,
 * attaches the tab strip to the pager, and then calls the two optional hooks.
 */
package com.draravia.commlib.base;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.draravia.commlib.R;
import com.draravia.commlib.databinding.ActivityBaseTabBinding;

import java.util.List;

/**
 * 描述：父tab切换的基类
 */
public abstract class BaseTabActivity extends DataBingBaseActivity<ActivityBaseTabBinding> {
    
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public HeadTabAdapter tabAdapter;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_base_tab;
    }
    
    @Override
    public void init() {
        initTitleBar(getTitleText(), isTitleBarShown());
        tabLayout = binding.tabLayout;
        viewPager = binding.viewPager;
        
        // Fragments and titles are matched by index, so both lists need to be in the same order.
        tabAdapter = new HeadTabAdapter(getSupportFragmentManager(),
                                        getFragments(),
                                        getTabTitles());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setViewPager(viewPager);
        // Both hooks run after the tab strip is attached to the pager, beforeTabsSetup first.
        beforeTabsSetup();
        afterTabsSetup();
    }
    
    public abstract String getTitleText();
    
    public abstract List<Fragment> getFragments();
    
    public abstract String[] getTabTitles();
    
    public abstract boolean isTitleBarShown();
    
    public void beforeTabsSetup() {
    }
    
    public void afterTabsSetup() {
    }
    
    @Override
    public void setListeners() {
    
    }
    
}
