/*
 * Shows a share page from a locally downloaded package in a web view, and serves WeChat binding
 * and permission requests for that page's scripts. loadContent compares the stored package
 * directory name with the one derived from the current download URL. It downloads again when they
 * differ or the directory is missing or empty; otherwise it loads the local URL with sharePath.
 * init registers for EventBus before super.init, and onDestroy unregisters. A BindWxEventBus event
 * starts WeChat OAuth, and the resulting openid and token go to requestWxBind, which reports
 * success as bindWx(1) and anything else as bindWx(0) to the page.
 */
package com.draravia.fruit.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.activity.SharePageActivity;
import com.draravia.fruit.eventbus.BindWxEventBus;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.mine.WxBindBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiFactory;
import org.greenrobot.eventbus.EventBus;
import callback.HttpCallback2;
import callback.HttpClient;
import app.json.JsonUtils;
import log.LogUtils;
import app.account.PageDirManager;
import api.ApiService;
import app.ui.AppSession;

public class SharePageFragment extends BaseWebFragment {


    /**
     * Read from the arguments in init under SharePageActivity.EXTRA_IS_ORDER_PERSON and appended
     * to the page URL; null when there are no arguments.
     */
    public String sharePath;



    public static SharePageFragment newInstance(Bundle bundle) {
        SharePageFragment sharePageFragment = new SharePageFragment();
        sharePageFragment.setArguments(bundle);
        return sharePageFragment;
    }


    @Override
    public void loadContent() {
        // Name saved for the last downloaded package, or empty when none was saved.
        String oldVersionDirName = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getInstance(), "sp_share_page_dir", "");

        String spUrl = YddApp.getDictInfo().getRes().getSharePage().getDownUrl();
        // With no download URL configured, the user is sent to the login screen instead.
        if (TextUtils.isEmpty(spUrl)) {
            startActivityWithAnim(LoginTypeActivity.class);
            return;
        }

        // The name is derived from the URL, so a new URL gives a name that differs from the stored
        // one and forces a download.
        String newFileName = PageDirManager.getInstance("sp_share_page_dir").fileName(spUrl);
        if (!newFileName.equals(oldVersionDirName)) {
            downloadSharePage(spUrl);
            return;
        }
        // Even with matching names the directory may have been removed, so its existence is
        // checked too.
        File file = new File(PageDirManager.getInstance("sp_share_page_dir").getDirUrl());
        if (!file.exists()) {
            downloadSharePage(spUrl);
            return;
        }
        File[] childFiles = file.listFiles();
        // The directory counts as usable when it lists at least one entry.
        if (childFiles != null && (childFiles.length > 0 || new File(file, "index.html").exists())) {
            if (webView != null) {
                // Logic server plus the configured local path, then buildUrlWithToUid adds
                // sharePath.
                String tempUrl = WebServiceConfig.game.getLogicServer() + YddApp.getDictInfo().getRes().getSharePage().getLocalPath();
                String url = AppSession.buildUrlWithToUid(tempUrl, sharePath);
                LogUtils.debug("getInstance", url);
                webView.loadUrl(url);
            } else {
                startActivityWithAnim(LoginTypeActivity.class);
            }
        } else {
           downloadSharePage(spUrl);
        }
    }


    /**
     * Posts access_token, openid and soft_id (taken from getSessionTimeout) to the bind endpoint.
     * The page's bindWx gets 1 only when the status is "ok" and res is non-null. Network failure,
     * any other reply or a JSONException gives 0.
     */
    public final void requestWxBind(String openid, String accessToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", accessToken);
            jsonObject.put("openid", openid);
            jsonObject.put("soft_id", YddApp.getAppInstance().getSessionTimeout());


            HttpClient.request(ApiFactory.getDefault().create(ApiService.class).bindWx(ApiFactory.getDefault().createBody(jsonObject.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String msg, int code) {
                    webView.loadUrl("javascript:bindWx(0)");
                }

                @Override
                public void httpSuccess(String jsonMsg, int code) {
                    WxBindBean wxBindBean = JsonUtils.fromJson(jsonMsg, WxBindBean.class);
                    if (wxBindBean != null && "ok".equals(wxBindBean.getStatus()) && wxBindBean.getRes() != null) {
                        webView.loadUrl("javascript:bindWx(1)");
                    }else {
                        webView.loadUrl("javascript:bindWx(0)");
                    }

                    //添加弹框提示
                    if (wxBindBean != null && !wxBindBean.getMsg().isEmpty()) {
                        showToast(wxBindBean.getMsg());
                    }

                }
            });

        } catch (JSONException e) {
            webView.loadUrl("javascript:bindWx(0)");
            e.printStackTrace();
        }
    }

    public final void downloadSharePage(String spUrl) {
        // The fragment is added as listener for this URL before the download is started.
        PageDirManager.getInstance("sp_share_page_dir").addListener(spUrl, this);
        PageDirManager.getInstance("sp_share_page_dir").downloadPackage(spUrl);

    }

    @Override
    public void init() {

        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            // sharePath is set before super.init runs.
            sharePath = getArguments().getString(SharePageActivity.EXTRA_IS_ORDER_PERSON);
        }
        super.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BindWxEventBus bindWxEventBus) {

        // Without an activity no OAuth is started and the page gets no bindWx call.
        if (getActivity() == null) {
            return;
        }

        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Values are passed on as the auth result map gives them; a missing key yields
                // null.
                String openid = map.get("openid");
                String accessToken = map.get("access_token");


                SharePageFragment.this.requestWxBind(openid,accessToken);
            }

            // Errors and cancels send nothing to the page, so bindWx is never called for them.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            // Code 2 reports "1" to the page only when the first permission was granted. An empty
            // result, as on a cancelled dialog, reports "0", and every other code goes to the
            // superclass.
            case 2:
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    jsBridge.notifyPermission("1");
                }else {
                    jsBridge.notifyPermission("0");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
