/*
 * Shows a match-up screen: first a waiting state with a countdown, then both players' avatars and
 * names once a match is known. init reads an order id, a wait flag and an optional message bean
 * from the intent. With an order id it looks up the opponent through GameOrderUtils; with a
 * message bean it reads both players from the bean; the quick-start and auto-start events lead to
 * the same showMatchInfo. showMatchInfo sets matchStarted, which stops the 70 s matching
 * countdown, and then either closes after 3 s or, when waitSynchronization is set, runs a 60 s
 * progress wait that a GameAdEventBus for the same order can end. All timers share timerHandler;
 * onDestroy sets matchStarted, removes the progress messages, cancels the match and unregisters
 * from EventBus.
 */
package com.draravia.fruit.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.account.DialogUtils;
import app.account.GameMatchUtils;
import app.account.GameOrderUtils;
import app.ui.AppSession;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.eventbus.GameAdEventBus;
import com.draravia.fruit.eventbus.GameAutoStartEventBus;
import com.draravia.fruit.eventbus.GameQuickStartEventBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;

import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;
import log.LogUtils;

import java.io.Serializable;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameMatchFreeChargeActivity extends BaseActivity {

    public static final String TAG = GameMatchFreeChargeActivity.class.getSimpleName();

    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_BEAN_DATA = "extra_bean_data";
    public static final String EXTRA_WAIT_SYNCHRONIZATION = "wait_synchronization";
    public String orderId;
    public Serializable beanData;

    public ImageView meAvatarView;
    public ImageView guestAvatarView;
    public TextView meNameView;
    public TextView guestNameView;
    public View animationView;
    public TextView timerView;
    public View closeButton;
    public ProgressBar progressBar;

    /**
     * Once true, the matching countdown runnable returns without rescheduling itself;
     * showMatchInfo and onDestroy set it.
     */
    public boolean matchStarted;
    /**
     * Only when this is true does the screen stay open after a match to wait for GameAdEventBus,
     * and only then are those events acted on.
     */
    public boolean waitSynchronization = false;

    private void onOpponentQuit() {
        ToastUtils2.show(this, "对方已退出了游戏");
        finish();
    }

    private void finishAfterAdFinish() {
        finish();
    }

    /**
     * Taken from elapsedRealtime, so the matching countdown is not moved by wall-clock changes.
     */
    public long startElapsed;

    // Waits up to 60 s for the opponent to enter the game, filling the progress bar
    public Handler timerHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whole seconds left until deadlineMillis, truncated toward zero: with 42.7 s left
            // this gives 42 and the bar is set to 60 - 42 = 18. The loop re-sends itself each
            // second until the value reaches 0, then shows a timeout toast and finishes.
            int timeString = (int) ((deadlineMillis - System.currentTimeMillis()) / 1000);
            if (timeString > 0) {
                timerHandler.sendEmptyMessageDelayed(messageWhat, 1000);
                progressBar.setProgress(60 - timeString);
            } else {
                ToastUtils2.show(GameMatchFreeChargeActivity.this, "对方超时，未进入游戏");
                finish();
            }
        }
    };

    /**
     * The same what value is removed in onDestroy, which stops this progress loop when the screen
     * is destroyed.
     */
    public final int messageWhat = 101;
    /**
     * Wall-clock deadline set 60 s ahead by showMatchInfo when waitSynchronization is on.
     */
    public long deadlineMillis;

    private void onCloseClick(View res) {
        finish();
    }

    public ImageView avatarView;

    public GameMatchFreeChargeActivity() {
    }

    private void finishAfterMatch() {
        finish();
    }

    /**
     * The starters differ only in their extras; with neither an order id nor a bean, init shows
     * only the countdown until a start event arrives or the 70 s run out.
     */
    public static void start3(Context context, CustomMsgStringBean.MessageDataBean data) {
        Intent intent = new Intent(context, GameMatchFreeChargeActivity.class);
        intent.putExtra(EXTRA_BEAN_DATA, data);
        context.startActivity(intent);
    }

    public static void startWithOrderId(Context context, String orderId) {
        Intent intent = new Intent(context, GameMatchFreeChargeActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    public static void startWithSynchronization(Context context, String orderId, boolean wait) {
        Intent intent = new Intent(context, GameMatchFreeChargeActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_WAIT_SYNCHRONIZATION, wait);
        context.startActivity(intent);
    }

    public static void startDefault(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameMatchFreeChargeActivity.class);
        context.startActivity(intent);
    }

    public static void startSimple(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameMatchFreeChargeActivity.class);
        context.startActivity(intent);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Request
    ///////////////////////////////////////////////////////////////////////////

    public final void requestOrderInfo(String orderId, String toUid) {
        // Both callbacks fill the local side from the session. onEmpty passes a blank guest, so
        // showMatchInfo shows the default robot label as the name, and it uses the stored orderId,
        // which init also passes in here.
        GameOrderUtils.fetchUserInfo(toUid, new GameOrderUtils.UserInfoCallback() {

            @Override
            public void onEmpty() {
                showMatch(GameMatchFreeChargeActivity.this, AppSession.getAvatarUrl(), AppSession.getNickname2(),
                        "", "", getOrderId2(GameMatchFreeChargeActivity.this));
            }

            @Override
            public void onUserInfo(String uid, String nickname, String avatarUrl) {
                showMatch(GameMatchFreeChargeActivity.this, AppSession.getAvatarUrl(), AppSession.getNickname2(),
                        avatarUrl, nickname, orderId);
            }
        });
    }

    public static String getOrderId2(GameMatchFreeChargeActivity activity) {
        return activity.orderId;
    }

    public static void showMatch(GameMatchFreeChargeActivity activity, String avatarUrl1, String nickName1, String avatarUrl2, String nickName2, String orderId) {
        activity.showMatchInfo(avatarUrl1, nickName1, avatarUrl2, nickName2, orderId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Init
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void init() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        waitSynchronization = intent.getBooleanExtra(EXTRA_WAIT_SYNCHRONIZATION, false);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleBarView.setVisibility(View.GONE);
        mLyRoot.setBackgroundColor(Color.parseColor("#FEBCBB"));

        meAvatarView = findViewById(R.id.iv_avatar_me);
        guestAvatarView = findViewById(R.id.iv_avatar_guest);
        avatarView = findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        meNameView = findViewById(R.id.tv_nickname_me);
        guestNameView = findViewById(R.id.tv_nickname_guest);
        progressBar = findViewById(R.id.webView_loading_progress_bar);
        animationView = findViewById(R.id.ly_animation);
        timerView = findViewById(R.id.tv_timer);
        closeButton = findViewById(R.id.iv_game_match_close);

        ImageLoader2.load(AppSession.getAvatarUrl(), avatarView, R.drawable.head_portrait, R.drawable.head_portrait);
        startElapsed = SystemClock.elapsedRealtime();

        // Matching countdown: the first tick comes 1 s after init and then one every second until
        // a match starts. For example, 12 s in it shows "58s" and at 70 s it shows "0s"; the first
        // tick past 70 s shows a timeout toast and finishes.
        timerHandler.postDelayed(new Runnable() {

            public static final int TIMEOUT_SECONDS = 70;

            @Override
            public void run() {
                // Despite the name, this holds the whole seconds elapsed since init; the int cast
                // applies to the millisecond difference before the division.
                int latestTimeRemaining = (int) (SystemClock.elapsedRealtime() - startElapsed) / 1000;
                if (matchStarted) {
                    return;
                }
                if (latestTimeRemaining <= TIMEOUT_SECONDS) {
                    timerView.setText(String.format(Locale.US, "%ds", TIMEOUT_SECONDS - latestTimeRemaining));
                    timerHandler.postDelayed(this, 1000);
                } else {
                    ToastUtils2.show("匹配超时，请稍后重试！");
                    finish();
                }
            }
        }, 1000);

        beanData = intent.getSerializableExtra(EXTRA_BEAN_DATA);
        // An order id takes precedence over the bean, and a bean is used only when it is a
        // MessageDataBean; UikitHttp.toUid is passed as the opponent's uid.
        if (!EmptyUtils.isEmpty(orderId)) {
            requestOrderInfo(orderId, UikitHttp.toUid);
        } else if (beanData != null) {
            if (beanData instanceof CustomMsgStringBean.MessageDataBean) {
                showFromMessage((CustomMsgStringBean.MessageDataBean) beanData);
            }
        }

    }

    /**
     * Requires a non-null extraMessage on the bean; both players' avatars, names and the order id
     * come from it.
     */
    public final void showFromMessage(CustomMsgStringBean.MessageDataBean data) {
        LogUtils.log(TAG, String.format("OrderId:%s", data.getExtraMessage().getOrderId()));
        showMatchInfo(data.getExtraMessage().getUserAvatar1(),
                data.getExtraMessage().getUserNickName1(), data.getExtraMessage().getUserAvatar2(), data.getExtraMessage().getUserNickName2(), data.getExtraMessage().getOrderId());
    }

    public final void showMatchInfo(String meAvatarUrl, String meName, String guestAvatarUrl, String guestName, String orderId) {
        // Set before the order-id check, so the countdown stops even when the screen closes for an
        // empty order id.
        matchStarted = true;

        animationView.setVisibility(View.GONE);
        timerView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        if (TextUtils.isEmpty(orderId)) {
            ToastUtils2.show("订单号不能为空！");
            finish();
            return;
        }
        DialogUtils.setTextOrEmpty(meNameView, meName);
        // An empty guest name is replaced by a fixed robot label rather than left blank.
        DialogUtils.setTextOrEmpty(guestNameView, TextUtils.isEmpty(guestName) ? "智能机器人" : guestName);

        ImageLoader2.load(meAvatarUrl, meAvatarView, R.drawable.head_portrait, R.drawable.head_portrait);
        ImageLoader2.load(guestAvatarUrl, guestAvatarView, R.drawable.head_portrait, R.drawable.head_portrait);

        // Without waiting, the screen closes 3 s after the match is shown; with waiting, the
        // deadline is set and the progress loop starts at once.
        if (!waitSynchronization) {
            timerHandler.postDelayed(this::finishAfterMatch, 3000);
        } else {
            deadlineMillis = System.currentTimeMillis() + 60000L;
            progressBar.setVisibility(View.VISIBLE);
            timerHandler.sendEmptyMessage(messageWhat);
        }
    }

    @Override
    public void onDestroy() {

        // Setting the flag makes any still-pending countdown tick return without showing a toast
        // or finishing again.
        matchStarted = true;
        timerHandler.removeMessages(messageWhat);
        GameMatchUtils.cancelMatch(this);

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_game_match_free_charge;
    }

    @Subscribe
    public void onEvent(GameQuickStartEventBus eventBus) {
        showFromMessage(eventBus.getData());
    }

    /**
     * Because the event is sticky and init reads orderId and waitSynchronization before
     * registering, an event posted earlier is checked against the correct order on registration.
     * When waitSynchronization is off, the handler returns before removeStickyEvent, so the sticky
     * event stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(GameAdEventBus data) {
        if (!waitSynchronization) {
            return;
        }
        if (orderId != null && orderId.equals(data.getOrderId())) {
            // The ad must be finished and the event time must be less than 60 s old: with event
            // time T, now at T+45 s closes after 3 s, while T+61 s takes the opponent-quit path.
            if (data.getAdFinish() && System.currentTimeMillis() < data.getTime() + 60000L) {
                timerHandler.postDelayed(this::finishAfterAdFinish, 3000);
            } else {
                timerHandler.post(this::onOpponentQuit);
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }


    @Subscribe
    public void onEvent(GameAutoStartEventBus eventBus) {
        LogUtils.log(TAG, String.format("OrderId:%s", eventBus.getData().getOrderId()));
        // The local side comes from the session and the guest side from the event's data.
        showMatchInfo(AppSession.getAvatarUrl(), AppSession.getNickname2(),
                eventBus.getData().getUserHeadImage(),
                eventBus.getData().getUserName(),
                eventBus.getData().getOrderId());
    }
}
