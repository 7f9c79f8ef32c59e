/*
 * Runs the chat tab screen: it inflates a ConversationLayout, wires up its three main views (all
 * conversations, a game list with three sub-tabs, and a followed-users list), and sends taps to
 * chat activities or special pages. While the screen is visible, two self-reposting Handler tasks
 * run: one polls the online status of conversation peers every 12 seconds, and one rotates the
 * mass-sending image every 5 seconds. Lifecycle callbacks start and stop both tasks through
 * startOnlineRefresh, startMassSending and stopRefreshTasks. Server lists arrive through
 * HttpClient callbacks, which check the JSON and then push data into the layout or into the shared
 * UserMicListManager and UserOnlineStatManager before refreshing the adapter. EventBus events,
 * sent and received, keep unread totals and red-envelope badges in step across screens.
 */
package com.draravia.fruit.im.conversation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.ClickUtils;
import com.draravia.cute.chat.db.RedEnvelopeMsgBean;
import com.draravia.fruit.activity.ChatSearchActivity;
import com.draravia.fruit.activity.ChatSearchPlaymateAct;
import com.draravia.fruit.eventbus.MicJoinEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.fruit.im.chat.NearByChatActivity;
import com.draravia.fruit.im.window.model.UserVoiceStatInfo;
import com.draravia.fruit.utils.NotificationsUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.bean.TimRedEnvelopeMsgBean;
import com.tencent.qcloud.tim.uikit.bean.UsersOnlineStat;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.TimRedEnvelopeMsgDbManage;
import com.tencent.qcloud.tim.uikit.modules.chat.UserMicListManager;
import com.tencent.qcloud.tim.uikit.modules.chat.UserOnlineStatManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.bean.OnlineUsers;
import com.tencent.qcloud.tim.uikit.restructure.conversation.ConversationRepository;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;
import callback.HttpClient;

import network.ClickUtilsKt;

import app.ui.AppSession;
import app.ui.RouteHelper;

import app.dialog2.CommonEnsureDialog;

import constants.Constants;

import freechat.FreeChatEntry;

import app.dialog3.SayHelloOnlineDialog;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import app.dialog5.LoadingDialog;

import log.LogUtils;

import app.network.ApiService;

import redenvelope.RedEnvelopeMsgDbManager;

import setup.ConversationSetup;

import toast.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 会话列表界面
 */
public class ConversationFragment extends BaseFragment {

    public ConversationLayout conversationLayout;
    public ListView popMenuList;
    public PopDialogAdapter popDialogAdapter;
    public PopupWindow popupWindow;
    public List<PopMenuAction> menuActions = new ArrayList<>();
    public View rootView;
    public LinearLayout matchingLayout;
    public ConstraintLayout changliaoChatLayout;
    public LinearLayout massSendingLayout;
    public ImageView massSendingImg;
    /**
     * Only the card's close button sets this, and nothing resets it. Once closed, the notification
     * card stays hidden for the rest of this fragment instance, even on the all-conversations view
     * while notifications are still off.
     */
    public boolean cardNotificationClosed = false;

    /**
     * Besides hiding the title in initView, this makes createChatIntent open DialogChatActivity
     * instead of ChatActivity.
     */
    public boolean hideTitleView = false;

    /**
     * Rebuilt on each successful mic-list response and handed to UserMicListManager. It is cleared
     * first so uids from earlier responses do not pile up.
     */
    public List<Integer> userMicIds = new ArrayList<>();
    /**
     * True only while the game view is showing. It decides which search activity the search icon
     * opens.
     */
    public boolean gameTabShown = false;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the fragment. Both tasks below run on that thread.
     */
    public Handler onlineRefreshHandler = new Handler();
    public Runnable onlineRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Queries first, then schedules the next run 12000 ms later. Polling goes on until
            // stopRefreshTasks removes the pending callback; a skipped or failed query does not
            // break the chain.
            loadOnlineStatus();
            onlineRefreshHandler.postDelayed(onlineRefreshTask, 12000);
        }
    };

    public final Handler massSendHandler = new Handler();
    public final Runnable massSendTask = new Runnable() {
        @Override
        public void run() {
            // The candidate list is rebuilt on every tick, so a change in
            // AppSession.isGenderKnown() takes effect at the next rotation.
            List<Integer> images = new ArrayList<>();
            // When isGenderKnown() returns true the pick is from three resources; otherwise it is
            // from five.
            if (AppSession.isGenderKnown()) {
                images.add(R.mipmap.onekey_mass_sending_female_one);
                images.add(R.mipmap.onekey_mass_sending_female_two);
                images.add(R.mipmap.onekey_mass_sending_female_three);
            } else {
                images.add(R.mipmap.onekey_mass_sending_male_one);
                images.add(R.mipmap.onekey_mass_sending_male_two);
                images.add(R.mipmap.onekey_mass_sending_male_three);
                images.add(R.mipmap.onekey_mass_sending_male_four);
                images.add(R.mipmap.onekey_mass_sending_male_five);
            }
            Random random = new Random();
            // nextInt(size) returns 0 to size-1. With the three-image list it yields 0, 1 or 2, so
            // the index is always in range.
            int randomIndex = random.nextInt(images.size());
            Integer imageId = images.get(randomIndex);
            ImageLoader2.load(massSendingImg, imageId, -1, -1, -1);
            // Reschedules itself every 5000 ms. startMassSending removes any pending copy first,
            // so only one rotation chain runs at a time.
            massSendHandler.postDelayed(massSendTask, 5000);
        }
    };

    /**
     * One listener is shared by the installed, frequently-contacted, same and follow lists; each
     * tap opens a one-to-one chat with the tapped user.
     */
    public BaseQuickAdapter.OnItemClickListener followItemClickListener = (adapter, view, position) -> onFollowItemClick(adapter, view, position);

    /**
     * Next page number to request for the frequently-contacted list. It is reset to 1 on refresh
     * and advanced after each successful response.
     */
    public int frequentlyPage = 1;

    /**
     * Next page number for the follow list. It advances only after a non-empty page has been
     * applied.
     */
    public int followPage = 1;


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.conversation_fragment, container, false);

        // Read before initView runs, because initView and createChatIntent both depend on
        // hideTitleView.
        if (getArguments() != null) {
            hideTitleView = getArguments().getBoolean("isHideTitleView", false);
        }

        initView();

        // Called after initView, so swipe handling attaches to the conversation list that
        // initDefault has already set up.
        conversationLayout.addOnItemTouchListenerBySwipe();

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the pending handler callbacks so neither task keeps firing after the fragment is
        // destroyed.
        stopRefreshTasks();

        // Pairs with the guarded registration in initView. Without it, the bus would keep
        // delivering mic and red-envelope events to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MicJoinEventBus event) {
        // Events with no data or with type 0 are dropped before the type is checked. Of the rest,
        // only types 143 and 145 reload the mic list.
        if (null == event.data || event.event == 0) {
            return;
        }

        int type = event.event;
        if (type == 143 || type == 145) {
            loadUserMicList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible resumes data sync, reloads mic data and restarts both timers. Becoming
        // hidden pauses sync and stops both timers.
        if (!hidden) {
            if (conversationLayout != null) {
                conversationLayout.synchronizeData(true);
            }

            LogUtils.log("onHiddenChanged", "true");

            /**
             * 加载麦序数据
             * */
            loadUserMicList();

            startOnlineRefresh();
            startMassSending();

            // The game view entry is shown only for a logged-in user whose info reports isDaren();
            // for everyone else it is hidden.
            if (AppSession.getUserInfo() != null && AppSession.getUserInfo().isDaren()) {
                conversationLayout.getSubTitleLayout().setVisibility(View.VISIBLE);
            } else {
                conversationLayout.getSubTitleLayout().setVisibility(View.GONE);
            }
        } else {
            if (conversationLayout != null) {
                conversationLayout.synchronizeData(false);
            }

            LogUtils.log("onHiddenChanged", "false");

            stopRefreshTasks();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Sync is paused on every pause and turned back on in onResume. Both timers stop until
        // onResume or a visibility change restarts them.
        if (conversationLayout != null) {
            conversationLayout.synchronizeData(false);
        }

        // 停止所有刷新任务
        stopRefreshTasks();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (conversationLayout != null) {
            conversationLayout.synchronizeData(true);
        }

        // 检查通知权限状态，更新卡片通知显示状态
        if (NotificationsUtils.INSTANCE.isNotificationEnabled() || cardNotificationClosed) {
            // This branch can only hide the card. Showing it again happens only when the
            // all-conversations view is selected.
            conversationLayout.getCardNotification().setVisibility(View.GONE);
        }

        // 重新启动在线状态刷新，并更新未读总数
        startOnlineRefresh();
        // Only the online refresh is restarted on resume; mass sending starts again only through
        // onHiddenChanged(false). The unread total is recomputed from the current adapter contents
        // each time.
        updateUnreadTotal();
    }

    public final void startOnlineRefresh() {
        // Removing before posting keeps a single chain, so calling start twice cannot double the
        // polling rate. A delay of 0 runs the first query on the next pass of the message loop.
        onlineRefreshHandler.removeCallbacks(onlineRefreshTask);
        onlineRefreshHandler.postDelayed(onlineRefreshTask, 0);
    }

    public final void startMassSending() {
        // Same remove-then-post pattern as startOnlineRefresh, so repeated visibility changes
        // never stack rotation chains.
        massSendHandler.removeCallbacks(massSendTask);
        massSendHandler.postDelayed(massSendTask, 0);
    }

    // 统一停止所有刷新任务
    public final void stopRefreshTasks() {
        // This cancels only the pending next run. A request already in flight still delivers its
        // result to the callbacks.
        onlineRefreshHandler.removeCallbacks(onlineRefreshTask);
        massSendHandler.removeCallbacks(massSendTask);
    }

    public void scrollConversationToUnread() {
        conversationLayout.scrollToUnread();
    }

    public final void markC2CRead(String userId) {
        TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId);
        // The read call is made only for a conversation that has unread messages. Errors from the
        // SDK are only logged.
        if (c.getUnreadMessageNum() > 0) {
            c.setReadMessage(null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e("ConversationLayout", "loadChatMessages() setReadMessage failed, code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    TUIKitLog.d("ConversationLayout", "loadChatMessages() setReadMessage success");
                }
            });
        }
    }

    public final void updateUnreadTotal() {
        // The total comes from the adapter items, so it counts only conversations currently loaded
        // in the list. Example: three items with 2, 0 and 5 unread give 7; the layout badge shows
        // 7, and {"totalNum": 7} is posted under Common_Chat_Total. If the adapter is null,
        // nothing is updated or posted.
        ConversationListAdapter adapter = conversationLayout.getConversationList().getAdapter();
        if (adapter != null) {
            int totalNum = 0;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                totalNum += adapter.getItem(i).getUnRead();
            }
            conversationLayout.updateUnread(totalNum);

            Map<String, Object> unReadTotalMap = new HashMap<>();
            unReadTotalMap.put("totalNum", totalNum);
            EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Total, unReadTotalMap));
        }
    }

    public final void initView() {
        // Guarded because onCreateView, and with it initView, can run again for the same fragment
        // instance whose registration is still active. EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 从布局文件中获取会话列表面板
        conversationLayout = rootView.findViewById(R.id.conversation_layout);

        matchingLayout = rootView.findViewById(R.id.ll_join_matching);
        // Passes a 300 ms interval to setOnClickDelay. The lambda returns null to satisfy the
        // callback's return type.
        ClickUtilsKt.setOnClickDelay(matchingLayout, 300L, (v) -> {
            RouteHelper.openDoingMatchPage(requireContext());
            return null;
        });

        View topView = rootView.findViewById(R.id.view_perch_title);
        if (hideTitleView) {
            conversationLayout.hideTitleView();
            topView.setVisibility(View.GONE);
        }

        // "8000" is the fallback used when the dictionary or its fruit config is missing. The same
        // id goes to both the repository and the layout. getConversationIds and the delete
        // handlers compare against their own values instead of this variable.
        String customUserId = "8000";
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getFruitConfig() != null) {
            customUserId = AppSession.getDictRes().getFruitConfig().getCustomerServiceUid();
        }

        // The repository receives the id before the layout is initialised with it, and
        // ConversationSetup.apply runs only after initDefault.
        ConversationRepository.getInstance().setCustomUserId(customUserId);
        conversationLayout.initDefault(customUserId);
        ConversationSetup.apply(conversationLayout);

        conversationLayout.getConversationList().setOnItemClickListener((view, conversationInfo) -> onConversationItemClick(view, conversationInfo));
        // 设置会话项删除按钮监听器
        conversationLayout.getConversationList().setOnDeleteClickListener((view, conversationInfo) -> onConversationDeleteClick(view, conversationInfo));

        changliaoChatLayout = rootView.findViewById(R.id.ll_changliao_chat2);
        // Hidden on creation. When shown, tapping it opens the free-chat entry with the host
        // activity.
        changliaoChatLayout.setVisibility(View.GONE);
        changliaoChatLayout.setOnClickListener(view1 -> {
            FreeChatEntry.INSTANCE.open(getActivity());
        });

        // 设置点击按钮监听器
        initClickListeners();

        // The click handlers wired just above read massSendingLayout, which initMassSendingView
        // assigns further down. This works only because those handlers run after initView has
        // returned.
        initPopMenu();
        // Loads red-envelope counts from the database once at start-up. Later refreshes come
        // through the Common_Chat_UpdateSubscript event.
        refreshRedEnvelopes();

        // 一键群发初始化
        initMassSendingView();

        // 分类切换初始化
        initTabs();

        // 刷新控件初始化
        initFollowRefresh();
    }

    public final void initClickListeners() {
        conversationLayout.getFriendImg().setOnClickListener(v -> RouteHelper.openFriendsPage(getContext()));
        conversationLayout.getCloseImage().setOnClickListener(v -> {
            // Recording the close in cardNotificationClosed stops both onResume and the
            // all-conversations view from showing the card again.
            cardNotificationClosed = true;
            conversationLayout.getCardNotification().setVisibility(View.GONE);
        });
        conversationLayout.getSearchImg().setOnClickListener(v -> {
            // gameTabShown picks the playmate search while the game list is showing and the
            // general chat search otherwise.
            if (gameTabShown) {
                startActivity(new Intent(getActivity(), ChatSearchPlaymateAct.class));
            } else {
                startActivity(new Intent(getActivity(), ChatSearchActivity.class));
            }
        });

        // 直接打开系统通知设置页面，无需检查状态
        conversationLayout.getOpenButton().setOnClickListener(v -> {
            NotificationsUtils.INSTANCE.openNotificationSettings();
        });

        conversationLayout.getMarkReadImg().setOnClickListener(view -> {
            // A detached fragment has no activity to host the dialog, so the tap is ignored.
            if (getActivity() == null) {
                return;
            }
            CommonEnsureDialog commonEnsureDialog = new CommonEnsureDialog(getActivity(),getActivity().getResources().getString(R.string.mark_sure));
            commonEnsureDialog.setListener(new CommonEnsureDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    LoadingDialog loadingDialog = new LoadingDialog(getActivity());
                    loadingDialog.showWithText("操作中...");
                    // markAsRead is fired without waiting for a result. The loading dialog is
                    // dismissed after a fixed 1000 ms, posted through the layout's message queue.
                    ConversationManagerKit.getInstance().markAsRead();
                    conversationLayout.postDelayed(loadingDialog::dismiss2, 1000);
                }

                @Override
                public void onCancel() {
                }
            });
            commonEnsureDialog.show();
        });

        conversationLayout.getSubTitleLayoutLin().setOnClickListener(v -> {
            // Sets the adapter's message type to true when returning to the all-conversations
            // view. A null adapter is skipped, but the visibility changes still apply.
            ConversationListAdapter conversationListAdapter = conversationLayout.getConversationList().getAdapter();
            if (conversationListAdapter != null) {
                conversationListAdapter.setMsgType(true);
            }

            // 显示全部会话列表，隐藏游戏搭子会话列表
            conversationLayout.updataTextSize2();
            conversationLayout.getConversationList().setVisibility(View.VISIBLE);
            conversationLayout.getConversationLayoutGame().setVisibility(View.GONE);
            conversationLayout.getConversationLayoutFollow().setVisibility(View.GONE);
            // 检查通知权限状态，只在未开启且未关闭时显示卡片通知
            if (!NotificationsUtils.INSTANCE.isNotificationEnabled() && !cardNotificationClosed) {
                // The card shows only when notifications are off and the user has not closed it.
                conversationLayout.getCardNotification().setVisibility(View.VISIBLE);
            } else {
                conversationLayout.getCardNotification().setVisibility(View.GONE);
            }
            // The mass-sending button belongs to the installed sub-tab of the game view, so it is
            // hidden here and on the follow view.
            massSendingLayout.setVisibility(View.GONE);
            gameTabShown = false;
        });

        conversationLayout.getSubTitleLayout().setOnClickListener(v -> {
            // Rapid repeated taps are dropped, so the installed-users request is not fired several
            // times.
            if (ClickUtils.isRapidClick()) return;

            // 显示游戏搭子会话列表，隐藏全部会话列表
            conversationLayout.updataTextSize();
            conversationLayout.getConversationList().setVisibility(View.GONE);
            conversationLayout.getConversationLayoutGame().setVisibility(View.VISIBLE);
            conversationLayout.getConversationLayoutFollow().setVisibility(View.GONE);
            conversationLayout.getCardNotification().setVisibility(View.GONE);
            // The game view always opens on the installed sub-tab. That sub-tab shows the
            // mass-sending button and reloads its list.
            loadInstalledData(conversationLayout.getAlreadyInstalled());
            gameTabShown = true;

        });

        conversationLayout.getSubFollow().setOnClickListener(v -> {
            if (ClickUtils.isRapidClick()) return;

            // 显示关注用户会话列表，隐藏全部会话列表
            conversationLayout.updataTextSize3();
            conversationLayout.getConversationList().setVisibility(View.GONE);
            conversationLayout.getConversationLayoutGame().setVisibility(View.GONE);
            conversationLayout.getConversationLayoutFollow().setVisibility(View.VISIBLE);
            massSendingLayout.setVisibility(View.GONE);
            conversationLayout.getCardNotification().setVisibility(View.GONE);
            // Every tap on the follow view reloads the list from page 1.
            loadFollowData(true);
            gameTabShown = false;
        });
    }

    public final void initMassSendingView() {
        massSendingLayout = rootView.findViewById(R.id.onekey_mass_sending);
        massSendingImg = rootView.findViewById(R.id.onekey_mass_sending_img);
        massSendingLayout.setOnClickListener(v -> onMassSendingClick(v));
    }

    public final void initPopMenu() {
        List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        // Delete is the only action, so menuActions holds a single entry.
        action.setActionClickListener((position, data) -> onDeleteConversationAction(position, data));
        action.setActionName(getResources().getString(R.string.chat_delete));
        actions.add(action);
        // Cleared before refilling, so a repeated initView does not duplicate menu entries.
        menuActions.clear();
        menuActions.addAll(actions);
    }

    public final void initTabs() {
        RadiusTextView alreadyInstalled = conversationLayout.getAlreadyInstalled();
        RadiusTextView contactFrequently = conversationLayout.getContactFrequently();
        RadiusTextView sameFamily = conversationLayout.getSameFamily();

        // The installed and same sub-tabs each fetch a whole list in one request. Only the
        // frequently-contacted list pages through refresh and load-more.
        alreadyInstalled.setOnClickListener(v -> onInstalledTabClick(alreadyInstalled, v));
        contactFrequently.setOnClickListener(v -> onFrequentlyTabClick(contactFrequently, v));
        sameFamily.setOnClickListener(v -> onSameTabClick(sameFamily, v));

        // RecyclerView items
        conversationLayout.setOnInstalledItemClickListener(followItemClickListener);
        conversationLayout.setOnFrequentlyItemClickListener(followItemClickListener);
        conversationLayout.setOnSameItemClickListener(followItemClickListener);

        conversationLayout.getFrequentlyRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                // Pull-to-refresh restarts at page 1. Load-more requests whatever frequentlyPage
                // currently holds.
                loadFrequentlyData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                loadFrequentlyData(false);
            }
        });
    }

    public final void initFollowRefresh() {
        conversationLayout.setFollowItemClickListener(followItemClickListener);

        // Same refresh and load-more contract as the frequently-contacted list, but driving
        // followPage.
        conversationLayout.getFollowRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                loadFollowData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                loadFollowData(false);
            }
        });
    }

    public final void loadSameData() {
        // Response checks run in order. Unparsable JSON or a missing res or list shows a generic
        // failure toast; a non-ok status shows the server's detail; only a complete response
        // replaces the same-list data.
        HttpClient.request(ApiService.api().getSameUsers(), new HttpCallback2() {
            @Override
            public void httpFail(String jsonString, int code) {
                ToastUtils2.showToast("网络请求失败");
            }

            @Override
            public void httpSuccess(String jsonString, int code) {
                OnlineUsers o = JsonUtils.fromJson(jsonString, OnlineUsers.class);
                if (o == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                if (!o.isOk()) {
                    ToastUtils2.showToast(o.getDetail());
                    return;
                }
                if (o.res == null || o.res.list == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                conversationLayout.updateSameData(o.res.list);
            }
        });
    }

    public final void loadFollowData(boolean reset) {
        if (reset) {
            followPage = 1;
        }

        // The request body is {"page": followPage, "limit": 20}.
        Map<String, Object> jsonObj = new HashMap<>();
        jsonObj.put("page", followPage);
        jsonObj.put("limit", 20);

        HttpClient.request(ApiService.api().getFollowUsers(ApiService.jsonBody(jsonObj)), new HttpCallback2() {
            @Override
            public void httpFail(String jsonString, int code) {
                ToastUtils2.showToast("网络请求失败");
                // Both the refresh and load-more indicators are finished on failure, and also on
                // success before parsing. The spinner therefore stops whichever gesture started
                // the request.
                conversationLayout.getFollowRefreshLayout().finishRefresh();
                conversationLayout.getFollowRefreshLayout().finishLoadMore();
            }

            @Override
            public void httpSuccess(String jsonString, int code) {
                conversationLayout.getFollowRefreshLayout().finishRefresh();
                conversationLayout.getFollowRefreshLayout().finishLoadMore();

                OnlineUsers o = JsonUtils.fromJson(jsonString, OnlineUsers.class);
                if (o == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                if (!o.isOk()) {
                    ToastUtils2.showToast(o.getDetail());
                    return;
                }
                if (o.res == null || o.res.list == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                // An empty page shows a toast and returns without advancing followPage or marking
                // the end, so the next load-more asks for the same page again.
                if (o.res.list.size() == 0) {
                    ToastUtils2.showToast("没有关注的人");
                    return;
                }
                // reset is passed on to updateFollowData. Example: page 1 returns 20 users and
                // followPage becomes 2. Page 2 then returns 7, followPage becomes 3, and since 7 <
                // 20 load-more is closed with no more data.
                conversationLayout.updateFollowData(o.res.list, reset);
                followPage++;

                if (o.res.list.size() < 20) {
                    conversationLayout.getFollowRefreshLayout().finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    public final void loadInstalledData(RadiusTextView view) {
        // The tab selection and mass-sending button change before the request is sent, so they
        // apply even if the request fails.
        selectTab(view);
        massSendingLayout.setVisibility(View.VISIBLE);

        HttpClient.request(ApiService.api().getInstalledUsers(), new HttpCallback2() {
            @Override
            public void httpFail(String jsonString, int code) {
                ToastUtils2.showToast("网络请求失败");
            }

            @Override
            public void httpSuccess(String jsonString, int code) {
                OnlineUsers o = JsonUtils.fromJson(jsonString, OnlineUsers.class);
                if (o == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                if (!o.isOk()) {
                    ToastUtils2.showToast(o.getDetail());
                    return;
                }
                if (o.res == null || o.res.list == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                conversationLayout.updateInstalledData(o.res.list);
            }
        });
    }

    public final void loadFrequentlyData(boolean reset) {
        if (reset) {
            frequentlyPage = 1;
        }

        Map<String, Object> jsonObj = new HashMap<>();
        // Same body shape as the follow request: {"page": frequentlyPage, "limit": 20}.
        jsonObj.put("page", frequentlyPage);
        jsonObj.put("limit", 20);

        HttpClient.request(ApiService.api().getFrequentlyUsers(ApiService.jsonBody(jsonObj)), new HttpCallback2() {
            @Override
            public void httpFail(String jsonString, int code) {
                ToastUtils2.showToast("网络请求失败");
                conversationLayout.getFrequentlyRefreshLayout().finishRefresh();
                conversationLayout.getFrequentlyRefreshLayout().finishLoadMore();
            }

            @Override
            public void httpSuccess(String jsonString, int code) {
                conversationLayout.getFrequentlyRefreshLayout().finishRefresh();
                conversationLayout.getFrequentlyRefreshLayout().finishLoadMore();

                OnlineUsers o = JsonUtils.fromJson(jsonString, OnlineUsers.class);
                if (o == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                if (!o.isOk()) {
                    ToastUtils2.showToast(o.getDetail());
                    return;
                }
                if (o.res == null || o.res.list == null) {
                    ToastUtils2.showToast("网络请求失败");
                    return;
                }
                // Unlike the follow list, an empty page here still reaches updateFrequentlyData
                // and advances frequentlyPage.
                conversationLayout.updateFrequentlyData(o.res.list);
                frequentlyPage++;

                // A page with fewer than 10 entries closes load-more. For example, a page of 9
                // closes it, while a page of 15 leaves it open.
                if (o.res.list.size() < 10) {
                    conversationLayout.getFrequentlyRefreshLayout().finishLoadMoreWithNoMoreData();
                }

            }
        });
    }

    public final void selectTab(RadiusTextView view) {
        RadiusTextView alreadyInstalled = conversationLayout.getAlreadyInstalled();
        RadiusTextView contactFrequently = conversationLayout.getContactFrequently();
        RadiusTextView sameFamily = conversationLayout.getSameFamily();

        // Tabs are matched by reference. Any view other than the installed or frequently tab falls
        // through to the same-sub-tab branch.
        if (view == alreadyInstalled) {
            conversationLayout.getInstalledRecyClerView().setVisibility(View.VISIBLE);
            conversationLayout.getFrequentlyRefreshLayout().setVisibility(View.GONE);
            conversationLayout.getSameRecyClerView().setVisibility(View.GONE);
            highlightTab(alreadyInstalled);
            unhighlightTab(contactFrequently);
            unhighlightTab(sameFamily);
        } else if (view == contactFrequently) {
            conversationLayout.getInstalledRecyClerView().setVisibility(View.GONE);
            conversationLayout.getFrequentlyRefreshLayout().setVisibility(View.VISIBLE);
            conversationLayout.getSameRecyClerView().setVisibility(View.GONE);
            unhighlightTab(alreadyInstalled);
            highlightTab(contactFrequently);
            unhighlightTab(sameFamily);
        } else {
            conversationLayout.getInstalledRecyClerView().setVisibility(View.GONE);
            conversationLayout.getFrequentlyRefreshLayout().setVisibility(View.GONE);
            conversationLayout.getSameRecyClerView().setVisibility(View.VISIBLE);
            unhighlightTab(alreadyInstalled);
            unhighlightTab(contactFrequently);
            highlightTab(sameFamily);
        }
    }

    public final void highlightTab(RadiusTextView tab) {
        // ContextCompat.getColor needs a non-null context, so these styling methods work only
        // while the fragment is attached.
        tab.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_DFEFFE));
        tab.getDelegate().setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_CADCF7));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tab.setTextColor(Color.parseColor("#0A0A0A"));
    }

    public final void unhighlightTab(RadiusTextView tab) {
        tab.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_F5F9FF));
        tab.getDelegate().setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_E1E1E1));
        tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab.setTextColor(Color.parseColor("#707070"));
    }

    private void onMassSendingClick(View view) {
        // The result callback ignores whether anything was actually sent.
        SayHelloOnlineDialog.Companion.show15(getContext(), sent -> onMassSendingResult(sent));
    }

    // 群发结果无需处理
    public static void onMassSendingResult(boolean sent) {
    }

    private void onInstalledTabClick(RadiusTextView alreadyInstalled, View v) {
        loadInstalledData(alreadyInstalled);
    }

    private void onFrequentlyTabClick(RadiusTextView contactFrequently, View v) {
        selectTab(contactFrequently);
        // Resetting to page 1 means every switch to this sub-tab reloads from the start.
        loadFrequentlyData(true);
        massSendingLayout.setVisibility(View.GONE);
    }

    private void onSameTabClick(RadiusTextView sameFamily, View v) {
        selectTab(sameFamily);
        loadSameData();
        massSendingLayout.setVisibility(View.GONE);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadUserMicList() {
        ConversationListAdapter adapter = conversationLayout.getConversationList().getAdapter();
        // With no adapter there is nothing to refresh, so the request is skipped entirely.
        if (adapter == null) {
            return;
        }

        // This endpoint is called with an empty string body.
        HttpClient.request(ApiService.api().getUserVoiceStat(ApiService.stringBody("")), new HttpCallback2() {
            @Override
            public void httpFail(String jsonString, int code) {
                // On network failure, the manager's list is set to null and both the conversation
                // list and the follow list are redrawn.
                UserMicListManager.getInstance().setItemBeans(null);
                adapter.notifyDataSetChanged();
                conversationLayout.notifyDataSetChangedFollow();
            }

            @Override
            public void httpSuccess(String jsonString, int code) {
                UserVoiceStatInfo res = JsonUtils.fromJson(jsonString, UserVoiceStatInfo.class);
                // A null result, a status other than "ok", or an empty user_list all reset the
                // manager the same way a network failure does.
                if ((res == null) || ("ok".equals(res.getStatus()) == false)
                        || res.getRes().getUser_list().size() == 0) {
                    UserMicListManager.getInstance().setItemBeans(null);
                    adapter.notifyDataSetChanged();
                    conversationLayout.notifyDataSetChangedFollow();
                } else {
                    // Example: videochat_uid 5 with user_list uids 11 and 22 gives [5, 11, 22].
                    // With videochat_uid 0 the result is [11, 22].
                    userMicIds.clear();
                    if (res.getRes().getVideochat_uid() != 0) {
                        userMicIds.add(res.getRes().getVideochat_uid());
                        // In the success path, the follow list is redrawn only when a nonzero
                        // videochat_uid is present.
                        conversationLayout.notifyDataSetChangedFollow();
                    }
                    for (int i = 0; i < res.getRes().getUser_list().size(); i++) {
                        userMicIds.add(res.getRes().getUser_list().get(i).getUid());
                    }

                    UserMicListManager.getInstance().setItemBeans(userMicIds);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final void loadOnlineStatus() {
        // Reserved system conversations are excluded. When no other conversations remain, no
        // request is made, but the timer keeps rescheduling.
        List<String> userIds = getConversationIds();
        if (userIds.size() <= 0) {
            return;
        }

        Map<String, Object> jsonMap = new HashMap<>();
        // Sent as {"uids": [...]}, holding the conversation ids as strings.
        jsonMap.put("uids", userIds.toArray());

        HttpClient.request(ApiService.api().getUsersOnlineStat(ApiService.jsonBody(jsonMap)), new HttpCallback2() {
            @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
            @Override
            public void httpSuccess(String jsonString, int code) {
                UsersOnlineStat res = JsonUtils.fromJson(jsonString, UsersOnlineStat.class);
                if ((res == null) || ("ok".equals(res.status) == false)) {
                    return;
                }
                if (res.res == null || res.res.list == null) {
                    return;
                }

                if (res.res.list.size() <= 0) {
                    return;
                }

                // The user's own city is stored before the item list, so the manager has it when
                // the adapter redraws.
                if (AppSession.getUserInfo() != null && !TextUtils.isEmpty(AppSession.getUserInfo().getCity())) {
                    UserOnlineStatManager.getInstance().setSelfCity(AppSession.getUserInfo().getCity());
                }
                UserOnlineStatManager.getInstance().setItemBeans(res.res.list);
                // Checked again because the response arrives asynchronously, after the view may
                // have gone.
                if (conversationLayout != null
                        && conversationLayout.getConversationList() != null
                        && conversationLayout.getConversationList().getAdapter() != null) {
                    conversationLayout.getConversationList().getAdapter().notifyDataSetChanged();
                }
            }

            // Failures are ignored; the next 12-second tick simply tries again.
            @Override
            public void httpFail(String jsonString, int code) {

            }
        });
    }

    /**
     * 查找所有会话的用户ID
     */
    public final List<String> getConversationIds() {
        // The repository is fetched with the uid from the HttpService registered at route
        // /http/UikitHttp.
        ConversationRepository cr = ConversationRepository.getInstance(((HttpService) ARouter.getInstance()
                .build("/http/UikitHttp").navigation()).getUid());
        List<ConversationInfo> list1 = cr.getDataSource();
        List<String> list2 = new ArrayList<>();
        for (ConversationInfo conversationInfo : list1) {
            // Exclusion uses five fixed ids, not the configured customer-service id set in
            // initView.
            if (!"8000".equals(conversationInfo.getId())
                    && !"8004".equals(conversationInfo.getId())
                    && !"8016".equals(conversationInfo.getId())
                    && !"8017".equals(conversationInfo.getId())
                    && !"8005".equals(conversationInfo.getId())) {
                list2.add(conversationInfo.getId());
            }
        }

        return list2;
    }

    public final Intent createChatIntent() {
        Intent intent = null;
        if (hideTitleView) {
            // Uses the application as context, which is why callers add FLAG_ACTIVITY_NEW_TASK
            // before starting it.
            intent = new Intent(YddApp.getAppInstance(), DialogChatActivity.class);
        } else {
            intent = new Intent(YddApp.getAppInstance(), ChatActivity.class);
        }
        return intent;
    }

    public final void showPopMenuAt(View v, int position, ConversationInfo conversationInfo) {
        // 在点击的控件位置弹出菜单
        float x = v.getX();
        float y = v.getY();
        // getHeight() / 2 is integer division done before widening to float. A view at y 300 with
        // height 121 gives ph 60, so the menu appears at y 360.
        float ph = v.getHeight() / 2;
        showPopMenu(position, conversationInfo, x, y + ph);
    }

    public final void showPopMenu(int position, ConversationInfo conversationInfo, float x, float y) {
        if (menuActions == null || menuActions.size() == 0) {
            return;
        }
        View extraView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);

        popMenuList = extraView.findViewById(R.id.pop_menu_list);
        popMenuList.setOnItemClickListener((parent, view, pos, id) -> onPopMenuItemClick(position, conversationInfo, parent, view, pos, id));
        for (int i = 0; i < menuActions.size(); i++) {
            PopMenuAction action = menuActions.get(i);
            // The label swap edits the shared PopMenuAction objects, so both directions are
            // handled each time to match the pressed conversation's pinned state.
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        popDialogAdapter = new PopDialogAdapter();
        popMenuList.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(menuActions);
        // Positioned relative to rootView, with x and y truncated to int.
        popupWindow = PopWindowUtil.popupWindow(extraView, rootView, (int) x, (int) y);

        // The menu closes itself after 10000 ms if nothing else dismisses it first.
        rootView.postDelayed(() -> dismissPopMenu(), 10000);
    }

    private void onDeleteConversationAction(int position, Object data) {
        // When the dictionary or its config is missing, this action does nothing, not even a
        // deletion.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getFruitConfig() != null) {
            if (AppSession.getDictRes().getFruitConfig().getCustomerServiceUid().equals(((ConversationInfo) data).getId())) {
                ToastUtil.toastShortMessage("客服聊天不可删除");
            } else {
                conversationLayout.deleteConversation((ConversationInfo) data);
            }
        }
    }

    private void onPopMenuItemClick(int position, ConversationInfo conversationInfo, AdapterView parent, View itemView, int index, long id) {
        // index is the row tapped in the menu. position is the conversation's list position, which
        // is forwarded to the action.
        PopMenuAction action = menuActions.get(index);
        if (action.getActionClickListener() != null) {
            action.getActionClickListener().onActionClick(position, conversationInfo);
        }
        // The menu closes after any item, even one without a listener.
        popupWindow.dismiss();
    }

    private void dismissPopMenu() {
        popupWindow.dismiss();
    }

    /**
     * 刷新红包数量
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshRedEnvelopes() {
        try {
            // The list from TimRedEnvelopeMsgDbManage is cleared and refilled in place. Only
            // database rows whose login uid matches the current user are copied in, so other
            // accounts' counts never show.
            List<TimRedEnvelopeMsgBean> timRed = TimRedEnvelopeMsgDbManage.getInstance().getEnvelopeMsgBeanList();
            List<RedEnvelopeMsgBean> redEnvelopeMsgBeans = RedEnvelopeMsgDbManager.getInstance().queryAll();
            timRed.clear();
            for (RedEnvelopeMsgBean bean : redEnvelopeMsgBeans) {
                if (bean.getLoginUid().equals(AppSession.getUidString())) {
                    timRed.add(new TimRedEnvelopeMsgBean(bean.getLoginUid(), bean.getUid(), bean.getNum()));
                }
            }
            if (conversationLayout != null) {
                RecyclerView.Adapter adapter = conversationLayout.getConversationList().getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because refreshRedEnvelopes notifies the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() == CommonEvenBusEnum.Common_Chat_UpdateSubscript) {
            refreshRedEnvelopes();
        }
    }

    public final void openConversation(ConversationInfo conversationInfo) {

        try {
            // A stored count above zero is consumed on open: the row is removed, and
            // Common_Chat_UpdateSubscript is posted. This fragment's own subscriber answers that
            // event by rebuilding the badge list.
            RedEnvelopeMsgBean redEnvelopeMsgBean = RedEnvelopeMsgDbManager.getInstance().query(AppSession.getUidString(), conversationInfo.getId());
            if (redEnvelopeMsgBean != null && redEnvelopeMsgBean.getNum() > 0) {
                RedEnvelopeMsgDbManager.getInstance().remove(AppSession.getUidString(), conversationInfo.getId());

                TIMConversation timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationInfo.getId());
                long num = timConversation.getUnreadMessageNum();

                // The total is recomputed here only when the SDK reports no unread messages, using
                // the same sum as updateUnreadTotal.
                if (num <= 0) {
                    //红包
                    if (conversationLayout != null) {
                        ConversationListAdapter adapter = conversationLayout.getConversationList().getAdapter();
                        if (adapter != null) {
                            int totalNum = 0;
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                ConversationInfo conversationInfo1 = adapter.getItem(i);
                                totalNum += conversationInfo1.getUnRead();
                            }
                            conversationLayout.updateUnread(totalNum);

                            Map<String, Object> unReadTotalMap = new HashMap<>();
                            unReadTotalMap.put("totalNum", totalNum);
                            EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Total, unReadTotalMap));
                        }
                    }
                }
                EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_UpdateSubscript));
            }
        } catch (Exception e) {
        }

        // Errors in the red-envelope step are swallowed so the conversation still opens. The
        // nearby-chat id opens its own activity instead of a ChatInfo-based chat.
        if (Constants.NEARBY_CHAT_ID.equals(conversationInfo.getId())) {
            startActivity(new Intent(getActivity(), NearByChatActivity.class));
            return;
        }

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setCanInviteFamily(AppSession.getUserInfo().canInviteFamily());
        // The target id and the title are also stored in UikitHttp's static toUid and lastUrl
        // fields before the chat starts.
        UikitHttp.toUid = conversationInfo.getId();
        UikitHttp.lastUrl = conversationInfo.getTitle();
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = createChatIntent();
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YddApp.getAppInstance().startActivity(intent);
    }

    private void onConversationItemClick(View view, ConversationInfo conversationInfo) {
        // Taps on ids 8005, 8012, 8013 and 8016 do nothing. 8017 is handled specially below, and
        // every other id goes to openConversation.
        if (conversationInfo.getId().equals("8005")) {
            // 谁看过我消息，不允许有些操作
            return;
        }

        if ("8012".equals(conversationInfo.getId())) {
            // 活动推荐消息，不允许有些操作
            return;
        }

        if ("8013".equals(conversationInfo.getId())) {
            return;
        }

        if ("8016".equals(conversationInfo.getId())) {
            // 我的好友消息，不允许有些操作
            return;
        }

        if ("8017".equals(conversationInfo.getId())) {
            // 8017 is marked read and routed to the assistant page instead of a chat screen.
            markC2CRead(conversationInfo.getId());
            RouteHelper.openAssistant(getContext());
            return;
        }

        openConversation(conversationInfo);
    }

    private void onConversationDeleteClick(View view, ConversationInfo conversationInfo) {
        // The customer-service check applies only when config is present. The fixed ids and the
        // three owner ids from user info are always checked, each with its own toast; only the
        // guild check uses the long toast.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getFruitConfig() != null) {
            if (AppSession.getDictRes().getFruitConfig().getCustomerServiceUid().equals(conversationInfo.getId())) {
                ToastUtil.toastShortMessage("客服聊天不可删除");
                return;
            }
        }

        if ("8012".equals(conversationInfo.getId())) {
            // 活动推荐消息，不允许删除
            ToastUtil.toastShortMessage("活动推荐不可删除");
            return;
        }

        if ("8005".equals(conversationInfo.getId())) {
            // 谁看过我消息，不允许删除
            ToastUtil.toastShortMessage("谁看过我不可删除");
            return;
        }


        if ("8016".equals(conversationInfo.getId())) {
            // 我的好友消息，不允许删除
            ToastUtil.toastShortMessage("我的好友不可删除");
            return;
        }

        // The numeric ids from user info are turned into strings with String.valueOf before
        // comparison.
        if (conversationInfo.getId().equals(String.valueOf(AppSession.getUserInfo().getNv_kf()))) {
            //专属客服
            ToastUtil.toastShortMessage("专属客服不可删除");
            return;
        }

        // 家族消息，不允许删除
        if (conversationInfo.getId().equals(String.valueOf(AppSession.getUserInfo().getQun_owner()))) {
            ToastUtil.toastShortMessage("家族长不可删除");
            return;
        }

        // 公会消息，不允许删除
        if (conversationInfo.getId().equals(String.valueOf(AppSession.getUserInfo().getSociaty_owner()))) {
            ToastUtil.toastLongMessage("公会长不可删除");
            return;
        }

        conversationLayout.deleteConversation(conversationInfo);
    }

    private void onFollowItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is cast to OnlineUsers.ResBean.ItemBean, so every list that uses this listener
        // must hold that type.
        OnlineUsers.ResBean.ItemBean itemBean = (OnlineUsers.ResBean.ItemBean) adapter.getItem(position);
        if (itemBean == null) {
            return;
        }

        openOnlineUserChat(itemBean);
    }

    public final void openOnlineUserChat(OnlineUsers.ResBean.ItemBean item) {
        // Listed and followed users always open as one-to-one chats, with the nickname as the chat
        // name.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(String.valueOf(item.uid));
        UikitHttp.toUid = String.valueOf(item.uid);
        UikitHttp.lastUrl = item.nickname;
        chatInfo.setChatName(item.nickname);
        Intent intent = createChatIntent();
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        YddApp.getAppInstance().startActivity(intent);
    }
}
