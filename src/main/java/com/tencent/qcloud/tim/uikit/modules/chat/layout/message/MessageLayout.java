/*
 * A chat's message list stacked from the bottom, so short chats sit at the foot and new messages
 * appear there. When a scroll comes to rest at the very top, the list asks the OnLoadMoreHandler
 * for older messages once. mLoadingMore then stays set until the attached MessageListAdapter
 * clears it through setLoadingMore, after the repository sends a full refresh or reports no more
 * data. setAdapter must run before the listener setters, since they forward to that adapter. A
 * long press menu can copy a text to the clipboard or revoke a recent own message through
 * HttpService; a revoke the server accepts is written to the adapter's repository, whose
 * notification redraws the row.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.MoreClickCallBack;
import com.tencent.qcloud.tim.uikit.bean.MsgBean;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.restructure.chat.ChatMsgRepository;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;

/**
 * The list of a chat's messages (MessageListAdapter). Scrolling to the top pages in older
 * messages; a long press offers copying a text and revoking the user's own recent message.
 */
public class MessageLayout extends RecyclerView {
    /** The user's own messages can be revoked this long after sending. */
    private static final long REVOKE_SECONDS = 2 * 60;

    /**
     * Set only by setAdapter; the listener setters below dereference it, so calling them first
     * throws a NullPointerException.
     */
    private MessageListAdapter mAdapter;
    private OnLoadMoreHandler mLoadMoreHandler;
    /**
     * Guards against asking for older messages again while a page is still being fetched; set
     * here, cleared by the adapter.
     */
    private boolean mLoadingMore;
    private boolean inKing;
    private boolean inLive;

    public MessageLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a chat shorter than the screen against the bottom edge
        // instead of the top.
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false only when the list cannot scroll further up, so
                // a page is asked for only once the user has stopped at the oldest loaded message.
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && !mLoadingMore && mLoadMoreHandler != null) {
                    mLoadingMore = true;
                    mLoadMoreHandler.loadMore();
                }
            }
        });
    }

    /**
     * Overloads RecyclerView.setAdapter for MessageListAdapter; attach gives the adapter this
     * layout so it can call scrollToEnd and setLoadingMore from its data events.
     */
    public void setAdapter(MessageListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
        adapter.attach(this);
    }

    public MessageListAdapter getMessageAdapter() {
        return mAdapter;
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    /**
     * Package-private; the adapter calls it with false when a page has arrived or there is nothing
     * older, which re-enables the top-of-list trigger.
     */
    void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /**
     * Scrolls to the last adapter position, which for MessageListAdapter is the newest message
     * because the header takes position 0.
     */
    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mAdapter.setOnCustomMessageDrawListener(listener);
    }

    /** Called on a tap on a failed message's mark (a locked chat). */
    public void setOnSymbolClickListener(MoreClickCallBack listener) {
        mAdapter.setOnSymbolClickListener(listener);
    }

    /** Whether the chat is shown in a voice room. */
    public boolean getInKing() {
        return inKing;
    }

    public void setInKing(boolean inKing) {
        this.inKing = inKing;
    }

    /** Whether the chat is shown in a live room. */
    public boolean getInLive() {
        return inLive;
    }

    public void setInLive(boolean inLive) {
        this.inLive = inLive;
    }

    /** The pop-up menu of message at index of the chat, next to view. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null) {
            return;
        }
        // Menu entries are added in the order they appear; the list's item positions index
        // straight into this list.
        final List<PopMenuAction> actions = new ArrayList<>();
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            PopMenuAction copy = new PopMenuAction();
            copy.setActionName(getContext().getString(R.string.copy_action));
            copy.setActionClickListener((position, data) -> copyText((MessageInfo) data));
            actions.add(copy);
        }
        // Times are compared in seconds: a message sent at 1000 still offers revoke at 1119 (119 <
        // 120) but not at 1120. Only own messages whose send succeeded qualify.
        if (messageInfo.isSelf() && messageInfo.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS
                && System.currentTimeMillis() / 1000 - messageInfo.getMsgTime() < REVOKE_SECONDS) {
            PopMenuAction revoke = new PopMenuAction();
            revoke.setActionName(getContext().getString(R.string.revoke_action));
            revoke.setActionClickListener((position, data) -> revoke((MessageInfo) data));
            actions.add(revoke);
        }
        // A message that offers neither copy nor revoke opens no menu at all.
        if (actions.isEmpty()) {
            return;
        }
        View menu = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_layout, null);
        ListView list = menu.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Anchored at the pressed view's left edge and vertical middle, in window coordinates.
        final PopupWindow popupWindow = PopWindowUtil.popupWindow(menu, this, location[0], location[1] + view.getHeight() / 2);
        list.setOnItemClickListener((parent, itemView, position, id) -> {
            // The clicked row's action gets the message's index and the message itself; the copy
            // and revoke lambdas ignore the index and cast the data back to MessageInfo.
            actions.get(position).getActionClickListener().onActionClick(index, messageInfo);
            popupWindow.dismiss();
        });
    }

    private void copyText(MessageInfo messageInfo) {
        // The clipboard service may be absent, in which case nothing is copied.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(messageInfo.getExtra())));
        }
    }

    private void revoke(final MessageInfo messageInfo) {
        // The HTTP service is looked up by its ARouter route on every revoke rather than kept in a
        // field.
        HttpService httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
        httpService.revokeMessage(messageInfo, new HttpCallback() {
            @Override
            public void httpSuccess(String response, int code) {
                // The reply counts as success only when it parses and its status is "ok";
                // otherwise the server's own msg is toasted, or the generic failure text when
                // there is none.
                MsgBean bean = JsonUtils.fromJson(response, MsgBean.class);
                if (bean == null || !"ok".equals(bean.getStatus())) {
                    ToastUtil.toastShortMessage(bean == null || TextUtils.isEmpty(bean.getMsg())
                            ? getContext().getString(R.string.revoke_fail) : bean.getMsg());
                    return;
                }
                // Marking the message revoked in the repository makes it notify the adapter, and
                // getItemViewType then shows that row with the tips holder.
                ChatMsgRepository repository = mAdapter.getRepository();
                if (repository != null) {
                    repository.updateMessageRevoked(messageInfo);
                }
            }

            @Override
            public void httpFail(String msg, int code) {
                ToastUtil.toastShortMessage(getContext().getString(R.string.revoke_fail));
            }
        });
    }

    /**
     * The holders read this listener back from the adapter through getOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /** Draws a card the kit has no holder for into the bubble. */
    public interface IOnCustomMessageDrawListener {
        void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }

    /** Text size and colours of the message bubbles; 0 keeps the layout's. */
    public static class Properties {
        /**
         * One shared instance, reached only through getInstance; holders read bubble text size and
         * colours from it.
         */
        private static final Properties instance = new Properties();
        private int chatContextFontSize;
        private int leftChatContentFontColor;
        private int rightChatContentFontColor;

        public static Properties getInstance() {
            return instance;
        }

        public int getChatContextFontSize() {
            return chatContextFontSize;
        }

        public int getLeftChatContentFontColor() {
            return leftChatContentFontColor;
        }

        public int getRightChatContentFontColor() {
            return rightChatContentFontColor;
        }
    }
}
