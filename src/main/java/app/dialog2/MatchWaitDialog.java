/*
 * Shows one matched user's profile and lets the current user agree to that user or ask for another
 * match. Agreeing posts the match id kept in YddApp.lastActiveTime with the shown user's uid, and
 * an "ok" reply starts a 20-second countdown that a shared handler ticks once per second on btnOk.
 * A GameOrderEventBus event, received while registered between onCreateView and onStop, ends the
 * wait: a refusal, like a timeout, switches to the next-match layout through showNextButton, and
 * an acceptance dismisses the dialog. Asking for the next match posts the stored request and
 * rebinds the views from the reply, saving its match id globally.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import callback.HttpCallback2;
import callback.HttpClient;

import app.account.DialogUtils;
import app.account.GameMatchUtils;
import app.dialog5.LoadingDialog;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;

import api.AppConfig;

import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.GameMatchAgreeBean;
import com.draravia.fruit.bean.GameMatchFilterBean;
import com.draravia.fruit.eventbus.GameOrderEventBus;
import com.draravia.fruit.utils.RadiusUtils;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtils2;

import com.flyco.dialog.widget.base.BaseDialog;

import java.util.Locale;

import log.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 匹配等待阶段的对话框，动态显示倒计时
 */
public class MatchWaitDialog extends BaseDialog<MatchWaitDialog> {
    public static final String TAG = MatchWaitDialog.class.getSimpleName();
    /**
     * Created with no looper argument, so it is bound to the thread that initializes the class,
     * and this one instance serves every dialog for countdown ticks and result posts.
     */
    public static Handler handler = new Handler();
    public TextView ageView, nicknameView, levelView, genderView,
            toneView, tipsView;
    public ImageView avatarView, failIcon;
    public View spaceView;
    /**
     * Uid of the user shown last by bindResBean, sent as godId by sendAgreeRequest; it stays 0
     * until a user is bound.
     */
    public long godId = 0;
    public TextView btnOk, btnNext;
    public final GameMatchFilterBean.ResBean matchInfo;
    /**
     * Kept from the caller and reused for every next-match request; sendMatchRequest writes the
     * current matchId into it in place.
     */
    public final JSONObject matchRequest;
    /**
     * Set by onEvent and cleared by startCountdown; countdownTask checks it on each tick and stops
     * once it is true.
     */
    public boolean responded;
    public long countdownStart;
    /**
     * 做一次倒计时 手动开启
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The cast applies to the millisecond difference before dividing, so passSecond is
            // whole seconds rounded down. Example: a tick 1000 ms after start gives passSecond 1
            // and the label 20秒; at 20 s it reads 1秒, and from 21 s the timeout branch runs.
            int passSecond = (int) (SystemClock.elapsedRealtime() - countdownStart) / 1000;
            // Nothing in this class removes the task from the handler, so a response ends the loop
            // here on the next tick.
            if (responded) {
                return;
            }
            if (passSecond <= 20) {
                btnOk.setText(String.format(Locale.CHINA, "等待大神同意(%d秒)", 20 - passSecond + 1));
                handler.postDelayed(this, 1 * 1000);
            } else {
                tipsView.setText("等待超时，请换其他人重试！");
                showNextButton();
            }
        }
    };


    public MatchWaitDialog(Context context, JSONObject params, GameMatchFilterBean.ResBean matchInfo) {
        super(context);
        this.matchRequest = params;
        this.matchInfo = matchInfo;
    }

    public static void showDialog(Context context, JSONObject params, GameMatchFilterBean.ResBean matchInfo) {
        new MatchWaitDialog(context, params, matchInfo).show();
    }

    /**
     * 同意
     */
    public final void sendAgreeRequest() {
        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showWithText("正在请求...");
        JSONObject requestBuilder = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were put.
        try {
            //ResBean.matchId
            requestBuilder.put("matchId", YddApp.lastActiveTime);
            requestBuilder.put("godId", this.godId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.execute(
                ApiService.getApi().postToUrl(AppConfig.gameOrderMatchAgreeUrl, ApiService.createBody(requestBuilder.toString())),
                new HttpCallback2() {
                    @Override
                    public void httpFail(String url, int requestCode) {
                        loadingDialog.dismiss2();
                        ToastUtils2.show("网络请求失败");
                    }

                    @Override
                    public void httpSuccess(String url, int requestCode) {
                        loadingDialog.dismiss2();
                        GameMatchAgreeBean agreeBean = JsonUtils.fromJson(url, GameMatchAgreeBean.class);
                        // Only a non-null reply with status "ok" counts as accepted. The countdown
                        // is posted to the handler because it changes views and reads the button's
                        // parent width.
                        if (agreeBean != null && ("ok".equals(agreeBean.getStatus()))) {
                            //成功
                            handler.post(MatchWaitDialog.this::startCountdown);
                        } else {
                            ToastUtils2.show(String.format(Locale.CHINA, "操作失败！%s", agreeBean != null ? agreeBean.getMsg() : ""));
                        }
                    }
                });
    }

    /**
     * 继续匹配
     */
    public final void sendMatchRequest() {
        if (matchRequest == null) {
            return;
        }
        // A zero lastActiveTime is treated as no match yet, and the request keeps whatever matchId
        // it already carried.
        if (YddApp.lastActiveTime != 0) {
            try {
                matchRequest.put("matchId", YddApp.lastActiveTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showWithText("正在匹配...");
        HttpClient.executeWithCode(
                ApiService.getApi().postToUrl(AppConfig.gameOrderMatchUrl, ApiService.createBody(matchRequest.toString())),
                new HttpCallback2() {
                    @Override
                    public void httpFail(String url, int requestCode) {
                        loadingDialog.dismiss2();
                        ToastUtils2.show("网络请求失败");
                    }

                    @Override
                    public void httpSuccess(String url, int requestCode) {
                        loadingDialog.dismiss2();
                        GameMatchFilterBean filterBean = JsonUtils.fromJson(url, GameMatchFilterBean.class);
                        // A reply counts only with status "ok" and a non-null res; the rebinding
                        // is posted to the handler because it touches views.
                        if (filterBean != null && ("ok".equals(filterBean.getStatus())) && filterBean.getRes() != null) {
                            handler.post(
                                    () -> {
                                        onMatchResult(filterBean);
                                    }
                            );
                        } else {
                            ToastUtils2.show(String.format(Locale.CHINA, "%s", filterBean != null ? filterBean.getMsg() : "未知错误！"));
                            // The server code 4051 also closes the dialog after the toast, while
                            // every other failure leaves it open for another try.
                            if (filterBean != null && filterBean.getCode() == 4051) {
                                MatchWaitDialog.this.dismiss();
                            }
                        }
                    }
                }, 0);


    }

    private void onMatchResult(GameMatchFilterBean filterBean) {
        //保存为当前的匹配编号
        YddApp.lastActiveTime = filterBean.getRes().getMatchId();
        bindResBean(filterBean.getRes());

    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_game_user_info, null);
        // The isRegistered check keeps a second onCreateView from registering twice, which
        // EventBus would reject; onStop removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        avatarView = view.findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        nicknameView = view.findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);
        genderView = view.findViewById(R.id.tv_gender);
        ageView = view.findViewById(com.fruitgarden.qiqiwan.R.id.tv_age);
        levelView = view.findViewById(R.id.tv_level);
        toneView = view.findViewById(R.id.tv_tone);
        spaceView = view.findViewById(R.id.v_space);
        failIcon = view.findViewById(R.id.iv_icon_fail);
        tipsView = view.findViewById(com.fruitgarden.qiqiwan.R.id.tv_tips);
        btnOk = view.findViewById(com.fruitgarden.qiqiwan.R.id.btn_ok);
        RadiusUtils.init(mContext)
                .setColors(new String[]{"#FD5C5A"})
                .setRadius(R.dimen.dp_2)
                .setView(btnOk);

        btnNext = view.findViewById(R.id.btn_next);
        RadiusUtils.init(mContext)
                .setColors(new int[]{R.color.white})
                .setRadius(R.dimen.dp_2)
                .setStroke(R.dimen.dp_1, "#FD5C5A")
                .setView(btnNext);
        return view;
    }

    @Subscribe
    public void onEvent(GameOrderEventBus eventBus) {
        LogUtils.log(TAG, String.format("isAgree %s,OrderId:%s", eventBus.isAgree(), eventBus.getData().getExtraMessage().getOrderId()));
        // Marking the wait as answered stops countdownTask on its next tick, whichever way the
        // user answered.
        responded = true;
        if (!eventBus.isAgree()) {
            //否则发现大神拒绝了，就变成继续匹配
            tipsView.setText("对方有事，暂时不能为你服务");
            showNextButton();

        } else {
            dismiss();
        }
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Resets btnOk to its enabled agree state each time, clearing the timer icon and centering
     * padding set by startCountdown. It also restores the fail icon, spacer and button styles
     * changed by showNextButton.
     */
    public final void bindResBean(GameMatchFilterBean.ResBean resBean) {
        godId = resBean.getUid();
        DialogUtils.setTextOrEmpty(nicknameView, resBean.getNikeName());
        ageView.setText(String.valueOf(resBean.getAge()));
        toneView.setText(GameMatchUtils.getVoiceTypeName(resBean.getTone()));
        genderView.setText(AppSession.getGenderName(resBean.getGender()));
        // Level and avatar are refreshed for every user, so none of the previous user's stay.
        levelView.setText(GameMatchUtils.getScoreRange(resBean.getYz()));
        YddApp.postToMain(() -> {
            loadHeadImage(resBean);
        });
        failIcon.setVisibility(View.INVISIBLE);

        btnOk.setVisibility(View.VISIBLE);
        spaceView.setVisibility(View.VISIBLE);
        btnOk.setCompoundDrawables(null, null, null, null);
        btnOk.setPadding(0, 0, 0, 0);
        btnOk.setEnabled(true);
        btnOk.setText("同意");
        btnOk.setTextColor(Color.parseColor("#FFFFFF"));
        RadiusUtils.init(getContext())
                .setColors(new String[]{"#FD5C5A"})
                .setRadius(R.dimen.dp_2)
                .setView(btnOk);
        btnNext.setTextColor(Color.parseColor("#FD5C5A"));
        RadiusUtils.init(mContext)
                .setColors(new int[]{R.color.white})
                .setRadius(R.dimen.dp_2)
                .setStroke(R.dimen.dp_1, "#FD5C5A")
                .setView(btnNext);

    }

    @Override
    public void setUiBeforShow() {
        // Runs after onCreateView, so the views and buttons exist here. Back press closes the
        // dialog, but a touch outside does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        btnOk.setOnClickListener(this::onAgreeClicked);
        btnNext.setOnClickListener(this::onNextClicked);

        if (matchInfo != null) {
            bindResBean(matchInfo);
        }


    }

    public final void showNextButton() {
        // Builds the failure layout after a refusal or timeout: the fail icon shows, the agree
        // button and spacer collapse, and btnNext becomes the filled red primary button.
        failIcon.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);

        btnNext.setVisibility(View.VISIBLE);
        btnNext.setTextColor(Color.parseColor("#FFFFFF"));
        RadiusUtils.init(mContext)
                .setColors(new String[]{"#FD5C5A"})
                .setRadius(R.dimen.dp_2)
                .setView(btnNext);
    }

    private void onAgreeClicked(View view) {
        sendAgreeRequest();

    }

    private void onNextClicked(View view) {
        tipsView.setText("");
        sendMatchRequest();

    }

    public final void startCountdown() {
        // Switches btnOk into a disabled waiting state and centers its timer icon and text by
        // hand.
        btnNext.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
        btnOk.setEnabled(false);
        btnOk.setText("等待大神同意");

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_timer);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }

        ViewGroup parent = (ViewGroup) btnOk.getParent();
        int parentWidth = parent.getWidth();
        // The width is measured for the longest label, the one with 20秒, so the later, shorter
        // labels still fit.
        int textWidth = (int) btnOk.getPaint().measureText("等待大神同意(20秒)");
        int drawableWidth = drawable != null ? drawable.getIntrinsicWidth() :
                mContext.getResources().getDimensionPixelSize(R.dimen.dp_15);

        // Splits the space left after the text, the dp_10 icon gap and the icon evenly between
        // both sides. Example: a 600 px parent, 240 px of text, a 20 px gap and a 30 px icon give
        // (600 - 240 - 20 - 30) / 2 = 155 px per side. The parent must already be laid out, or its
        // width reads as 0.
        int padding = (parentWidth - textWidth - (mContext.getResources().getDimensionPixelSize(R.dimen.dp_10)) - drawableWidth) / 2;
        btnOk.setCompoundDrawables(drawable, null, null, null);
        btnOk.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_10));
        btnOk.setPadding(padding, 0, padding, 0);
        btnOk.setTextColor(Color.parseColor("#999999"));
        RadiusUtils.init(mContext)
                .setColors(new String[]{"#FFFFFF"})
                .setStroke(R.dimen.dp_1, "#EDEDED")
                .setRadius(R.dimen.dp_2)
                .setView(btnOk);
        // Clearing responded and recording the start time before posting makes the first tick, one
        // second later, show the full 20秒.
        responded = false;
        countdownStart = SystemClock.elapsedRealtime();
        handler.postDelayed(countdownTask, 1000);
    }

    private void loadHeadImage(GameMatchFilterBean.ResBean resBean) {
        ImageLoader2.loadImage(avatarView, resBean.getHeadImage(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
    }
}
