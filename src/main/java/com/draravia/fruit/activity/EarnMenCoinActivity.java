/*
 * Shows how many reward videos the user has watched and how many coins that earned. On start it
 * loads the saved totals from the server and shows them. Each tap on the watch button goes
 * straight to the reward request. A successful reward adds the granted coins and one view to the
 * local counters, writes the new balance into the session's user info and refreshes both labels.
 * viewCount and menTotal are shared by both requests: the summary load replaces them and each
 * reward adds to them.
 */
package com.draravia.fruit.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.draravia.commlib.base.BaseActivity;
import com.draravia.fruit.bean.LookVideoMenCoin;
import com.draravia.fruit.bean.MenCoinBean;
import com.draravia.ydd.R;

import callback.HttpCallback2;
import callback.HttpClient;

import api.AppConfig;

import app.json.JsonUtils;

import app.network.ApiService;

import app.ui.AppSession;

import log.LogUtils;

import toast.ToastUtils2;

import java.util.HashMap;

/**
 * 赚萌币
 */
public class EarnMenCoinActivity extends BaseActivity {

    /**
     * Kept in step with the server: replaced by bindResult, then incremented by one for each
     * successful reward.
     */
    public int viewCount = 0;
    public int menTotal = 0;

    public boolean flagUnused;
    public TextView infoText, countText, menCoinText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_earn_activity;
    }

    @Override
    public void init() {
        hideTitleBarView();
        findViews();
        loadMenCoinInfo();
    }

    @Override
    public void setListeners() {
        findViewById(R.id.iv_return).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_look_video).setOnClickListener(this::onVideoClick);
    }

    private void onBackClick(View view) {
        finishActivity();
    }

    private void onVideoClick(View view) {
        playVideo();
    }

    public final void findViews() {
        infoText = findViewById(R.id.tv_look_video_info);
        countText = findViewById(R.id.tv_look_video_count);
        menCoinText = findViewById(R.id.tv_look_get_men);
    }

    public final void playVideo() {
        // No video ad SDK here: the video counts as watched at once and its coins are asked for.
        loadVideoInfo();
    }

    public final void loadMenCoinInfo() {
        JsonUtils.toJson(new HashMap<>());
        HttpClient.request(ApiService.getApi().getVideoMengInfo(), new HttpCallback2() {
            @Override
            public void httpSuccess(String res, int taginfo) {
                dismissDialog();
                MenCoinBean bean = JsonUtils.fromJson(res, MenCoinBean.class);
                // Any status other than "ok" shows a load-failure toast; an ok response without
                // res returns silently, leaving the labels as they were.
                if (bean != null && "ok".equals(bean.getStatus())) {
                    if (bean.getRes() == null) {
                        return;
                    }
                    bindResult(bean.getRes());
                } else {
                    ToastUtils2.show("加载失败！");
                }
            }

            @Override
            public void httpFail(String res, int taginfo) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }
        }, 0);
    }

    public final void loadVideoInfo() {
        JsonUtils.toJson(new HashMap<>());
        // A GET goes out without the interceptor's token header, so the URL carries the session.
        HttpClient.request(ApiService.getApi().getFromUrl(AppSession.buildUrlWithExtras(AppConfig.baseUrl + "xs/userinfo/VideoMeng", "", -1)), new HttpCallback2() {
            @Override
            public void httpSuccess(String res, int taginfo) {
                // The raw response goes through AppSession.encrypt before parsing, so the logged
                // and parsed text is the transformed form, not the raw body.
                String encrypt = AppSession.encrypt(res);
                dismissDialog();
                LogUtils.e("getData---" + encrypt);
                LookVideoMenCoin bean = JsonUtils.fromJson(encrypt, LookVideoMenCoin.class);
                if (bean != null && "ok".equals(bean.getStatus())) {
                    if (bean.getRes() == null) {
                        return;
                    }
                    // For example, totals of 3 views and 30 coins with give_meng 5 become 4 views
                    // and 35 coins.
                    menTotal += bean.getRes().getGive_meng();
                    viewCount++;
                    // The session's stored balance is overwritten with the server's figure rather
                    // than adjusted locally.
                    AppSession.getUserInfo().getCommon().setMeng_blance(bean.getRes().getMeng_blance());
                    updateLabels();
                } else {
                    ToastUtils2.show("加载失败！");
                }
            }

            @Override
            public void httpFail(String res, int taginfo) {
                dismissDialog();
                ToastUtils2.show("网络请求失败");
            }
        }, 0);
    }

    @SuppressLint("SetTextI18n")
    public final void bindResult(MenCoinBean.ResBean res) {
        infoText.setText(res.getInfo());
        // Server totals replace whatever the counters held, rather than adding to them.
        viewCount = res.getView_count();
        menTotal = res.getMeng_total();
        updateLabels();
    }

    /**
     * Both labels are rebuilt from the counters, so the counters must be updated before this runs.
     */
    public final void updateLabels() {
        countText.setText("已看 " + viewCount + " 次");
        menCoinText.setText("获得 " + menTotal + " 萌币");
    }
}
