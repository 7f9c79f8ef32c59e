/*
 * Builds a contact profile in code, without a layout file, and fills it from the ContactItemBean
 * passed to initData. The constructors call init, which stacks the avatar, three text lines and
 * two buttons in that order. initData then sets their content and shows the delete button only for
 * friends. Both buttons act on the stored contact and report to the listener set with
 * setOnButtonClickListener. Deletion goes through the IM friendship manager first, and the
 * listener hears of it only after that call succeeds.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.draravia.commlib.utils.ImageLoader2;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Collections;

/**
 * A contact's profile: avatar, name, ID and remark, with a button that starts a chat and, for a
 * friend, one that deletes the friend (the IM friendship) before telling the listener.
 */
public class FriendProfileLayout extends LinearLayout {

    /**
     * Callbacks for the two buttons. onDeleteFriendClick is called only after a successful
     * deletion, and it receives the deleted id.
     */
    public interface OnButtonClickListener {
        void onStartConversationClick(ContactItemBean contact);

        void onDeleteFriendClick(String id);
    }

    private ImageView avatar;
    private TextView name;
    private TextView idText;
    private TextView remark;
    private Button chatButton;
    private Button deleteButton;
    /**
     * Null until initData receives a ContactItemBean. While it is null, both buttons do nothing.
     */
    private ContactItemBean contact;
    private OnButtonClickListener listener;

    public FriendProfileLayout(Context context) {
        super(context);
        init();
    }

    public FriendProfileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Context context = getContext();
        int margin = ContactListView.dp(context, 12);
        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(ContactListView.dp(context, 72), ContactListView.dp(context, 72));
        // The avatar and the chat button get twice the base margin, the name one margin, and the
        // ID and remark half of it, which spaces the column into groups.
        avatarParams.topMargin = margin * 2;
        addView(avatar, avatarParams);
        name = addText(18, 0xFF333333, margin);
        idText = addText(13, 0xFF999999, margin / 2);
        remark = addText(13, 0xFF999999, margin / 2);

        chatButton = new Button(context);
        chatButton.setText("发送消息");
        chatButton.setOnClickListener(v -> {
            // Both checks are needed because a tap can come before initData has run or before a
            // listener is set.
            if (listener != null && contact != null) {
                listener.onStartConversationClick(contact);
            }
        });
        LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = margin * 2;
        addView(chatButton, buttonParams);

        deleteButton = new Button(context);
        deleteButton.setText("删除好友");
        deleteButton.setOnClickListener(v -> deleteFriend());
        addView(deleteButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds a wrapping TextView at the end of the column, so the order of calls in init is the
     * order on screen.
     */
    private TextView addText(int sizeSp, int color, int topMargin) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        addView(text, params);
        return text;
    }

    /** Shows the contact passed to the profile screen (a ContactItemBean); anything else is ignored. */
    public void initData(Object data) {
        // Any other object, including null, leaves the views and the stored contact as they were.
        if (!(data instanceof ContactItemBean)) {
            return;
        }
        contact = (ContactItemBean) data;
        ImageLoader2.loadImage(contact.getAvatarUrl(), avatar, R.drawable.head_portrait, R.drawable.head_portrait);
        name.setText(contact.getDisplayName());
        idText.setText("ID：" + contact.getId());
        // An empty remark leaves the line blank instead of showing the label with nothing after
        // it.
        remark.setText(contact.getRemark().isEmpty() ? "" : "备注：" + contact.getRemark());
        // GONE rather than INVISIBLE, so a non-friend's profile leaves no empty space below the
        // chat button.
        deleteButton.setVisibility(contact.isFriend() ? VISIBLE : GONE);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    private void deleteFriend() {
        if (contact == null) {
            return;
        }
        // The id is read before the asynchronous call, so the listener gets the deleted id even if
        // initData shows another contact before the callback arrives.
        final String id = contact.getId();
        TIMFriendshipManager.getInstance().deleteFriends(Collections.singletonList(id), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On failure the contact stays shown and the listener is not called; the user only
                // sees a toast with the SDK's description.
                ToastUtil.toastShortMessage("删除好友失败：" + desc);
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onDeleteFriendClick(id);
                }
            }
        });
    }
}
