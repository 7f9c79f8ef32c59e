/*
 * Shows the family page in the web view from a locally unpacked package, downloading the package
 * when needed, and links a WeChat account on request. loadContent needs the dictionary's
 * family-page entry and asks for the dictionary when it is absent. It then compares the package
 * name stored under "sp_family_page_dir" with the name derived from the current download URL. A
 * missing, unreadable or empty package directory leads to a download through PageDirManager with
 * this fragment as listener. Otherwise the logic-server page is loaded. A BindWxEventBus event
 * starts WeChat OAuth through UMShareAPI, then bindWeChat posts the credentials and reports the
 * result to the page through its bindWx JavaScript function.
 */
package com.draravia.fruit.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.registerlogin.LoginTypeActivity;
import com.draravia.fruit.eventbus.BindWxEventBus;
import com.draravia.fruit.utils.webserver.WebServiceConfig;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.bean.mine.WxBindBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

import api.ApiService;
import callback.HttpCallback2;
import callback.HttpClient;
import app.ui.AppSession;
import org.greenrobot.eventbus.EventBus;
import app.json.JsonUtils;
import log.LogUtils;
import app.network.ApiFactory;
import app.account.DictHelper;
import app.account.PageDirManager;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyPageFragment extends BaseWebFragment {

    public static FamilyPageFragment newInstance(Bundle args) {
        FamilyPageFragment fragment = new FamilyPageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void loadContent() {
        // Name of the package last unpacked for this page, compared below with the name derived
        // from the current download URL; a mismatch means the dictionary now points to a different
        // package.
        String dirUrl = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), "sp_family_page_dir", "");
        // Without the dictionary's family-page entry no URL can be resolved, so the dictionary is
        // requested with this fragment and 1 as arguments, and loading stops here.
        if (YddApp.getDictInfo() == null || YddApp.getDictInfo().getRes() == null|| YddApp.getDictInfo().getRes().getFamilyPage() == null){
            DictHelper.fetchDict(this, 1);
            return;
        }
        String download_url = YddApp.getDictInfo().getRes().getFamilyPage().getDownUrl();
        // An empty download URL sends the user to the login type screen instead of loading
        // anything.
        if (TextUtils.isEmpty(download_url)) {
            startActivityWithAnim(LoginTypeActivity.class);
            return;
        }
        String file_name = PageDirManager.getInstance("sp_family_page_dir").fileName(download_url);
        if (!file_name.equals(dirUrl)) {
            downloadFamilyPage(download_url);
        } else {
            File temp_dir = new File(PageDirManager.getInstance("sp_family_page_dir").getDirUrl());

            // Even when the names match, the package is fetched again if its directory is gone.
            if (!temp_dir.exists()) {
                downloadFamilyPage(download_url);
                return;
            }
            File[] f_files = temp_dir.listFiles();
            // A directory that cannot be listed (listFiles returns null), or one that is empty
            // with no index.html, is also downloaded again.
            if (f_files == null || (f_files.length <= 0 && !new File(temp_dir, "index.html").exists())) {
                downloadFamilyPage(download_url);
                return;
            }
            if (webView != null) {
                // The page address is the logic server plus the entry's local path, passed through
                // AppSession.buildPageUrl before loading.
                String local_url = WebServiceConfig.game.getLogicServer() + YddApp.getDictInfo().getRes().getFamilyPage().getLocalPath();
                local_url = AppSession.buildPageUrl(local_url);
                LogUtils.log("getInstance", "FamilyPage" + local_url);
                webView.loadUrl(local_url);
            } else {
                startActivityWithAnim(LoginTypeActivity.class);
            }
        }
    }

    public final void downloadFamilyPage(String download_url) {
        // The listener for this URL is added before the download starts, so it is registered
        // before the package manager can report on it.
        PageDirManager.getInstance("sp_family_page_dir").addListener(download_url, this);
        PageDirManager.getInstance("sp_family_page_dir").downloadPackage(download_url);

    }

    @Override
    public void init() {
        // The guard keeps repeated init calls from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /***
     * 绑定微信
     */
    @Subscribe
    public void onEvent(BindWxEventBus eventBus) {
        // OAuth needs the host activity; with none the event is dropped.
        if (getActivity() == null) {
            return;
        }
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only a completed authorization continues: openid and access_token from the
                // result map go to bindWeChat through bindWxStatic, while errors and cancels do
                // nothing.
                String openid = data.get("openid");
                String access_token = data.get("access_token");
                bindWxStatic(FamilyPageFragment.this, openid, access_token);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }


    public static void bindWxStatic(FamilyPageFragment FragmentCenter, String openid, String access_token) {
        FragmentCenter.bindWeChat(openid, access_token);
    }

    public static void showBindMessage(FamilyPageFragment FragmentCenter, String message) {
        FragmentCenter.showToast(message);
    }

    /**
     * Sends access_token, openid and soft_id as a JSON body to the bindWx endpoint, and reports
     * the outcome to the page as bindWx(1) or bindWx(0).
     */
    public final void bindWeChat(String openid, String access_token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", access_token);
            jsonObject.put("openid", openid);
            jsonObject.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
            HttpClient.request(ApiFactory.getInstance().create(ApiService.class).bindWx(ApiFactory.getInstance().createBody(jsonObject.toString())), new HttpCallback2() {
                @Override
                public void httpSuccess(String response, int index) {
                    WxBindBean wxBindBean = JsonUtils.fromJson(response, WxBindBean.class);
                    // Success needs a parsed response, status "ok" and a non-null res; anything
                    // else, including a response that fails to parse, reports 0.
                    if (wxBindBean != null && "ok".equals(wxBindBean.getStatus()) && wxBindBean.getRes() != null) {
                        webView.loadUrl("javascript:bindWx(1)");
                    } else {
                        webView.loadUrl("javascript:bindWx(0)");
                    }
                    // A message from the server is shown as a toast whatever the outcome.
                    if (wxBindBean != null && !wxBindBean.getMsg().isEmpty()) {
                        showBindMessage(FamilyPageFragment.this, wxBindBean.getMsg());
                    }
                }

                @Override
                public void httpFail(String msg, int type) {
                    webView.loadUrl("javascript:bindWx(0)");
                }
            });
        } catch (JSONException e) {
            // A failure while building the request body also reports 0 to the page.
            webView.loadUrl("javascript:bindWx(0)");
            e.printStackTrace();
        }

    }

    /**
     * 返回 request 的结果
     *
     * @param requestCode  请求码
     * @param permissions  权限 列表
     * @param grantResults 结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 is answered to the page through jsBridge with "1" when the first result
        // is 0 (PackageManager.PERMISSION_GRANTED). It is answered with "0" when that result is a
        // denial or when the array is empty, as after a cancelled request. All other codes go to
        // the base class.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    jsBridge.notifyPermission("1");
                } else {
                    jsBridge.notifyPermission("0");
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

}
