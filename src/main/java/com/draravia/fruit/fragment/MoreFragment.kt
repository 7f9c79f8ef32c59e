/*
 * Shows a pager of extra chat actions and passes a tapped item to whoever registered through
 * setListener. init builds a one-entry list and hands it to AdapterMorePager, whose callback
 * forwards the chosen bean to the listener. Separately, getCachedView remembers view lookups by id
 * until onDestroyView clears them.
 */
package com.draravia.fruit.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.draravia.commlib.base.BaseFragment
import com.draravia.fruit.adapter.AdapterMorePager
import com.draravia.fruit.bean.ChatLayoutMoreBean
import com.draravia.ydd.R

class MoreFragment : BaseFragment() {
    lateinit var viewPager: ViewPager
    /**
     * Null until setListener runs, so taps before then are dropped by the safe call; it is read on
     * each click, so registering after init still takes effect.
     */
    private var listener: OnItemSelectedListener? = null

    override fun init() {
        viewPager = findView<ViewPager>(R.id.viewPagerMore)
        // 1. 准备数据
        val items = mutableListOf<ChatLayoutMoreBean>().apply {
            add(ChatLayoutMoreBean(0, R.drawable.icon_join_family, "家族邀请"))
        }

        // 2. 创建适配器
        val adapter = AdapterMorePager(items, object : AdapterMorePager.MoreSelectListener {
            override fun onMoreSelected(gameType: ChatLayoutMoreBean) {
                // 点击回调
                listener?.onItemSelected(gameType)
            }
        })

        // 3. 设置ViewPager适配器
        viewPager.adapter = adapter

    }

    fun setListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    interface OnItemSelectedListener {
        fun onItemSelected(item: ChatLayoutMoreBean)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_more
    }

    /**
     * Created on the first getCachedView call, so it stays null, and clearViewCache does nothing,
     * if no lookup ever happened.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Fragment销毁时清除缓存
        clearViewCache()
    }

    /**
     * 带缓存的findView方法
     */
    fun getCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            // Returns null without caching when the fragment has no root view or the id is not
            // found, so a later call tries the lookup again.
            view = getView()?.findViewById(viewId) ?: return null
            viewCache!![viewId] = view
        }
        return view
    }
}
