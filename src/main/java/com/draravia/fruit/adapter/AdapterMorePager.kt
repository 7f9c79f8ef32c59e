/*
 * Splits the chat panel's extra actions into ViewPager pages of four, each page a four-column grid
 * built in initRecycleView. Tapping an entry forwards its bean to MoreSelectListener.
 * instantiateItem inflates each page, fills it with its slice and returns the page view as its own
 * key.
 */
package com.draravia.fruit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.fruit.bean.ChatLayoutMoreBean
import com.draravia.ydd.R

class AdapterMorePager(
    private val mList: List<ChatLayoutMoreBean>,
    onItemClickListener: MoreSelectListener
) : PagerAdapter() {

    interface MoreSelectListener {
        fun onMoreSelected(bean: ChatLayoutMoreBean)
    }

    private val listener: MoreSelectListener = onItemClickListener

    /**
     * Page p holds list indices 4p to 4p+3, so with 6 entries page 1 holds indices 4 and 5.
     */
    fun initRecycleView(recyclerView: RecyclerView, page: Int, mContext: Context) {
        val adapter = object :
            BaseQuickAdapter<ChatLayoutMoreBean, BaseViewHolder>(R.layout.item_more) {
            override fun convert(helper: BaseViewHolder?, item: ChatLayoutMoreBean?) {
                helper?.setText(R.id.tvMore, item?.name)
                // The icon is optional; when present it is set as the view's background, and when
                // null the background is left unchanged.
                item?.icon?.let {
                    helper?.setBackgroundRes(R.id.ivMoreIcon, it)
                }
            }
        }
        // The tapped position is resolved against this page's slice, so it is forwarded as the
        // matching bean from the full list.
        adapter.setOnItemClickListener { _, _, position ->
            listener.onMoreSelected(adapter.data[position])
        }
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val mData: MutableList<ChatLayoutMoreBean> = mutableListOf()
        for (j in mList.indices) {
            if (j >= page * 4 && j < (page + 1) * 4) {
                mData.add(mList[j])
            }
        }
        adapter.setNewData(mData)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View);
    }

    override fun getCount(): Int {
        // Rounds up to whole pages: 5 entries give (5+3)/4 = 2 pages.
        return (mList.size + 3) / 4
    }

    /**
     * The returned view is the page key that isViewFromObject compares by identity and destroyItem
     * removes.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(container.context)
            .inflate(R.layout.item_more_viewpager, null)
        val recyclerView: RecyclerView = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView)
        initRecycleView(recyclerView, position, container.context)
        container.addView(view);
        return view;
    }

}
