/*
 * Pages a gift list eight at a time in a ViewPager, and each page shows its gifts in a four-column
 * grid filled by a BaseQuickAdapter. instantiateItem inflates a page, gives its grid that page's
 * slice of gifts and sets up click handling. The page view itself is the key that isViewFromObject
 * and destroyItem compare. selectedGift and filterType are shared by every page. Clicks change
 * selectedGift and report the change through GiftClickListener, and filterType limits which gifts
 * respond to clicks.
 */
package com.draravia.fruit.lantaren.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.ClickUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftNewList

class AdapterVoiceChatRoomGiftPager(
    private val mGiftList: List<GiftNewList.Gift>
    , onItemClickListener: GiftClickListener
) :
    PagerAdapter() {
    private val itemClickListener: GiftClickListener

    interface GiftClickListener {
        fun onGiftSelected(gift: GiftNewList.Gift)
        fun onGiftDeselected(gift: GiftNewList.Gift)
    }

    /**
     * Rounds up: 17 gifts give (17 + 7) / 8 = 3 pages, the last holding one gift, and an empty
     * list gives 0 pages.
     */
    override fun getCount(): Int {
        // 每页8个礼物，计算页数
        return (mGiftList.size + 7) / 8 // 向上取整
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * The returned object is the view added to the container, so isViewFromObject can match it by
     * identity and destroyItem can remove it.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            LayoutInflater.from(container.context).inflate(R.layout.item_voice_chatroom_gift_viewpager, null)
        val context = container.context
        initRecycleView(view, position, context)
        container.addView(view)
        return view
    }

    /**
     * Builds one page: it binds the grid adapter, copies this page's slice of mGiftList and
     * installs the click handler that updates the shared selection.
     */
    fun initRecycleView(view: View, position: Int, context: Context) {
        val recyclerView = view.findViewById<RecyclerView>(com.fruitgarden.qiqiwan.R.id.recyclerView)
        val mAdapter = object :
            BaseQuickAdapter<GiftNewList.Gift, BaseViewHolder>(R.layout.item_voice_chatroom_gift_select) {
            override fun convert(helper: BaseViewHolder?, item: GiftNewList.Gift?) {
                val giftIv: ImageView? = helper?.getView<ImageView>(R.id.giftIv)

                helper?.setVisible(R.id.giftlucky,item?.lucky==1)

                helper?.setText(R.id.giftTvName, item?.gift_name)
                helper?.setText(R.id.giftTvSend, "${item?.gift_price}" + "萌币")
                helper?.setVisible(R.id.giftTvPrice,true)

                // Gifts with free type 1 blank both price labels; the others show the name and
                // price in the selected-state labels.
                if (item?.gift_free_type==1){
                    helper?.setText(R.id.giftTvPriceSelect, "")
                    helper?.setText(R.id.giftTvPrice, "")
                }else{
                    helper?.setText(R.id.giftTvPriceSelect, item?.gift_name)
                    helper?.setText(R.id.giftTvPrice, "${item?.gift_price}" + "萌币")
                }

                ImageLoader2.loadImage(
                    giftIv, item?.gift_picture, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 0
                )
                // isSelect picks which of the selected and unselected layouts are shown; a null
                // item falls into the unselected branch.
                if (item != null && item.isSelect) {
                    helper?.setGone(
                        R.id.giftRlSelect,
                        true
                    )
                    helper?.setGone(
                        R.id.giftRlUnSelectBottom,
                        false
                    )
                    helper?.setGone(
                        R.id.giftRlSelectBottom,
                        true
                    )
                } else {
                    helper?.setGone(
                        R.id.giftRlSelect,
                        false
                    )
                    helper?.setGone(
                        R.id.giftRlUnSelectBottom,
                        true
                    )
                    helper?.setGone(
                        R.id.giftRlSelectBottom,
                        false
                    )
                }
            }
        }
        val staggeredGridLayoutManager: LinearLayoutManager = GridLayoutManager(context, 4)
        staggeredGridLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.adapter = mAdapter

        // Page position holds indices 8 * position through 8 * position + 7, so page 1 of 20 gifts
        // holds indices 8 to 15.
        val pageGiftList: MutableList<GiftNewList.Gift> = ArrayList()
        for (i in mGiftList.indices) {
            if (i >= 8 * position && i < 8 * (position + 1)) {
                pageGiftList.add(mGiftList[i])
            }
            // This test holds only at i = 7 on page 0. With eight or more gifts, that page's first
            // gift is selected and reported if nothing is selected yet, and its isSelect then
            // mirrors selectedGift.
            if (i >= 8 * position && i + 1 == 8) {
                if (selectedGift == null) {
                    selectedGift = pageGiftList[0]
                    itemClickListener.onGiftSelected(pageGiftList[0])
                }
                pageGiftList[0].isSelect = selectedGift?.gift_id == pageGiftList[0].gift_id
            }
        }
        mAdapter.setNewData(pageGiftList)
        // The lambda's position is the index within this page's data, not within mGiftList.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val giftList = mAdapter.data[position]
            // A nonzero filterType ignores clicks on gifts whose gift_free_type differs; with
            // filterType 2, clicking a type-1 gift does nothing.
            if (filterType!=0 && giftList.gift_free_type!=filterType ){
                return@setOnItemClickListener
            }

            // When ClickUtils.isRapidClick() returns true, clicking the gift already held in
            // selectedGift clears it and reports deselection; in every other case the clicked gift
            // becomes the selection and is reported.
            if (ClickUtils.isRapidClick()) {
                // 如果当前选择的礼物被再次点击，取消选择
                if (selectedGift != null && selectedGift!!.gift_id == giftList.gift_id) {
                    selectedGift = null
                    // 通知选中状态变化
                    itemClickListener.onGiftDeselected(giftList)
                } else {
                    selectedGift = giftList
                    // 通知选中状态变化
                    itemClickListener.onGiftSelected(giftList)
                }
            } else {
                selectedGift = giftList
                itemClickListener.onGiftSelected(giftList)
            }

            // Only the clicked row on this page is flagged as selected before the redraw; other
            // pages keep their flags until they are rebuilt.
            val iteratorList: List<GiftNewList.Gift> = mAdapter.data
            for (i2 in iteratorList.indices) {
                iteratorList[i2].isSelect = position == i2
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Removes the view that instantiateItem returned for this position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    // 当前选中的礼物
    var selectedGift: GiftNewList.Gift? = null

    // 过滤条件
    var filterType = 0

    init {
        itemClickListener = onItemClickListener
    }
}
