/*
 * Binds each of the user's own review entries into a list row: store avatar, name, formatted date,
 * star score, a satisfied or dissatisfied delivery badge, optional review text and a three-column
 * grid of review pictures. Each time a row is bound, a fresh nested ImageAdapter is created and
 * given that entry's picture list. Clicks on the delete view are passed to the outer adapter's
 * child-click listener, so the host decides what removal means.
 */
package com.draravia.ydd.adapter.mine.comment

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ViewBindingAdapters
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.DateUtils
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.commlib.widget.StarBar
import com.draravia.ydd.R
import com.draravia.ydd.bean.mine.MyCommentBean

/**
 * 功能描述： ：我的评价的adapter
 */
class MyCommentAdapter : BaseQuickAdapter<MyCommentBean.ResBean.ListBean, BaseViewHolder>(R.layout.item_my_comment) {

    /**
     * Every view in the row is set again from the item, so a recycled row keeps nothing from an
     * earlier entry.
     */
    override fun convert(helper: BaseViewHolder, item: MyCommentBean.ResBean.ListBean) {
        val imgComment: ImageView = helper.getView(R.id.iv_comment_goods_pic) as ImageView
        ImageLoader2.loadRoundedImage(imgComment, item.storeAvatar, R.drawable.goods_item_bg, R.drawable.goods_item_bg, 10)
        helper.setText(R.id.tv_comment_name, item.storeName)
        helper.setText(R.id.tv_comment_time, DateUtils.formatTimestampAuto(item.createTime, "yyyy-MM-dd"))
        val barStar = helper.getView(R.id.bar_comment) as StarBar
        barStar.setStarMark(item.storeScore)
        // Only a deliverScore of exactly 1.0 counts as satisfied; any other value, such as 0.0 or
        // 0.5, shows the dissatisfied icon and label.
        helper.setImageResource(R.id.iv_comment_grade, if (item.deliverScore == 1.0f) R.drawable.order_satisfied_icon else R.drawable.order_dissatisfied_icon)
        helper.setText(R.id.tv_comment_grade, if (item.deliverScore == 1.0f) "满意" else "不满意")
        // Null or empty text hides the content view and clears it, so a recycled row cannot show
        // an earlier review.
        if (EmptyUtils.isEmpty(item.comment)) {
            helper.setGone(R.id.tv_comment_content, false)
            helper.setText(R.id.tv_comment_content, "")
        } else {
            helper.setGone(R.id.tv_comment_content, true)
            helper.setText(R.id.tv_comment_content, item.comment)
        }
        // This id comes from the com.fruitgarden.qiqiwan R class, not com.draravia.ydd.R.
        val recyclerView = helper.getView(com.fruitgarden.qiqiwan.R.id.recyclerView) as RecyclerView
        // A new layout manager and adapter are set on every bind, so the picture grid always shows
        // the pictures of the item now bound.
        recyclerView.layoutManager = GridLayoutManager(this.mContext, 3)
        val imageAdapter = ImageAdapter()
        recyclerView.adapter = imageAdapter
        imageAdapter.setNewData(item.pictures)
        // Registers the delete view for item-child clicks.
        helper.addOnClickListener(R.id.tv_comment_delete)
    }

    /**
     * Shows each picture URL with a corner radius of zero.
     */
    class ImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_comment_img) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val ivComment = helper.getView(R.id.iv_comment_img) as ImageView
            ViewBindingAdapters.loadRadiusImage(ivComment, item, 0, true)
        }
    }

}
