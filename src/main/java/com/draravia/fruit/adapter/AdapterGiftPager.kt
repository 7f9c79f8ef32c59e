/*
 * Splits a flat gift list into ViewPager pages of eight gifts, each page a four-column grid driven
 * by an inline quick adapter. instantiateItem inflates a page and hands its RecyclerView to
 * initRecycleView, which reads the chat-pea balance and unlock cost, binds each cell and wires the
 * clicks. Tapping a cell moves the selection within that page. Tapping its select button reports
 * the gift to GiftSelectListener, except for a chat-pea entry whose balance is short. Selection
 * lives in the isSelect flags of the shared gift beans, so a page keeps it when it is rebuilt.
 */
package com.draravia.fruit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.bean.GiftListBean
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import app.ui.AppSession

class AdapterGiftPager(
    private val mGiftList: List<GiftListBean.ResBean.GiftBean>,
    onItemClickListener: GiftSelectListener
) : PagerAdapter() {

    /**
     * Both values are overwritten on every initRecycleView call and are shared by all pages, so
     * rebinding an older page uses the figures read by the most recently built page.
     */
    private var liaoBalance: Long = 0L
    private var userCoins: Long = 0L

    interface GiftSelectListener {
        fun onGiftSelected(bean: GiftListBean.ResBean.GiftBean)
    }

    private val clickListener: GiftSelectListener = onItemClickListener

    /**
     * Page p takes list indices p*8 up to (p+1)*8-1; with 19 gifts, page 1 holds indices 8..15 and
     * page 2 holds 16..18.
     */
    fun initRecycleView(recyclerView: RecyclerView, page: Int, mContext: Context) {
        liaoBalance = AppSession.getUserInfo().common.liao_blance
        userCoins = AppSession.getUnlockLiaoBeans();
        val giftAdapter = object :
            BaseQuickAdapter<GiftListBean.ResBean.GiftBean, BaseViewHolder>(R.layout.item_gift_select) {
            override fun convert(helper: BaseViewHolder?, item: GiftListBean.ResBean.GiftBean?) {
                val imageView = helper?.getView<ImageView>(R.id.giftIv)
                // A chat-pea cell shows the balance badge only while selected, uses fixed labels
                // and a fixed icon, and hides the price in favour of the balance description.
                if (item?.isChatPea == true) {
                    if (item.isSelect) {
                        helper?.setGone(R.id.giftTvFree, true)
                        helper?.setText(R.id.giftTvFree, "$liaoBalance" + "个")
                    } else {
                        helper?.setGone(R.id.giftTvFree, false)
                    }

                    helper?.setText(R.id.giftTvName, "聊豆")
                    helper?.setText(R.id.giftTvSend, "聊豆解锁")
                    helper?.setGone(R.id.giftTvChatPeaDesc, true)
                    // This uses the same comparison as the child-click guard below, so the text
                    // and the click agree: with a balance of 5 and a cost of 10, the cell shows
                    // the shortfall text and a tap only toasts.
                    if (liaoBalance >= userCoins) {
                        helper?.setText(
                            R.id.giftTvChatPeaDesc,
                            "${AppSession.getUserInfo().common.liao_blance}"
                        )
                    } else {
                        helper?.setText(R.id.giftTvChatPeaDesc, "聊豆不足")
                    }
                    helper?.setVisible(R.id.giftTvPrice, false)
                    helper?.setGone(R.id.giftTvLiaoSelect, true)
                    helper?.setGone(R.id.giftTvPriceSelect, false)
                    helper?.setImageResource(R.id.giftIv, R.drawable.icon_chat_pea)
                } else {
                    // A gift_free_type of 1 shows the free badge and blanks both price views; any
                    // other value hides the badge and shows gift_price in both.
                    if (item?.gift_free_type == 1) {
                        helper?.setGone(R.id.giftTvFree, true)
                        helper?.setText(R.id.giftTvFree, "免费")
                    } else {
                        helper?.setGone(R.id.giftTvFree, false)
                    }
                    helper?.setText(R.id.giftTvName, item?.gift_name)
                    helper?.setText(R.id.giftTvSend, "发送")
                    helper?.setGone(R.id.giftTvChatPeaDesc, false)
                    helper?.setVisible(R.id.giftTvPrice, true)
                    helper?.setGone(R.id.giftTvLiaoSelect, false)
                    if (item?.gift_free_type == 1) {
                        helper?.setText(R.id.giftTvPriceSelect, "")
                        helper?.setText(R.id.giftTvPrice, "")
                    } else {
                        helper?.setText(R.id.giftTvPriceSelect, "${item?.gift_price}")
                        helper?.setText(R.id.giftTvPrice, "${item?.gift_price}")
                    }
                    // Loads gift_picture into the icon, passing goods_item_bg for both fallback
                    // drawables.
                    ImageLoader2.loadImageWithError(
                        imageView,
                        item?.gift_picture,
                        R.drawable.goods_item_bg,
                        R.drawable.goods_item_bg,
                        0
                    )
                }


                // A selected cell shows the select overlay and the selected bottom bar, while an
                // unselected one shows only the unselected bottom bar.
                if (item?.isSelect == true) {
                    helper?.setGone(R.id.giftRlSelect, true)
                    helper?.setGone(R.id.giftRlUnSelectBottom, false)
                    helper?.setGone(R.id.giftRlSelectBottom, true)
                } else {
                    helper?.setGone(R.id.giftRlSelect, false)
                    helper?.setGone(R.id.giftRlUnSelectBottom, true)
                    helper?.setGone(R.id.giftRlSelectBottom, false)
                }
                // Registers giftRlSelect for child clicks, so a tap on it goes to the send handler
                // and not to the item-click selection listener.
                helper?.addOnClickListener(R.id.giftRlSelect)
            }
        }
        // A chat-pea item is blocked while the balance is below the unlock cost; every other tap
        // is forwarded with the bean at that position.
        giftAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (giftAdapter.getItem(position)?.isChatPea == true && liaoBalance < userCoins) {
                ToastUtil.toastLongMessage("聊豆不足")
            } else {
                clickListener.onGiftSelected(giftAdapter.data[position])
            }

        }
        giftAdapter.setOnItemClickListener(GiftItemClickListener(giftAdapter))
        val layoutManager = GridLayoutManager(mContext, 4)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = giftAdapter
        val mData: MutableList<GiftListBean.ResBean.GiftBean> = mutableListOf()
        for (j in mGiftList.indices) {
            // Keeps only this page's slice of eight from the full list.
            if (j >= page * 8 && j < (page + 1) * 8) {
                mData.add(mGiftList[j])
            }
        }
        //默认选中第一个
        if (mData.none { it.isSelect }) mData[0].isSelect = true
        // Because the default flag is written on the shared bean, the page keeps that selection
        // when the pager rebuilds it.
        giftAdapter.setNewData(mData)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View);
    }

    override fun getCount(): Int {
        // Rounds up to whole pages: 17 gifts give (17+7)/8 = 3 pages, 16 give 2, and an empty list
        // gives 0.
        return (mGiftList.size + 7) / 8
    }

    /**
     * The inflated page view is added to the container and returned as its own key, which
     * isViewFromObject matches by identity and destroyItem removes.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = LayoutInflater.from(container.context)
            .inflate(R.layout.item_gift_viewpager, null)
        val recyclerView: RecyclerView = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView)
        initRecycleView(recyclerView, position, container.context)
        container.addView(view);
        return view;
    }


    /**
     * Sets isSelect true only for the tapped position in this adapter's list and then refreshes
     * all of it, so the selection is exclusive within a page but items on other pages keep their
     * flags.
     */
    class GiftItemClickListener(val mAdapter: BaseQuickAdapter<GiftListBean.ResBean.GiftBean, BaseViewHolder>) :
        BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            for (i in mAdapter.data.indices) {
                mAdapter.data[i].isSelect = position == i
            }
            mAdapter.notifyDataSetChanged()
        }

    }
}
