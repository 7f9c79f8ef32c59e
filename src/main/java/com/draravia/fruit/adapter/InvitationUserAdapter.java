/*
 * Lists users as rows showing avatar with noble frame, nickname, gender icon, age, distance and
 * online state. bind fills a row from one InvitationUserBean list entry. Only the send-message
 * label is clickable. A tap on it passes a UserInfo built from the user's uid and nickname to the
 * click listener.
 */
package com.draravia.fruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import model.ModelCallback2;
import model.UserInfo;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.InvitationUserBean;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.utils.NobleStatusUtils;

import java.util.List;

public class InvitationUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<InvitationUserBean.ResBean.ListBean>  users;
    public Context context;

    /**
     * May stay null, in which case taps on the send-message label do nothing.
     */
    public ModelCallback2<UserInfo> clickListener;

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if(users != null){
            return users.size();
        }
        return 0;
    }

    public void setClickListener(ModelCallback2<UserInfo> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof InvitationUserViewHolder){
            ((InvitationUserViewHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.rec_invitation_user, parent, false);
        return new InvitationUserViewHolder(view);
    }

    public class InvitationUserViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public ImageView avatarStroke;
        public TextView nicknameText;
        public TextView onlineDot;
        public TextView onlineText;
        public ImageView genderIcon;
        public TextView ageText;
        public TextView locationText;
        public TextView sendMessageText;

        public InvitationUserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_mes_item_head);
            avatarStroke = itemView.findViewById(R.id.iv_mes_item_head_stroke);
            nicknameText = itemView.findViewById(com.fruitgarden.qiqiwan.R.id.tv_nick_name);
            onlineDot = itemView.findViewById(R.id.tv_online_status);
            onlineText = itemView.findViewById(R.id.tv_online);
            genderIcon = itemView.findViewById(R.id.iv_gender_icon);
            ageText = itemView.findViewById(R.id.tv_age_text);
            locationText = itemView.findViewById(R.id.tv_location_text);
            sendMessageText = itemView.findViewById(R.id.tv_send_mes);
        }

        /**
         * Each tap builds a new UserInfo holding only the user's uid and nickname.
         */
        private void onItemClicked(InvitationUserBean.ResBean.ListBean item, View view){

            if(clickListener != null){
                clickListener.onResult(new UserInfo(item.getUid(), item.getNickname()));
            }
        }


        public void bind(final int position){
            InvitationUserBean.ResBean.ListBean item = users.get(position);
            if(item == null){
                return;
            }

            ImageLoader2.loadImage(avatar, item.getAvatar(), 0, -1);
            // The frame image is chosen from the user's wealth level.
            NobleStatusUtils.setImageNobleHeadIcon(avatarStroke, item.getWealth_level());
            nicknameText.setText(item.getNickname());
            // Gender 1 shows the boy icon and 2 the girl icon. Any other value clears the image
            // and sets it INVISIBLE, which keeps the icon's space in the layout.
            if(item.getGender() == 1){
                setImageState(genderIcon, R.drawable.gender_boy, View.VISIBLE);

            }else if(item.getGender() == 2){
                setImageState(genderIcon, R.drawable.gender_girl, View.VISIBLE);
            }else {
                setImageState(genderIcon, R.color.transparent, View.INVISIBLE);
            }

            ageText.setText(item.getAbout_age());
            // The distance is rounded to the nearest whole number before the km suffix: 3.6 gives
            // "4km" and 2.4 gives "2km".
            locationText.setText(Math.round(item.getDistance()) +"km");

            // Only a value of 1 counts as online; any other value gives the grey dot and the
            // offline label.
            if(item.getOnline() == 1){
                onlineDot.setBackgroundResource(R.drawable.shape_round_green);
                onlineText.setText("在线");
            }else {
                onlineDot.setBackgroundResource(R.drawable.shape_round_grey);
                onlineText.setText("离线");
            }

            // The click is set on the send-message label, not on itemView, so a tap elsewhere in
            // the row does nothing.
            sendMessageText.setOnClickListener(view -> onItemClicked(item, view));


        }

    }

    /**
     * Sets the image and the visibility together, so a recycled row whose icon was hidden is shown
     * again once a gender is known.
     */
    public final void setImageState(ImageView imageView, int res, int visibility){
        imageView.setImageResource(res);
        imageView.setVisibility(visibility);
    }

    public InvitationUserAdapter(List<InvitationUserBean.ResBean.ListBean>  users, Context context){
        this.users = users;
        this.context = context;
    }
}
