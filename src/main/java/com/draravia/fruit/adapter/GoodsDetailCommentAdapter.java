/*
 * Shows the comments on a goods detail screen, one row per CommentlistItemBean with avatar,
 * nickname, VIP badge, time and text. The list is fixed when the adapter is built.
 * onCreateViewHolder inflates item_detail_comment, and onBindViewHolder copies one comment's
 * fields into the holder's views.
 */
package com.draravia.fruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.ydd.R;
import com.draravia.ydd.bean.main.CommentlistItemBean;

import java.util.List;

public class GoodsDetailCommentAdapter extends RecyclerView.Adapter<GoodsDetailCommentAdapter.GoodsDetailCommentViewHolder> {

    public final Context context;
    /**
     * The reference is final, but the list's contents can still change from outside; the adapter
     * must be notified when they do.
     */
    public final List<CommentlistItemBean> comments;

    public GoodsDetailCommentAdapter(Context context, List<CommentlistItemBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {

        // A null or empty list gives zero rows.
        return comments == null || comments.size() == 0 ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsDetailCommentViewHolder holder, int position) {

        // Guards against a null or empty list. Since getItemCount returns 0 in that case,
        // RecyclerView does not call bind then.
        if (comments == null || comments.size() == 0) {
            return;
        }
        CommentlistItemBean comment = comments.get(position);
        holder.nicknameText.setText(comment.getNickname());
        // The badge shows only for a grade above zero. For any other grade it is GONE and takes no
        // space.
        holder.vipIcon.setVisibility(comment.getGrade() > 0 ? View.VISIBLE : View.GONE);
        holder.timeText.setText(comment.getCreate_time());
        holder.contentText.setText(comment.getContent());
        ImageLoader2.loadImage(holder.avatar, comment.getAvatar(), R.drawable.head_portrait, -1);
    }

    @NonNull
    @Override
    public GoodsDetailCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_detail_comment, parent, false);
        return new GoodsDetailCommentViewHolder(inflate);
    }

    public class GoodsDetailCommentViewHolder extends RecyclerView.ViewHolder {

        public TextView nicknameText, timeText, contentText;
        public ImageView avatar, vipIcon;

        public GoodsDetailCommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_head);
            // The nickname id is read from a different R class than the other views.
            nicknameText = itemView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
