/*
 * Hosts a two-tab pager, with a family page and a shop page, inside a layout whose back button
 * closes the hosting activity. The SlidingTabLayout is bound to the ViewPager, and a page-change
 * listener keeps the selected tab title at 18sp while the other titles drop back to 15sp.
 */
package com.draravia.fruit.fragment

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.fruitgarden.qiqiwan.R
import com.draravia.commlib.base.BaseFragment
import com.draravia.ydd.adapter.main.MainTabAdapter

class FamilyFragment : BaseFragment() {

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var backImg: ImageView

    override fun getLayoutId(): Int {
        return com.draravia.ydd.R.layout.act_fruit_web
    }

    override fun init() {

        viewPager = findView(R.id.viewpager)
        tabLayout = findView(R.id.tabLayout)
        backImg = findView(R.id.mIvBack)

        val myFragments: MutableList<Fragment> = ArrayList()
        val familyPageFragment: FamilyPageFragment = FamilyPageFragment.newInstance(null)
        myFragments.add(familyPageFragment)
        myFragments.add(ShopFragment())
        val titles: List<String?> = arrayListOf("合作社", "购物")
        val mTabAdapter = MainTabAdapter(childFragmentManager, myFragments, titles)
        // With only two pages, a limit of 2 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setAdapter(mTabAdapter)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Every title is reset first, so only the newly selected one ends up enlarged.
                tabLayout.setTextsize(15f)
                val titleView = tabLayout.getTitleView(position)
                titleView.setTextSize(18f)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        tabLayout.setViewPager(viewPager)
        // The starting tab is enlarged here directly, using the currentTab that setViewPager has
        // just set.
        val titleView = tabLayout.getTitleView(tabLayout.currentTab)
        titleView.setTextSize(18f)
        backImg.visibility = View.VISIBLE
        backImg.setOnClickListener { v -> activity?.finish() }

    }
}
