/*
 * Shows the player's avatar, nickname and win/loss counts for one game type, all taken from a
 * ParamsBean passed as the "params" extra. start2 fills that bean from the session with game type
 * 1 and "--" as both scores. init binds the views and draws those values, and each onStart asks
 * the server for statistics for the bean's game type. A successful reply is parsed into
 * GameStatistics and posted onto the shared static handler, where showStatistics overwrites the
 * two score views. The pay button opens the filter dialog and the free button hands off to
 * GameMatchUtils.startMatch; the activity stays registered on the default EventBus from init until
 * onDestroy.
 */
package com.draravia.fruit.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.GameMatchUtils;
import api.AppConfig;
import callback.HttpCallback2;
import callback.HttpClient;
import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.base.BaseActivity;
import com.draravia.commlib.tool.JsonInterface;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.fruit.bean.GameStatistics;
import com.draravia.fruit.eventbus.GameOrderEventBus;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils;
import app.dialog2.GameMatchFilterDialog;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;

import org.greenrobot.eventbus.EventBus;
import log.LogUtils;
import toast.ToastUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMatchActivity extends BaseActivity {

    public View freeChargeButton;
    public ParamsBean params;
    public View payChargeButton;
    public RadiusTextView loseScoreView;
    public RadiusTextView winScoreView;

    /**
     * Built with the no-argument constructor when the class loads, so it is tied to the looper of
     * the thread doing that load; requestStatistics uses it to move the score update out of the
     * HTTP callback.
     */
    public static Handler mainHandler = new Handler();

    public static Handler getHandler3() {
        return mainHandler;
    }

    /**
     * Static bridge that lets the anonymous HTTP callback reach showStatistics through an explicit
     * activity reference.
     */
    public static void updateStatistics(GameMatchActivity activity, GameStatistics.ResBean res) {
        activity.showStatistics(res);
    }

    private void onPayChargeClick(View res) {
        goToPay();
    }

    private void onFreeChargeClick(View res) {
        GameMatchUtils.startMatch(this);
    }

    /**
     * Opens the screen for the current session user; the "--" scores stay visible until the
     * statistics request started in onStart succeeds.
     */
    public static void start2(Context context) {
        ParamsBean params = new ParamsBean();
        params.setGame_type(1);
        params.setUid(AppSession.getUidString());
        params.setNickName(AppSession.getNickname2());
        params.setAvatar(AppSession.getAvatarUrl());
        params.setWin_score("--");
        params.setLose_score("--");
        Intent intent = new Intent();
        intent.putExtra("params", params);
        intent.setClass(context, GameMatchActivity.class);
        context.startActivity(intent);
    }

    public final void goToPay() {
        GameMatchFilterDialog.showFilter(this);
    }

    /**
     * The loading dialog is shown first and both callbacks dismiss it. A JSONException while
     * building the body is only printed, and the request is still sent with whatever was added.
     */
    public final void requestStatistics(int gameType) {
        showLoadingDialog("正在加载...");
        JSONObject params = new JSONObject();
        try {
            params.put("gameType", gameType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.request(ApiService.getService().postToUrl(AppConfig.gameStatisticsUrl, ApiService.toRequestBody(params.toString())), new HttpCallback2() {
            private void handleStatistics(GameStatistics gameStatistics) {
                updateStatistics(GameMatchActivity.this, gameStatistics.getRes());
            }

            @Override
            public void httpFail(String error, int er) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }

            @Override
            public void httpSuccess(String res, int er) {
                dismissDialog();
                GameStatistics gameStatistics = JsonUtils.fromJson(res, GameStatistics.class);
                // Putting the "ok" literal first sends a null status down the failure path instead
                // of throwing; a null parse result gives a toast with no server message appended.
                if (gameStatistics == null || !"ok".equals(gameStatistics.getStatus())) {
                    ToastUtils2.show("加载失败！" + (gameStatistics != null ? gameStatistics.getMsg() : ""));
                    return;
                }
                // A reply with status "ok" but no res is dropped silently, leaving the previous
                // score text in place.
                if (gameStatistics.getRes() == null) {
                    return;
                }
                final GameStatistics gameStatistics2 = gameStatistics;
                getHandler3().post(() -> handleStatistics(gameStatistics2));
            }
        }, 0);
    }

    /**
     * The counts are written as plain decimal text, e.g. victoryNum 7 becomes "7"; this needs the
     * score views that init binds.
     */
    public final void showStatistics(GameStatistics.ResBean res) {
        winScoreView.setText(String.valueOf(res.getVictoryNum()));
        loseScoreView.setText(String.valueOf(res.getFailureNum()));
    }

    @Override
    public void init() {
        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        params = (ParamsBean) getIntent().getSerializableExtra("params");
        // With no params the method returns before the title bar and views are set up, and onStart
        // then skips the statistics request because params is still null.
        if (params == null) {
            ToastUtils2.show("参数错误");
            return;
        }

        // "#00000000" is a fully transparent bar colour, so the white title and arrow sit directly
        // on the pink background.
        initTitleBar(OrderInfoUtils.getGameType(params.game_type), "#00000000", "#FFFFFF", true);
        mLyRoot.setBackgroundColor(Color.parseColor("#FEBCBB"));
        mIvRootBg.setImageResource(R.drawable.game_match_bg);
        mBackImageView.setImageResource(R.drawable.ic_arrow_left_white);

        ImageView avatarView = findViewById(com.fruitgarden.qiqiwan.R.id.iv_avatar);
        TextView nicknameView = findViewById(com.fruitgarden.qiqiwan.R.id.tv_nickname);
        winScoreView = findViewById(R.id.tv_win_score);
        loseScoreView = findViewById(R.id.tv_lose_score);

        payChargeButton = findViewById(R.id.btn_pay_charge);
        freeChargeButton = findViewById(R.id.btn_free_charge);

        // head_portrait serves as both the placeholder and the error image.
        ImageLoader2.load(params.avatar, avatarView, R.drawable.head_portrait, R.drawable.head_portrait);
        nicknameView.setText(params.nickName);
        winScoreView.setText(params.win_score);
        loseScoreView.setText(params.lose_score);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(GameOrderEventBus eventBus) {
        // Reads getData().getExtraMessage() to log the order id, so the event must carry both.
        LogUtils.log("GameMatchActivity", String.format("isAgree %s,OrderId:%s", eventBus.isAgree(), eventBus.getData().getExtraMessage().getOrderId()));
        eventBus.isAgree();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the counts refresh each time the screen comes back to the
        // foreground.
        if (params != null) {
            requestStatistics(params.getGame_type());
        }
    }

    @Override
    public void setListeners() {
        payChargeButton.setOnClickListener(this::onPayChargeClick);
        freeChargeButton.setOnClickListener(this::onFreeChargeClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_game_match;
    }

    /**
     * Carries the screen's inputs; the scores are strings so that a placeholder such as "--" can
     * be shown before real numbers arrive.
     */
    public static class ParamsBean implements JsonInterface {
        private int game_type;
        private String lose_score;
        private String win_score;
        private String avatar;
        private String nickName;
        private String uid;


        public String getAvatar() {
            return this.avatar;
        }

        public int getGame_type() {
            return this.game_type;
        }

        public String getLose_score() {
            return this.lose_score;
        }

        public String getNickName() {
            return this.nickName;
        }

        public String getUid() {
            return this.uid;
        }

        public String getWin_score() {
            return this.win_score;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public void setLose_score(String lose_score) {
            this.lose_score = lose_score;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setWin_score(String win_score) {
            this.win_score = win_score;
        }
    }

}
