/*
 * Binds each row of a goods comment list: star score, author name and avatar, a badge for the
 * viewer's own comment, date, text and a three-column grid of pictures. The picture grid gets a
 * fresh inner BaseQuickAdapter on every bind.
 */
package com.draravia.ydd.adapter.goods

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.DateUtils
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.commlib.widget.StarBar
import com.draravia.ydd.R
import com.draravia.ydd.bean.goods.CommentListBean

class CommentListAdapter(layoutResId: Int = R.layout.item_comment_list) :
    BaseQuickAdapter<CommentListBean.ResBean.CommentsBean, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder?, bean: CommentListBean.ResBean.CommentsBean?) {
        val art_photo: ImageView? = holder?.getView(R.id.itemCommentPhoto)
        // A missing score shows zero stars.
        holder?.getView<StarBar>(R.id.commentStar)?.setStarMark(bean?.score?:0f)
        // For anonymous == 1 the name becomes "匿名" and the avatar is never loaded; head_portrait
        // is used for both fallback images.
        if (bean?.anonymous == 1) {
            holder?.setText(R.id.itemCommentName, "匿名")
            ImageLoader2.loadImage(
                "",
                art_photo,
                R.drawable.head_portrait,
                R.drawable.head_portrait)
        } else {
            ImageLoader2.loadImage(
                bean?.avatar,
                art_photo,
                R.drawable.head_portrait,
                R.drawable.head_portrait)
            holder?.setText(R.id.itemCommentName, bean?.name)
        }
        // setGone shows the view when its flag is true, so the badge appears only when isMe is 1.
        holder?.setGone(R.id.commentIsMe, bean?.isMe==1)
        // A null createTime is formatted as timestamp 0.
        holder?.setText(
            R.id.itemCommentTime,
            DateUtils.formatTimestampAuto(
                bean?.createTime?:0L,
                "yyyy-MM-dd"
            )
        )

        holder?.setText(R.id.itemCommentContent, bean?.comment)

        val itemCommentRecyclePic:RecyclerView? = holder?.getView(R.id.itemCommentRecyclePic)

        if (EmptyUtils.isEmpty(bean?.pictures)){
            itemCommentRecyclePic?.visibility = View.GONE
        }else{
            itemCommentRecyclePic?.visibility = View.VISIBLE
            // The layout manager and adapter are rebuilt on each bind, replacing whatever a
            // recycled row held.
            val layoutManager = GridLayoutManager(mContext,3)
            itemCommentRecyclePic?.layoutManager = layoutManager
            val adapterImage = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_comment_image){
                override fun convert(holder: BaseViewHolder?, item: String?) {
                    // A null picture URL is passed as an empty string; each tile is drawn with
                    // corner radius 10.
                    ImageLoader2.loadRoundedImage(holder?.getView(R.id.itemCommentIvPic),item?:"",R.drawable.goods_item_bg,R.drawable.goods_item_bg,10)
                }

            }
            itemCommentRecyclePic?.adapter = adapterImage
            adapterImage.setNewData(bean?.pictures)
        }
    }

}
