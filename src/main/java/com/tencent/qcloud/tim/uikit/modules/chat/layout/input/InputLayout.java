/*
 * Builds each outgoing message from the bar's controls and hands it to the MessageHandler: typed
 * text on send, a voice note when a recording ends well, and a picture or video once the picked
 * content is copied into the cache. Only one panel shows at a time, because each opener calls
 * hidePanels first and hides the keyboard. Recording goes through AudioPlayer, whose done callback
 * decides between sending and cancelling, and each step is reported to the ChatInputHandler. The
 * pickers are registered while the bar is attached and released on detach.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draravia.fruit.fragment.CommonWordsFragment;
import com.draravia.fruit.im.chat.GameChatFragment;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceFragment;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The input bar of a chat: text with emojis, press-and-hold voice recording (slide up to cancel),
 * a picture or video from the device, and the chat's own buttons (the mic-link voice switch, the
 * game invite). Its more panel also opens the common phrases and voice to text, whose text goes
 * into the message box, and the game panel (游戏面板) of the same chat. Each message it builds goes
 * to the MessageHandler.
 */
public class InputLayout extends LinearLayout {
    private static final String TAG = InputLayout.class.getSimpleName();
    /** A recording slid up this far (pixels) is cancelled. */
    private static final int CANCEL_DISTANCE = 100;

    private EditText textInput;
    private ImageView voiceInputSwitch;
    private Button voiceRecordButton;
    private ImageView faceButton;
    private ImageView moreButton;
    private TextView sendButton;
    private View voiceSwitch;
    private View gameInvitation;
    private View morePanel;
    private View facePanel;
    private View commonWordsPanel;
    private View gamePanel;
    private ChatInfo chatInfo;
    private MessageHandler messageHandler;
    private ChatInputHandler chatInputHandler;
    /**
     * Set by disableToolsPanel; it keeps the more button hidden even when the box is empty.
     */
    private boolean toolsDisabled;
    /**
     * Whether the current recording ends as cancelled; set while the finger slides and read when
     * AudioPlayer reports the end.
     */
    private boolean recordCancelled;
    /**
     * The finger's y position at press, in the button's own coordinates; the slide distance is
     * measured from it.
     */
    private float recordStartY;
    /**
     * The panel fragments are created on first open and kept, so each one is added to its panel
     * only once.
     */
    private FaceFragment faceFragment;
    private CommonWordsFragment commonWordsFragment;
    private GameChatFragment gameChatFragment;
    /**
     * Null until the bar is attached to a ComponentActivity and again after detach; pick ignores a
     * null launcher.
     */
    private ActivityResultLauncher<String> imagePicker;
    private ActivityResultLauncher<String> videoPicker;

    public InputLayout(Context context) {
        super(context);
        init();
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.chat_input_layout, this);
        textInput = findViewById(R.id.chat_message_input);
        voiceInputSwitch = findViewById(R.id.voice_input_switch);
        voiceRecordButton = findViewById(R.id.chat_voice_input);
        faceButton = findViewById(R.id.face_btn);
        moreButton = findViewById(R.id.more_btn);
        sendButton = findViewById(R.id.send_btn);
        voiceSwitch = findViewById(R.id.voice_switch);
        gameInvitation = findViewById(R.id.game_invitation);
        morePanel = findViewById(R.id.more_groups);
        facePanel = findViewById(R.id.face_groups);
        commonWordsPanel = findViewById(R.id.common_words_groups);
        gamePanel = findViewById(R.id.game_groups);

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. The send button then hides and the more
                // button shows unless tools are off, so at most one of the two is visible.
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                sendButton.setVisibility(empty ? GONE : VISIBLE);
                moreButton.setVisibility(empty && !toolsDisabled ? VISIBLE : GONE);
            }
        });
        // Tapping the box closes any open panel so the keyboard can take its place, and lets the
        // screen scroll to the newest message.
        textInput.setOnClickListener(v -> {
            hidePanels();
            if (chatInputHandler != null) {
                chatInputHandler.onInputAreaClick();
            }
        });
        sendButton.setOnClickListener(v -> sendText());
        voiceInputSwitch.setOnClickListener(v -> {
            // Switches between the hold-to-talk button and the text box, based on the record
            // button's current visibility.
            boolean toVoice = voiceRecordButton.getVisibility() != VISIBLE;
            voiceRecordButton.setVisibility(toVoice ? VISIBLE : GONE);
            textInput.setVisibility(toVoice ? GONE : VISIBLE);
            hidePanels();
            if (toVoice) {
                // Switching to voice hides the keyboard; switching back leaves it closed until the
                // box is tapped.
                SoftKeyBoardUtil.hideKeyBoard(textInput);
            }
        });
        voiceRecordButton.setOnTouchListener(this::onRecordTouch);
        faceButton.setOnClickListener(v -> toggleFacePanel());
        moreButton.setOnClickListener(v -> {
            // show is read before hidePanels, which would otherwise always leave the panel looking
            // hidden; a second tap therefore closes it.
            boolean show = morePanel.getVisibility() != VISIBLE;
            hidePanels();
            morePanel.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                SoftKeyBoardUtil.hideKeyBoard(textInput);
            }
        });
        findViewById(R.id.pick_image).setOnClickListener(v -> pick(imagePicker));
        findViewById(R.id.pick_video).setOnClickListener(v -> pick(videoPicker));
        findViewById(R.id.common_words).setOnClickListener(v -> showCommonWords());
        findViewById(R.id.voice_to_text).setOnClickListener(v -> {
            hidePanels();
            // The dialog's recognised text goes into the message box rather than straight out as a
            // message.
            new VoiceToTextDialog(getContext(), 0, this::putInBox).show();
        });
        findViewById(R.id.game_panel).setOnClickListener(v -> showGamePanel());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a ComponentActivity context gets pickers; anywhere else, the pick buttons just
        // close the more panel.
        if (getContext() instanceof ComponentActivity) {
            ComponentActivity activity = (ComponentActivity) getContext();
            // The key includes this view's identity hash so two input bars in one activity
            // register under different keys. This register form takes no lifecycle owner, so it
            // works after the activity has started but must be unregistered by hand in
            // onDetachedFromWindow.
            String key = TAG + System.identityHashCode(this);
            imagePicker = activity.getActivityResultRegistry().register(key + "image",
                    new ActivityResultContracts.GetContent(), this::onImagePicked);
            videoPicker = activity.getActivityResultRegistry().register(key + "video",
                    new ActivityResultContracts.GetContent(), this::onVideoPicked);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both launchers are registered together, so checking one covers both; setting them to
        // null makes pick do nothing while the bar is detached.
        if (imagePicker != null) {
            imagePicker.unregister();
            videoPicker.unregister();
            imagePicker = null;
            videoPicker = null;
        }
        super.onDetachedFromWindow();
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setChatInputHandler(ChatInputHandler handler) {
        this.chatInputHandler = handler;
    }

    /** The switch of the mic link's voice (selected: the voice is on). */
    public View getVoiceSwitch() {
        return voiceSwitch;
    }

    /** The quick game-invite button. */
    public View getGameInvitation() {
        return gameInvitation;
    }

    /** Hides the picture and video tools. */
    public void disableToolsPanel(boolean disable) {
        toolsDisabled = disable;
        // Hiding the tools also closes an open more panel; enabling them shows the more button at
        // once.
        moreButton.setVisibility(disable ? GONE : VISIBLE);
        if (disable) {
            morePanel.setVisibility(GONE);
        }
    }

    private void sendText() {
        String text = textInput.getText().toString();
        // Whitespace-only input is ignored, but any other text is sent exactly as typed, including
        // surrounding spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The box is cleared before sending, and its text watcher then hides the send button.
        textInput.setText("");
        send(MessageInfoUtil.buildTextMessage(text));
    }

    /**
     * Without a handler, the built message is dropped.
     */
    private void send(MessageInfo message) {
        if (messageHandler != null) {
            messageHandler.sendMessage(message);
        }
    }

    /** Hides the open panel; the game panel's 关闭 does this too (ChatFragment). */
    public void hidePanels() {
        morePanel.setVisibility(GONE);
        facePanel.setVisibility(GONE);
        commonWordsPanel.setVisibility(GONE);
        gamePanel.setVisibility(GONE);
    }

    /** Puts text (a common phrase, the recognised speech) into the message box at the cursor. */
    private void putInBox(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        hidePanels();
        voiceRecordButton.setVisibility(GONE);
        textInput.setVisibility(VISIBLE);
        // A selection start of -1, which an EditText reports when it has no cursor, is clamped to
        // 0, so the text is inserted at the front.
        textInput.getText().insert(Math.max(0, textInput.getSelectionStart()), text);
    }

    private void showCommonWords() {
        hidePanels();
        SoftKeyBoardUtil.hideKeyBoard(textInput);
        commonWordsPanel.setVisibility(VISIBLE);
        // The fragment is created and added only once; later opens just show the panel, which
        // keeps its content.
        if (commonWordsFragment == null && getContext() instanceof FragmentActivity) {
            commonWordsFragment = new CommonWordsFragment();
            commonWordsFragment.setSentenceListener(this::putInBox);
            showIn(R.id.common_words_groups, commonWordsFragment);
        }
    }

    /** The game panel talks with the same peer; its own input has no more panel. */
    private void showGamePanel() {
        hidePanels();
        SoftKeyBoardUtil.hideKeyBoard(textInput);
        gamePanel.setVisibility(VISIBLE);
        // Needs chatInfo, so before setChatInfo the panel opens without a fragment; the fragment
        // receives the chat as its "chatInfo" argument.
        if (gameChatFragment == null && chatInfo != null && getContext() instanceof FragmentActivity) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("chatInfo", chatInfo);
            gameChatFragment = new GameChatFragment();
            gameChatFragment.setArguments(arguments);
            showIn(R.id.game_groups, gameChatFragment);
        }
    }

    /**
     * commitAllowingStateLoss lets the fragment be added even after the activity has saved its
     * state, where commit would throw; callers check for FragmentActivity before this cast.
     */
    private void showIn(int panelId, Fragment fragment) {
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(panelId, fragment).commitAllowingStateLoss();
    }

    private void toggleFacePanel() {
        // Tapping the emoji button while its panel is open closes the panel and brings the
        // keyboard back; otherwise the panel opens with the text box showing.
        boolean show = facePanel.getVisibility() != VISIBLE;
        hidePanels();
        if (!show) {
            SoftKeyBoardUtil.showKeyBoard(textInput);
            return;
        }
        SoftKeyBoardUtil.hideKeyBoard(textInput);
        voiceRecordButton.setVisibility(GONE);
        textInput.setVisibility(VISIBLE);
        facePanel.setVisibility(VISIBLE);
        if (faceFragment == null && getContext() instanceof FragmentActivity) {
            faceFragment = new FaceFragment();
            faceFragment.setListener(new FaceFragment.OnEmojiClickListener() {
                @Override
                public void onEmojiDelete() {
                    // Deletes one character before the cursor, or a whole emoji code when the text
                    // ends in ']' and the span back to the nearest '[' is a known face. For
                    // example, "hi[abc]" with the cursor at the end loses "[abc]" if FaceManager
                    // accepts it, and only "]" otherwise.
                    int index = textInput.getSelectionStart();
                    Editable editable = textInput.getText();
                    if (index <= 0) {
                        return;
                    }
                    if (editable.charAt(index - 1) == ']') {
                        for (int i = index - 2; i >= 0; i--) {
                            if (editable.charAt(i) == '[') {
                                if (FaceManager.isFaceChar(editable.subSequence(i, index).toString())) {
                                    editable.delete(i, index);
                                    return;
                                }
                                // Only the nearest '[' is tried; if that span is not a face, the
                                // loop stops and a single character is deleted.
                                break;
                            }
                        }
                    }
                    editable.delete(index - 1, index);
                }

                @Override
                public void onEmojiClick(Emoji emoji) {
                    int index = textInput.getSelectionStart();
                    Editable editable = textInput.getText();
                    // Inserts the emoji's filter text at the cursor, then passes the whole text
                    // with the box to FaceManager.handlerEmojiText.
                    editable.insert(index, emoji.getFilter());
                    FaceManager.handlerEmojiText(textInput, editable.toString(), true);
                }

                @Override
                public void onCustomFaceClick(int groupIndex, Emoji emoji) {
                }
            });
            showIn(R.id.face_groups, faceFragment);
        }
    }

    private boolean onRecordTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the whole gesture, so the MOVE and UP events for this press
            // also arrive here.
            case MotionEvent.ACTION_DOWN:
                recordCancelled = false;
                // Recording starts at once on press; AudioPlayer calls onRecordDone when it ends.
                recordStartY = event.getY();
                notifyRecord(ChatInputHandler.RECORD_START);
                voiceRecordButton.setText(R.string.release_end);
                AudioPlayer.getInstance().startRecord(this::onRecordDone);
                return true;
            case MotionEvent.ACTION_MOVE:
                // y grows downward, so the start minus the current y is the upward slide. Pressed
                // at y 300 and moved to 150 gives 150, which is over 100 and cancels; sliding back
                // to 250 gives 50, resumes, and sends RECORD_START again.
                if (recordStartY - event.getY() > CANCEL_DISTANCE) {
                    recordCancelled = true;
                    notifyRecord(ChatInputHandler.RECORD_CANCEL);
                } else {
                    recordCancelled = false;
                    notifyRecord(ChatInputHandler.RECORD_START);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A system CANCEL always counts as cancelled, while UP keeps whatever the last
                // move decided. Stopping makes AudioPlayer report the end, and onRecordDone then
                // decides the outcome.
                recordCancelled = recordCancelled || event.getAction() == MotionEvent.ACTION_CANCEL;
                voiceRecordButton.setText(R.string.hold_say);
                AudioPlayer.getInstance().stopRecord();
                return true;
            default:
                return false;
        }
    }

    private void onRecordDone(Boolean success) {
        // Checks run in this order: a failed recording reports failure even if it was cancelled,
        // then a cancel is reported, then the length is checked.
        if (!success) {
            notifyRecord(ChatInputHandler.RECORD_FAILED);
            return;
        }
        if (recordCancelled) {
            notifyRecord(ChatInputHandler.RECORD_CANCEL);
            return;
        }
        int duration = AudioPlayer.getInstance().getDuration();
        // A duration of 0 from AudioPlayer counts as too short; any other length is sent together
        // with the recording's path.
        if (duration == 0) {
            notifyRecord(ChatInputHandler.RECORD_TOO_SHORT);
            return;
        }
        notifyRecord(ChatInputHandler.RECORD_STOP);
        send(MessageInfoUtil.buildAudioMessage(AudioPlayer.getInstance().getPath(), duration));
    }

    private void notifyRecord(int status) {
        if (chatInputHandler != null) {
            chatInputHandler.onRecordStatusChanged(status);
        }
    }

    private void pick(ActivityResultLauncher<String> picker) {
        morePanel.setVisibility(GONE);
        if (picker != null) {
            // The MIME filter follows from which launcher was passed in.
            picker.launch(picker == imagePicker ? "image/*" : "video/*");
        }
    }

    private void onImagePicked(Uri uri) {
        // Picked content is copied first so the message points at a file path in the app's cache.
        // A null uri, which GetContent gives when the picker is dismissed, sends nothing.
        File file = copyToCache(uri, "image");
        if (file != null) {
            send(MessageInfoUtil.buildImageMessage(file.getAbsolutePath()));
        }
    }

    private void onVideoPicked(Uri uri) {
        File video = copyToCache(uri, "video");
        if (video == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            // A frame is needed for the snapshot; without one, the video is treated as unreadable.
            Bitmap frame = retriever.getFrameAtTime();
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (frame == null) {
                throw new IOException("no frame");
            }
            // The snapshot is written beside the copy, with .jpg appended to its name, as JPEG at
            // quality 80.
            File snapshot = new File(video.getParentFile(), video.getName() + ".jpg");
            try (OutputStream out = new FileOutputStream(snapshot)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            // Width and height are taken from the frame, and a duration missing from the metadata
            // becomes 0 ms.
            send(MessageInfoUtil.buildVideoMessage(snapshot.getAbsolutePath(), video.getAbsolutePath(),
                    frame.getWidth(), frame.getHeight(), duration == null ? 0 : Long.parseLong(duration)));
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well, because setDataSource throws
            // IllegalArgumentException for content it cannot read and parseLong can throw; in
            // every case the user gets a toast and nothing is sent.
            TUIKitLog.e(TAG, "video: " + e);
            ToastUtil.toastShortMessage(getContext().getString(R.string.video_unreadable));
        } finally {
            try {
                // Sits in finally so the retriever is released on every path; a failure to release
                // is ignored.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing to free
            }
        }
    }

    /** The picked content copied into the app's cache; null when it can't be read. */
    private File copyToCache(Uri uri, String kind) {
        if (uri == null) {
            return null;
        }
        File dir = new File(getContext().getCacheDir(), "pick");
        // The result of mkdirs is not checked; if the folder is missing, opening the output fails
        // and is reported as unreadable.
        dir.mkdirs();
        // The name is the kind, an underscore, and the current time in milliseconds.
        File file = new File(dir, kind + "_" + System.currentTimeMillis());
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream means there is nothing to copy.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read returns -1, the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            TUIKitLog.e(TAG, "pick: " + e);
            ToastUtil.toastShortMessage(getContext().getString(R.string.file_unreadable));
            return null;
        }
    }

    /**
     * Receives every message the bar builds; the bar itself never sends.
     */
    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    /** Told of clicks on the input and of the voice recording's course. */
    public interface ChatInputHandler {
        /**
         * Status codes passed to onRecordStatusChanged; RECORD_START is sent again when sliding
         * back down undoes a cancel.
         */
        int RECORD_START = 1;
        int RECORD_STOP = 2;
        int RECORD_CANCEL = 3;
        int RECORD_TOO_SHORT = 4;
        int RECORD_FAILED = 5;

        void onInputAreaClick();

        void onRecordStatusChanged(int status);
    }
}
