/*
 * Holds an ordered list of fragments, with parallel titles, and serves them to a ViewPager as its
 * pages. The pager is captured in startUpdate. After that, each added fragment notifies the pager
 * and reapplies the offscreen page limit that limitToCount selects. setPrimaryItem keeps
 * primaryFragment pointing at the page currently shown.
 */
package com.draravia.fruit.im.window;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * addFragmentWithTitle appends to this list and to titles together, and getPageTitle reads
     * titles by the same index, so adding to one list alone makes the two disagree.
     */
    public final List<F> fragments = new ArrayList<>();
    public final List<CharSequence> titles = new ArrayList<>();
    /**
     * Null until startUpdate receives a ViewPager container; while it is null, additions are only
     * stored, with no notification and no page-limit change.
     */
    public ViewPager viewPager;
    public F primaryFragment;
    public boolean limitToCount = true; // 控制预加载和非预加载

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        // Only the current page's fragment is moved to the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * 添加Fragment
     */
    public void addFragment(F fragment) {
        addFragmentWithTitle(fragment, null);
    }

    public void addFragmentWithTitle(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        if (viewPager == null) {
            return;
        }
        notifyDataSetChanged();
        if (limitToCount) {
            // 设置ViewPager的最大缓存页数为Fragment总数量（ViewPager预加载功能）
            viewPager.setOffscreenPageLimit(getCount());
        } else {
            // 设置ViewPager的非最大缓存页数
            viewPager.setOffscreenPageLimit(1);
        }
    }

    /**
     * 获取这个 Fragment 的位置
     */
    public int indexOfFragment(Class<? extends Fragment> clazz) {
        // Matches by exact class name, so an instance of a subclass of clazz does not match; the
        // first match wins, and -1 means clazz is null or not present.
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < fragments.size(); i++) {
            // 用类名比较
            if (clazz.getName().equals(fragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    public F getPrimaryFragment() {
        return primaryFragment;
    }

    /**
     * 根据 limitToCount 设置 ViewPager 的预加载页数
     */
    public final void applyPageLimit() {
        if (viewPager == null) {
            return;
        }
        // For example, with 3 fragments the limit becomes 3, so every page stays created;
        // otherwise only one page on each side of the current one is kept.
        if (limitToCount) {
            viewPager.setOffscreenPageLimit(getCount());
        } else {
            viewPager.setOffscreenPageLimit(1);
        }
    }

    public void setLimitToCount(boolean limitToCount) {
        this.limitToCount = limitToCount;
        applyPageLimit();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @NonNull
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The fragment's hashCode serves as the item id, which the base adapter uses to tag and
        // find the fragment instance.
        return getItem(position).hashCode();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // This is an identity comparison; the cast assumes that every page object is an F.
        if (getPrimaryFragment() != object) {
            // 当前的Fragment发生改变时
            primaryFragment = (F) object;
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // 判断容器是否是ViewPager
        if (container instanceof ViewPager) {
            viewPager = ((ViewPager) container);
            applyPageLimit();
        }
    }
}
