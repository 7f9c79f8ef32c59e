/*
 * Inflates the chat screen and keeps its parts, leaving the choice of manager to subclasses
 * through getChatManager. initDefault wires the parts together: the title bar's back button closes
 * the activity, messages from the input bar go to sendMessage, recording states drive the hint,
 * and the list's load-more asks the manager for older pages. Loading and sending always go through
 * getChatManager at call time. exitChat stops voice, frees the adapter, and clears the manager's
 * open chat.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.base.MoreClickCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat screen's body: title bar, order notice, the message list, the mic-link bar, the input
 * bar, and the hint shown while recording voice. It sends what the input bar builds through its
 * ChatManagerKit.
 */
public abstract class AbsChatLayout extends LinearLayout {
    /** Set while a chat shows over a running game (the game's own controls are hidden). */
    public static boolean needHideGame = false;

    /**
     * Created once by initDefault and kept on later calls; it is null before that, which
     * getDataList and exitChat allow for.
     */
    protected MessageListAdapter mAdapter;
    private TitleBarLayout titleBar;
    private NoticeLayout noticeLayout;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private View chatMicView;
    private ImageView mic1Holder;
    private ImageView mic2Holder;
    private ImageView chatMicMute;
    private View petFrameLayout;
    private View listLl;
    private View finishButton;
    private View recordingGroup;
    private ImageView recordingIcon;
    private TextView recordingTips;

    public AbsChatLayout(Context context) {
        super(context);
        init();
    }

    public AbsChatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so every view field is set before initDefault or any getter
     * runs.
     */
    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.chat_layout, this);
        titleBar = findViewById(R.id.chat_title_bar);
        noticeLayout = findViewById(R.id.chat_notice_layout);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
        chatMicView = findViewById(R.id.chat_mic_view);
        mic1Holder = findViewById(R.id.chat_mic1_holder);
        mic2Holder = findViewById(R.id.chat_mic2_holder);
        chatMicMute = findViewById(R.id.chat_mic_mute);
        petFrameLayout = findViewById(R.id.chat_pet_frame_layout);
        listLl = findViewById(R.id.chat_list_ll);
        finishButton = findViewById(R.id.chat_finish);
        recordingGroup = findViewById(R.id.voice_recording_view);
        recordingIcon = findViewById(R.id.recording_icon);
        recordingTips = findViewById(R.id.recording_tips);
    }

    /** The manager of this kind of chat. */
    public abstract ChatManagerKit getChatManager();

    /** Wires the title bar, the input bar and the message list; the chat loads when it is set. */
    public void initDefault() {
        // The back button closes the screen only when the layout's context is an Activity; in any
        // other context the click does nothing.
        titleBar.setOnLeftClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // Messages from the input bar are sent as new ones (retry false) with no callback; a
        // failure still shows its toast inside sendMessage.
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false, null));
        inputLayout.setChatInputHandler(new RecordingHint());
        // Calling initDefault again keeps the same adapter instead of attaching a new one, so the
        // store that ChatLayout set on it stays in place.
        if (mAdapter == null) {
            mAdapter = new MessageListAdapter();
            messageLayout.setAdapter(mAdapter);
        }
        // getChatManager is asked at each load-more, so older pages come from whichever chat the
        // subclass reports at that moment.
        messageLayout.setLoadMoreMessageHandler(() -> getChatManager().loadMoreMessages());
    }

    /** Reads the chat's messages again. */
    public void loadMessages() {
        getChatManager().loadChatMessages();
    }

    /**
     * Same as loadMessages: reloads the newest page into the store.
     */
    public void synchronizeMsgData() {
        loadMessages();
    }

    /**
     * Passes msg to the manager, which adds it to the list as sending before any answer arrives;
     * retry true resends an entry already in the list instead of adding one. Every failure is
     * toasted with its error text before callback.onFail runs.
     */
    public void sendMessage(MessageInfo msg, boolean retry, final OnChatCallback callback) {
        getChatManager().sendMessage(msg, retry, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage(errMsg);
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Builds a text message from text and sends it through the same path.
     */
    public void sendMessage(String text, boolean retry, OnChatCallback callback) {
        sendMessage(MessageInfoUtil.buildTextMessage(text), retry, callback);
    }

    /** The chat's messages, as a copy. */
    public List<MessageInfo> getDataList() {
        // Returns a fresh list on each call, so the caller can change it without touching the
        // adapter; it is empty before initDefault.
        return mAdapter == null ? new ArrayList<>() : new ArrayList<>(mAdapter.getDataSource());
    }

    /** Stops voice and leaves the chat. */
    public void exitChat() {
        // Playback and recording are stopped first so no voice keeps running once the chat closes.
        // destroyChat then clears the manager's open chat, after which sends answer with an error.
        AudioPlayer.getInstance().stopPlay();
        AudioPlayer.getInstance().stopRecord();
        if (mAdapter != null) {
            mAdapter.release();
        }
        getChatManager().destroyChat();
    }

    public void setShowAloneMoeCoinPayDialog(MoreClickCallBack callBack) {
        getChatManager().setShowAloneMoeCoinPayDialog(callBack);
    }

    /** Shows the close button, which calls listener. */
    public void onFinishClickListener(OnClickListener listener) {
        // Makes the button visible and attaches listener; a later call replaces the listener.
        finishButton.setVisibility(VISIBLE);
        finishButton.setOnClickListener(listener);
    }

    /**
     * GONE, not INVISIBLE, so the hidden frame takes no space in the layout.
     */
    public void setPetFrameLayoutVisibility(boolean visible) {
        petFrameLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setListLlVisibility(boolean visible) {
        listLl.setVisibility(visible ? VISIBLE : GONE);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return noticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public View getChatMicView() {
        return chatMicView;
    }

    public ImageView Mic1Holder() {
        return mic1Holder;
    }

    public ImageView Mic2Holder() {
        return mic2Holder;
    }

    public ImageView getChatMicMute() {
        return chatMicMute;
    }

    /**
     * Told once per send whether it ended in success or failure.
     */
    public interface OnChatCallback {
        void onSuccess();

        void onFail();
    }

    /** The hint over the list while voice is recorded. */
    private class RecordingHint implements InputLayout.ChatInputHandler {
        @Override
        public void onInputAreaClick() {
            // A tap on the message box scrolls the list to its newest message.
            messageLayout.scrollToEnd();
        }

        @Override
        public void onRecordStatusChanged(int status) {
            // Status values come from InputLayout.ChatInputHandler. Each end state keeps the hint
            // up for a short delay so its text can be read.
            switch (status) {
                case RECORD_START:
                    // Stops any voice that is playing so it does not mix into the recording.
                    AudioPlayer.getInstance().stopPlay();
                    recordingGroup.setVisibility(VISIBLE);
                    // The icon is set before startAnimation, which animates only when the drawable
                    // is an AnimationDrawable.
                    recordingIcon.setImageResource(R.drawable.recording_volume);
                    startAnimation(true);
                    recordingTips.setTextColor(Color.WHITE);
                    recordingTips.setText(R.string.down_cancle_send);
                    // Clears the red background a cancel may have set, because RECORD_START is
                    // sent again when the finger slides back down.
                    recordingTips.setBackground(null);
                    break;
                case RECORD_CANCEL:
                    startAnimation(false);
                    recordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel);
                    recordingTips.setText(R.string.up_cancle_send);
                    recordingTips.setBackgroundResource(R.drawable.voice_red_btn_bg);
                    // The hint disappears after 500 ms; the hide runs on the UI thread through the
                    // view's postDelayed.
                    postDelayed(() -> recordingGroup.setVisibility(GONE), 500);
                    break;
                case RECORD_TOO_SHORT:
                case RECORD_FAILED:
                    startAnimation(false);
                    recordingIcon.setImageResource(R.drawable.ic_volume_dialog_length_short);
                    // One branch serves both states, and the status picks the tip text.
                    recordingTips.setText(status == RECORD_TOO_SHORT ? R.string.say_time_short : R.string.record_fail);
                    // Stays for 1000 ms, twice as long as a cancel, so the error text can be read.
                    postDelayed(() -> recordingGroup.setVisibility(GONE), 1000);
                    break;
                default:
                    // RECORD_STOP and any unknown status only stop the animation and hide the hint
                    // after 500 ms.
                    startAnimation(false);
                    postDelayed(() -> recordingGroup.setVisibility(GONE), 500);
                    break;
            }
        }

        /**
         * Starts or stops the icon's frame animation; any other kind of drawable is left as it is.
         */
        private void startAnimation(boolean start) {
            Drawable drawable = recordingIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                if (start) {
                    ((AnimationDrawable) drawable).start();
                } else {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }
    }
}
