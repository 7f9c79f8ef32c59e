/*
 * Splits a gift list into ViewPager pages of eight, each a four-column grid of up to two rows, and
 * tracks the chosen gift through each Gift's isSelect flag. The pager calls instantiateItem, which
 * builds a page view, fills it through initRecycleView and returns the view itself as the page key
 * for isViewFromObject and destroyItem. Tapping a card selects it through GiftItemClickListener.
 * Tapping the selected card's giftRlSelect area passes that Gift to the OnGiftClickListener. The
 * Gift objects are shared with the constructor's list, so selection flags survive a page being
 * destroyed and rebuilt.
 */
package com.draravia.fruit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftNewList
import app.ui.AppSession

class AdapterGiftNewPager(
    mGiftList: List<GiftNewList.Gift>,
    private val onItemClickListener: OnGiftClickListener
) : PagerAdapter() {
    private val giftList = mGiftList
    /**
     * Rounds up: 17 gifts give (17+7)/8 = 3 pages, the last holding gift 16 alone; an empty list
     * gives no pages.
     */
    override fun getCount(): Int = (giftList.size + 7) / 8
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_gift_viewpager, null)
        val recyclerView: RecyclerView = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView)
        initRecycleView(recyclerView, position, container.context)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
    /**
     * Both are overwritten whenever initRecycleView builds a page, so they hold the values read
     * for the latest page built.
     */
    var liaoBalance = 0L
    var userId = 0L
    /**
     * 礼物列表
     *
     * @param recyclerView 礼物列表
     * @param position 页码
     */
    fun initRecycleView(recyclerView: RecyclerView, position: Int, context: Context) {
        var userInfo = AppSession.getUserInfo()
        liaoBalance = userInfo.common.liao_blance
        userId = AppSession.getUnlockLiaoBeans()
        var mAdapter = object :
            BaseQuickAdapter<GiftNewList.Gift, BaseViewHolder>(R.layout.item_gift_select) {
            override fun convert(holder: BaseViewHolder?, item: GiftNewList.Gift?) {
                val giftImg = holder?.getView<ImageView>(R.id.giftIv)
                // In this library setGone(id, true) shows the view and false removes it from
                // layout, so free gifts (type 1) show the 免费 tag.
                if (item?.gift_free_type == 1) {
                    holder?.setGone(R.id.giftTvFree, true)
                    holder?.setText(R.id.giftTvFree, "免费")
                } else {
                    holder?.setGone(R.id.giftTvFree, false)
                }
                holder?.setText(R.id.giftTvName, item?.gift_name)
                holder?.setText(R.id.giftTvSend, "赠${item?.extra_bean}金豆")
                holder?.setGone(R.id.giftTvChatPeaDesc, false)
                holder?.setVisible(R.id.giftTvPrice, true)
                // Free gifts blank both price texts; other gifts show gift_price with the 萌币
                // suffix in both the normal and the selected price view.
                if (item?.gift_free_type == 1) {
                    holder?.setText(R.id.giftTvPriceSelect, "")
                    holder?.setText(R.id.giftTvPrice, "")
                } else {
                    holder?.setText(R.id.giftTvPriceSelect, "${item?.gift_price}萌币")
                    holder?.setText(R.id.giftTvPrice, "${item?.gift_price}萌币")
                }
                ImageLoader2.loadImageWithError(
                    giftImg,
                    item?.gift_picture,
                    R.drawable.goods_item_bg,
                    R.drawable.goods_item_bg,
                    0
                )
                // Selected cards show the giftRlSelect overlay and its bottom bar; unselected
                // cards show only the plain bottom bar.
                if (item != null && item.isSelect) {
                    holder?.setGone(R.id.giftRlSelect, true)
                    holder?.setGone(R.id.giftRlUnSelectBottom, false)
                    holder?.setGone(R.id.giftRlSelectBottom, true)
                } else {
                    holder?.setGone(R.id.giftRlSelect, false)
                    holder?.setGone(R.id.giftRlUnSelectBottom, true)
                    holder?.setGone(R.id.giftRlSelectBottom, false)
                }
                // Sends taps on giftRlSelect to onItemChildClickListener rather than the item
                // click listener; that view is gone on unselected cards, so only the selected card
                // can be sent.
                holder?.addOnClickListener(R.id.giftRlSelect)
            }
        }
        mAdapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // position indexes this page's slice, not the full gift list.
                onItemClickListener.onGiftClick(mAdapter.data.get(position))
            }
        }
        // A tap elsewhere on a card changes the selection only within this page, because the
        // listener holds this page's adapter.
        mAdapter.onItemClickListener =
            GiftItemClickListener(
                mAdapter
            )
        val manager: LinearLayoutManager = GridLayoutManager(context, 4)
        manager.orientation = LinearLayout.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        //添加数据
        val dataList: MutableList<GiftNewList.Gift> =
            ArrayList()
        for (i in giftList.indices) {
            // Keeps indices in [position*8, position*8+8): page 2 takes gifts 16 to 23.
            if (i >= position * 8 && i < (position + 1) * 8) {
                dataList.add(giftList[i])
            }
        }
        // Every page within getCount holds at least one gift. The first gift of a page starts
        // selected unless a rebuilt page still holds the earlier choice.
        if (dataList.none { it.isSelect }) dataList.get(0)?.isSelect = true
        mAdapter.setNewData(dataList)
    }

    /**
     * 礼物item点击事件
     */
    interface OnGiftClickListener {
        fun onGiftClick(gift: GiftNewList.Gift)
    }
}
