/*
 * Shows the order list as five swipeable pages under a sliding tab bar. init builds one
 * YddOrderFragment per tab, hands the fragments and titles to YddOrdersTabAdapter and binds the
 * tab bar to the pager. setListeners then keeps the pager and the tab bar on the same index in
 * both directions.
 */
package com.draravia.ydd.activity.order

import androidx.viewpager.widget.ViewPager
import com.draravia.commlib.base.BaseActivity
import com.draravia.ydd.R
import com.draravia.ydd.adapter.order.YddOrdersTabAdapter
import com.draravia.ydd.fragment.order.YddOrderFragment
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener

///订单管理页面
class YddOrderManagementActivity : BaseActivity() {

    /**
     * Both getters run findViewById on every access, so they return views only once the content
     * view holding these ids has been set.
     */
    private val mViewPager: ViewPager get() = findViewById(R.id.mViewPager)
    private val mTabLayout: SlidingTabLayout get() = findViewById(R.id.mTabLayout)

    private lateinit var tabAdapter:YddOrdersTabAdapter

    private var titles = mutableListOf<String>()
    private var fragments = mutableListOf<YddOrderFragment>()

    override fun getLayoutId(): Int {return R.layout.activity_ydd_order_management}

    override fun init() {
        initLeftTitleBar("订单",30, true)

        val mTitles = arrayOf("全部订单","待支付","待收货","已收货","退货退款")
        // Tab i gets fragment newInstance(i, 1) and title mTitles[i], so fragments and titles stay
        // index-aligned; the range 0..4 must match the five titles.
        for (i in 0..4){
            fragments.add(YddOrderFragment.newInstance(i, 1))
            titles.add(mTitles[i])
        }

        tabAdapter =
            YddOrdersTabAdapter(supportFragmentManager, fragments, titles)
        mViewPager.adapter = tabAdapter

        mTabLayout.setViewPager(mViewPager)
    }

    override fun setListeners() {
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                mTabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                mViewPager.currentItem = position
            }
        })
    }
}
