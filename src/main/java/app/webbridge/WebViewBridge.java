/*
 * Exposes native app features to the page loaded in a WebView: each @JavascriptInterface method is
 * called from page script and then starts an activity, shows a dialog, calls a helper, or posts an
 * EventBus event for another screen to handle. Results go back to the page by loading
 * "javascript:" URLs into the same webView, such as pushContactData, bindWx, showChat and
 * yddAdCallBack. The bridge keeps the host activity and webView, plus voice-recording state that
 * the start, end and cancel calls set and the recorder completion callbacks read. Payments run
 * from jumpZF through a server order request to the Alipay or WeChat helpers, whose results are
 * broadcast as events.
 */
package app.webbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fruitgarden.qiqiwan.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.CommonUtils;
import com.draravia.fruit.activity.FruitStoreActivity;
import com.draravia.fruit.activity.FruitStoreDetailActivity;
import com.draravia.fruit.activity.GameMatchActivity;
import com.draravia.fruit.activity.GameMatchFreeChargeActivity;
import com.draravia.fruit.activity.ShopActivity;
import com.draravia.fruit.activity.SimpleVideoActivity;
import com.draravia.fruit.activity.VideoActivity;
import com.draravia.fruit.bean.ConfirmBuyBean;
import com.draravia.fruit.bean.H5PayBean;
import com.draravia.fruit.bean.SkuBean;
import com.draravia.fruit.dialog.FloatEditDialog;
import com.draravia.fruit.dialog.RechargeMengDialog;
import com.draravia.fruit.eventbus.ChatRecordingEventBus;
import com.draravia.fruit.eventbus.EnterRoomEventBus;
import com.draravia.fruit.eventbus.ExitVoiceEventBus;
import com.draravia.fruit.eventbus.GameCloseEventBus;
import com.draravia.fruit.eventbus.GameOtherVoiceEventBus;
import com.draravia.fruit.eventbus.GameVoiceEventBus;
import com.draravia.fruit.eventbus.GetImageEventBus;
import com.draravia.fruit.eventbus.GetVideoEventBus;
import com.draravia.fruit.eventbus.GiftAnimEventBus;
import com.draravia.fruit.eventbus.GoodsEventBus;
import com.draravia.fruit.eventbus.SaveImgEventBus;
import com.draravia.fruit.eventbus.SendGiftEventBus;
import com.draravia.fruit.eventbus.SendTextEventBus;
import com.draravia.fruit.eventbus.ShareQQEventBus;
import com.draravia.fruit.eventbus.SwitchTabEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.eventbus.voice.VoiceEvenBusEnum;
import com.draravia.fruit.eventbus.voice.VoiceObjectEvenBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.im.userinfo.UserDetailActivity;
import com.draravia.fruit.im.userinfo.UserDetailEditActivity;
import com.draravia.fruit.im.userinfo.UserVideoDetailActivity;
import com.draravia.fruit.im.window.FloatingService;
import com.draravia.fruit.live.evenbus.LiveEvenBusEnum;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;
import com.draravia.ydd.activity.CommonWebviewAct;
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity;
import com.draravia.ydd.activity.mine.ObligationOrderActivity;
import com.draravia.ydd.bean.mine.WxBindBean;
import com.draravia.ydd.bean.sms.WXPayBean;
import com.draravia.ydd.evenbus.UpUserEvenBus;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.bean.MsgBean;
import com.tencent.qcloud.tim.uikit.bean.StartGameBus;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import callback.HttpCallback2;
import callback.HttpClient;

import app.dialog2.GameCommentDialog;
import app.dialog2.GameOrderConfirmDialog;
import app.dialog2.GameConfirmDialog;
import app.dialog2.GameInvitationDialog;
import app.dialog2.RechargeDialog;
import app.dialog2.GameMatchFilterDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import app.dialog5.LoadingDialog;

import com.hjq.toast.ToastUtils;

import app.activity.ActivityStackManager;

import app.activity.CacheCleaner;

import toast.ToastUtils2;


import app.network.ApiFactory;

import org.greenrobot.eventbus.EventBus;

import app.json.JsonUtils;

import app.prirobex.GlobalAudioManager;

import app.account.LoginHelper;
import app.account.FileUploader;
import app.account.GameMatchUtils;

import app.popup.LantaRenManager;

import pay.AliPayHelper;
import pay.WxPayHelper;

import app.ui.AppSession;
import app.ui.ImageDownloader;
import app.ui.RouteHelper;
import app.ui.ShareUtils;

import app.log.LogFilter;

import log.LogUtils;

import app.call.CallUtils;

import api.ApiService;

import kotlin.Unit;

import app.crop.ImageCropHelper;


import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * @des WebView 和 JsBridge
 */
public class WebViewBridge {
    /**
     * Host activity. It is the context for intents, dialogs and permission requests, and
     * finishActivity closes it. Some methods deliberately use the top activity from
     * ActivityStackManager instead, so they act on whatever screen is in front.
     */
    public Activity activity;
    /**
     * Target of every javascript: callback this bridge sends back to the page, so the page must
     * define functions such as pushContactData, bindWx, showChat and setLocationInfo.
     */
    public WebView webView;
    /**
     * Conversation id for the voice-message flow. endVoiceRecord sets it and sendVoiceMessage
     * reads it. cancelRecord sets it to a single space, which TextUtils.isEmpty treats as
     * non-empty, so in that case only voiceCancelled stops the send.
     */
    public String voiceTarget;
    /**
     * Conversation type that goes with voiceTarget. It is passed unchanged to sendGameAudioMsg.
     */
    public int voiceTargetType;
    /**
     * Cancel flag for the recognizeRecording flow. cancelRecording sets it to true and
     * stopRecording resets it to false; only a recording that ends while it is false is uploaded.
     */
    public boolean recordingCancelled = false;
    /**
     * Cancel flag for the sendVoiceMessage flow. startVoiceRecord clears it and cancelRecord sets
     * it, so each new recording starts out sendable.
     */
    public boolean voiceCancelled;
    public WebViewBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }


    /**
     *  设置弹框条消息
     */
    public static void  showDialogBarEvent(String data){
        // The "switchB" flag tells the subscriber whether to show or hide, because both directions
        // use the same Common_Webview_DialogBar event type. Only the show event carries "data".
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("switchB",true);
        map.put("data",data);
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Webview_DialogBar,map));
    }
    /**
     *  清除弹框条消息
     */
    public static void  hideDialogBarEvent(){
        // Carries only switchB=false with no "data" entry, so a subscriber must check switchB
        // before reading data.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("switchB",false);
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Webview_DialogBar,map));
    }

    @JavascriptInterface
    public void setDialogBar(String data) {
        Log.i("setDialogBar=",data);
        // Null or empty text is ignored. Otherwise the bar is shown after a 600 ms delay.
        // clearDialogBar uses the same delay, so a clear sent after a set is not scheduled ahead
        // of it.
        if (!TextUtils.isEmpty(data)) {
            YddApp.postDelayed(() -> {
                WebViewBridge.showDialogBarEvent(data);
            }, 600);
        }

    }
    /**
     *  清除弹框条消息
     */
    @JavascriptInterface
    public void clearDialogBar() {
        Log.i("setDialogBar=","clearDialogBar");
        // Hides the bar with the same 600 ms delay setDialogBar uses for showing it.
        YddApp.postDelayed(() -> {
            WebViewBridge.hideDialogBarEvent();
        }, 600);
    }
    //clearAppCache清理缓存的方法
    @JavascriptInterface
    public void clearAppCache(){

        // clearCache creates and shows a LoadingDialog, so it is posted to the main thread instead
        // of running on the caller's thread.
        YddApp.postToMain(() -> {
            WebViewBridge.this.clearCache();
        });
    }

    //清理系统缓存
    private void clearCache(){
        // clearData=false is handed to CacheCleaner unchanged. The dialog is dismissed 1000 ms
        // after the cleaner reports back, whatever the result, and the success toast appears only
        // when msg is 1.
        boolean clearData = false;
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showWithText("清理中");
        CacheCleaner.clearCacheAsync(activity, clearData, msg -> {
            YddApp.postDelayed(() -> {
                dialog.dismiss2();
                if (msg == 1) {
                    ToastUtils.show("清除成功");
                }
            }, 1000);
        });

    }

    /**
     * @des 调用隐式语句打开系统短信界面
     */
    public final void sendSms(String smsTo, String body) {
        //调用隐式语句打开系统短信界面
        Intent mmsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsTo));
        // smsto: opens a compose screen addressed to smsTo, and the sms_body extra pre-fills the
        // text. If no app handles ACTION_SENDTO, startActivity throws ActivityNotFoundException.
        mmsIntent.putExtra("sms_body", body);
        activity.startActivity(mmsIntent);
    }


    /**
     * @des 输入框提交
     */
    private Unit onInputSubmitted(String targetId, int targetType,String body) {
        // Sending is moved to the UI thread because sendChatText calls webView.loadUrl. Returning
        // null gives the Kotlin listener lambda its Unit result.
        activity.runOnUiThread(() -> {
            sendChatText(targetId, body,targetType);
        });
        return null;
    }

    /**
     * @des 发送聊天文字
     */
    private void sendChatText(String targetId, String text, int targetType) {
        // The text is first broadcast as a SendTextEventBus for the native chat, then echoed to
        // the page's showChat. For example, the text He said "hi" reaches the page as showChat("He
        // said \"hi\"").
        EventBus.getDefault().post(new SendTextEventBus(targetId, text, targetType));
        // 文字作为 JS 字符串字面量转义后传给页面
        webView.loadUrl("javascript:showChat(" + JSONObject.quote(text) + ");");
    }

    @JavascriptInterface
    public void showInput(String targetId, int targetType) {
        // Each send from the floating editor goes through onInputSubmitted with the targetId and
        // targetType captured here. The dialog itself also receives targetId.
        FloatEditDialog floatEditDialog = new FloatEditDialog(activity,targetId);
        floatEditDialog.setOnSendListener(body -> {
            return onInputSubmitted(targetId,targetType,body);
        });
        floatEditDialog.show();
    }

    @JavascriptInterface
    public void getContacts() {
        // Below Android M, permissions are granted at install time, so contacts are read directly
        // without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // RouteHelper shows the app's own permission prompt, which has three outcomes.
            // "Obtain" reads contacts right away, "not open" pushes an empty list, and "open now"
            // starts the system runtime request through AndPermission.
            RouteHelper.requestPermission(activity, PermissionType.PERMISSION_READ_CONTACTS, new RouteHelper.PermissionCallback() {
                @Override
                public void onObtainClick() {
                    pushContactData2(CommonUtils.getPhoneContacts(activity));
                }

                @Override
                public void onNotOpenClick() {
                    pushContactData2(null);
                }

                @Override
                public void onOpenNowClick() {
                    // The AndPermission runtime request is started on the UI thread. Both of its
                    // outcomes end in pushContactData2, so the page always gets a reply.
                    activity.runOnUiThread(this::requestContacts);
                }

                private void requestContacts() {
                    AndPermission.with(activity).runtime()
                            .permission(Manifest.permission.READ_CONTACTS)
                            .onGranted(this::onPermissionGranted)
                            .onDenied(this::onPermissionDenied)
                            .start();
                }

                private void onPermissionDenied(List<String> permissionList) {
                    pushContactData2(null);

                }

                private void onPermissionGranted(List<String> permissionList) {
                    pushContactData2(CommonUtils.getPhoneContacts(activity));
                }

            });
        } else {
            pushContactData2(CommonUtils.getPhoneContacts(activity));
        }
    }

    /**
     * A null array becomes an empty JSONArray, so the page always receives an array literal. For
     * example, a denied permission produces javascript:pushContactData([]).
     */
    public final void pushContactData2(JSONArray array2) {
        JSONArray array = array2;
        if (array == null) {
            array = new JSONArray();
        }
        webView.loadUrl(String.format("javascript:pushContactData(%s)", array));
    }


    @JavascriptInterface
    public void navToVoiceWebView(String url, String title) {
        // Like navToWebView, but it opens CommonWebviewAct and adds isvoicereturn=true. Title and
        // URL use the same extra keys in both methods.
        Bundle extras = new Bundle();
        extras.putBoolean("isvoicereturn", true);
        extras.putString("extras.title", title);
        extras.putString("extras.url", url);
        Intent intent = new Intent(activity, CommonWebviewAct.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * @des 打开的是普通的webview
     */
    @JavascriptInterface
    public void navToWebView(String url, String title) {
        // Opens ThirdPlatformWebViewActivity with no extra flag. reLaunchPage builds its web page
        // with the same "extras.url" key.
        Bundle extras = new Bundle();
        extras.putString("extras.title", title);
        extras.putString("extras.url", url);
        Intent intent = new Intent(activity, ThirdPlatformWebViewActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void navToGameWebView(String url, String title) {
    }

    /**
     * @des 显示在线用户
     */
    @JavascriptInterface
    public void showOnlineUser(boolean isShow) {
        // Only broadcasts the flag under "isShow". The chat screen subscribed to
        // Common_Chat_Show_OnlineUser decides what to show.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("isShow",isShow);
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_Show_OnlineUser,map));
    }

    /**
     * @param type        分享类型 1朋友圈 3 分享文字 其他 好友
     */
    @JavascriptInterface
    public void shareWx(String title, String description, String imageUrl, String shareUrl, int type) {
        // type selects the target. 1 is WeChat Moments; 2 and any other value except 3 is a WeChat
        // friend. 3 shares only the title as plain text and returns, ignoring the other arguments.
        SHARE_MEDIA shareMedia = SHARE_MEDIA.WEIXIN;
        if (type == 1) shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        else if (type == 2) {
            shareMedia = SHARE_MEDIA.WEIXIN;
        } else if (type == 3) {
            ShareUtils.shareText(activity, title);
            return;
        }
        //没有链接时分享图片
        if (TextUtils.isEmpty(shareUrl)) {
            ShareUtils.shareImage(activity, imageUrl, shareMedia, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {

                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            });
            return;
        } else {
            ShareUtils.shareWebPageWithImage(activity, title, description, imageUrl, shareUrl, shareMedia, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {

                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            });
        }

    }

    @JavascriptInterface
    public void shareSmallProgram(String title, String description, String imageUrl, String shareUrl, int type) {
        // The share runs on a new thread. Any failure is posted back to the UI thread through
        // showShareFailure.
        new Thread(() -> {
            shareMiniProgram(imageUrl, type, title, shareUrl, description);
        }).start();

    }

    private void shareMiniProgram(String oUrl, int type, String mUserName, String mPath, String title) {
        // If no thumbnail bytes come back, nothing is sent to WeChat and the user sees a failure
        // toast on the UI thread.
        byte[] mbyte = ImageDownloader.fetchBitmapBytes(oUrl);
        if (null == mbyte) {
            Runnable runnable = () -> {
                showShareFailure();
            };
            activity.runOnUiThread(runnable);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = type;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = mUserName;     // 小程序原始id
        miniProgramObj.path = mPath;            //小程序页面路径；
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = title;               // 小程序消息desc
        msg.thumbData = mbyte;                      // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current milliseconds, for example
        // "webpage" and 1234 give "webpage1234".
        req.transaction = buildTransactionId("webpage");

        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话

        api.sendReq(req);
    }

    private void showShareFailure() {
        ToastUtils2.showToast(activity, "分享加载失败");
    }

    @JavascriptInterface
    public void smallProgram(String oid, String path, int type) {
        // Opens the mini program directly, with no thumbnail download. type chooses the release
        // channel, as the inline comment notes.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = oid; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * The value is placed inside single quotes in the script. getLocationInfo always passes "", so
     * the page receives setLocationInfo('').
     */
    private void pushLocationToPage(String locationData) {
        webView.loadUrl("javascript:setLocationInfo('" + locationData + "');");
    }

    @JavascriptInterface
    public void jumpShareGoods(int platformType, String goodsId) {
        // Only logs and broadcasts the goods id and platform. The sharing itself is done by
        // whichever subscriber handles GoodsEventBus.
        LogUtils.log("jumpShareGoods", "goodsId ==" + goodsId + "---platformType = " + platformType);
        EventBus.getDefault().post(new GoodsEventBus(goodsId, platformType));
    }

    @JavascriptInterface
    public void shareQQ(String title, String desc, String targetUrl, String iconUrl, int type) {
        EventBus.getDefault().post(new ShareQQEventBus(title, desc, targetUrl, iconUrl, type));
    }

    @JavascriptInterface
    public void didOnlineSetSucc() {
        // finish() only schedules the activity to close, so saveOnlineSettingsTime still runs
        // after it in this call.
        finishActivity();
        RouteHelper.saveOnlineSettingsTime();
    }


    /**
     * @param uid 推流地址
     */
    @JavascriptInterface
    public void startRecord(String uid) {
        // The uid argument is posted under the key "pushUrl", which the live-stream subscriber
        // reads as the push address.
        Map<String, Object> map = new HashMap<>();
        map.put("pushUrl", uid);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Start_Record, map));
    }

    @JavascriptInterface
    public void stopRecord() {
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Stop_Record));
    }

    /**
     * Parses a server reply. Only a reply whose code is 6103 shows the low-balance toast, on the
     * top activity. Empty replies and replies that parse to null are ignored.
     */
    public final void checkCoinShortage(String code) {
        if (TextUtils.isEmpty(code)) return;
        MsgBean msg = JsonUtils.fromJson(code, MsgBean.class);
        if (msg != null && msg.getCode() == 6103) {
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            ToastUtils2.showToast(topActivity, "很抱歉，您的萌币余额不足，请先充值");

        }
    }

    public static void onWithdrawal() {

    }


    private void openGodVerify() {
        // Reached only through jumpGodVerify, which already runs it on the UI thread so
        // RouteHelper can show its dialog.
        RouteHelper.showGuideDialog(activity);
    }

    @JavascriptInterface
    public void shareImg(String imgUrl) {
        // Always shares to a WeChat friend, never to Moments. The listener callbacks take no
        // action.
        ShareUtils.shareImage(activity, imgUrl, SHARE_MEDIA.WEIXIN, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }

    private void openLogout() {
        AppSession.logout2(activity);
    }

    @JavascriptInterface
    public void bindWx() {
        // Runs OAuth against WeChat through the Umeng share SDK. Only onComplete continues,
        // passing the "openid" and "access_token" values to sendWxBind.
        UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The variable is named unionid, but it holds the map's "openid" value, and
                // sendWxBind sends it under "openid".
                String unionid = map.get("openid");//获取用户ID
                String access_token = map.get("access_token");//获取用户access_token
                sendWxBind(unionid, access_token);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * The page's bindWx callback gets 1 only when the reply parses, its status is "ok" and res is
     * non-null. An HTTP failure, any other reply, or a JSON build error gives bindWx(0).
     */
    public final void sendWxBind(String unionid, String access_token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_token", access_token);
            jsonObject.put("openid", unionid);
            // soft_id is taken from getSessionTimeout(). jumpZF fills soft_id the same way.
            jsonObject.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
            HttpClient.execute(ApiFactory.getInstance().create(ApiService.class).bindWx(ApiFactory.getInstance().toRequestBody(jsonObject.toString())), new HttpCallback2() {
                @Override
                public void httpFail(String s, int i) {
                    webView.loadUrl("javascript:bindWx(0)");
                }

                @Override
                public void httpSuccess(String s, int i) {
                    WxBindBean wxBindBean = JsonUtils.fromJson(s, WxBindBean.class);
                    if (wxBindBean!= null && "ok".equals(wxBindBean.getStatus()) && (wxBindBean.getRes()!= null)) {

                        webView.loadUrl("javascript:bindWx(1)");
                    } else {
                        webView.loadUrl("javascript:bindWx(0)");
                    }
                    // The server message is shown whenever it is non-empty, whether the bind
                    // succeeded or failed.
                    if(wxBindBean!= null && wxBindBean.getMsg() != null && !wxBindBean.getMsg().isEmpty()){
                        ToastUtils2.showToast(wxBindBean.getMsg());
                    }
                }
            });
        } catch (JSONException e) {
            webView.loadUrl("javascript:bindWx(0)");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public boolean HasFloatingPermission(){
        // Returns startGameFromFloat's result straight back to the page as a synchronous
        // JavaScript return value.
        return LantaRenManager.getInstance().startGameFromFloat();
    }
    @JavascriptInterface
    public void openFloatingPermission(){
        LantaRenManager.getInstance().requestOverlayPermission();
    }
    public void notifyPermission(String permission){
        // The permission name is placed inside single quotes, so the page's noticePermission
        // receives it as a string.
        webView.loadUrl("javascript:noticePermission('" + permission + "')");
    }
    @JavascriptInterface
    public void checkUpdate() {
        // Runs the update check for the host activity; the second argument is fixed to true.
        LoginHelper.checkUpdate(activity, true);
    }

    @JavascriptInterface
    public void enterLantaRen(String roomId) {
        LogUtils.log("WebViewScheme", "enterLantaRen" + roomId);
        // The room id is only logged and broadcast. The voice room itself is joined by the
        // EnterRoomEventBus subscriber.
        EventBus.getDefault().post(new EnterRoomEventBus(roomId));
    }




    @JavascriptInterface
    public void exitLantaRen() {
        LogUtils.log("WebViewScheme", "exitLantaRen");
        EventBus.getDefault().post(new ExitVoiceEventBus());
    }

    @JavascriptInterface
    public void finishActivity() {
        LogUtils.log("WebViewScheme", "finishActivity");
        activity.finish();
    }

    @JavascriptInterface
    public void jumpImageCropper(int width, int height, String callback) {
        // Stores the page's callback name on the host activity before the cropper starts, so the
        // crop result can later be reported to that JavaScript function. The host must be a
        // ThirdPlatformWebViewActivity, or the cast throws ClassCastException.
        ThirdPlatformWebViewActivity act2 = (ThirdPlatformWebViewActivity) activity;
        if (act2 != null) {
            act2.uploadJSCallback = callback;
        }
        ImageCropHelper.start(activity);
    }

    @JavascriptInterface
    public void jumpToImageSelect() {
        LogUtils.log("WebViewScheme", "jumpToImageSelect");
        // The picker is opened by the GetImageEventBus subscriber, not by this bridge.
        EventBus.getDefault().post(new GetImageEventBus());
    }

    @JavascriptInterface
    public void jumpToUserCenter() {
        // Closes this web screen, then asks MainActivity to switch to the "myself" tab. The event
        // is posted right after finish() without waiting for the close.
        activity.finish();
        SwitchTabEventBus switchTabEventBus = new SwitchTabEventBus(R.id.myself_btn_group, MainActivity.class);
        EventBus.getDefault().post(switchTabEventBus);
    }

    @JavascriptInterface
    public void jumpToMessage() {
        // Starts MainActivity and immediately posts the tab switch to the conversation tab. The
        // switch depends on a MainActivity instance receiving the event.
        activity.startActivity(new Intent(activity, MainActivity.class));
        EventBus.getDefault().post(new SwitchTabEventBus(R.id.conversation_btn_group, MainActivity.class));
    }

    @JavascriptInterface
    public void getLocationInfo() {
        LogFilter.logError("getLocationInfo", "getLocationInfo:");
        // Runs on the UI thread because pushLocationToPage calls webView.loadUrl. The page always
        // receives an empty location string.
        activity.runOnUiThread(() -> {
            pushLocationToPage("");
        });
    }

    @JavascriptInterface
    public void jumpToUserChat(String chatUid, String chatTitle) {
        LogFilter.logError("WebViewScheme", "jumpToUserChat: uid " + chatUid + "userName " + chatTitle);

        // Opens a one-to-one chat. It also writes the static UikitHttp.toUid and lastUrl fields,
        // with lastUrl receiving the chat title. The chat is started from the top activity, not
        // from the host activity.
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C);
        info.setId(chatUid);
        UikitHttp.toUid = chatUid;
        UikitHttp.lastUrl = chatTitle;
        info.setChatName(chatTitle);
        Intent intent = new Intent(ActivityStackManager.getInstance().getTopActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", info);
        ActivityStackManager.getInstance().getTopActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void jumpLogin() {
        AppSession.jumpToLogin(activity);
    }

    @JavascriptInterface
    public void switchAccount(String uid) {
        // The target uid is handed to AppSession.relogin together with the host activity.
        AppSession.relogin(activity, uid);
    }

    @JavascriptInterface
    public void jumpToEditUserInfo() {
        LogFilter.logError("getLocationInfo", "jumpToEditUserInfo:");
        activity.startActivity(new Intent(activity, UserDetailEditActivity.class));
    }

    @JavascriptInterface
    public void saveImage(String url) {
        EventBus.getDefault().post(new SaveImgEventBus(url));
    }

    @JavascriptInterface
    public void jumpToNative(String action) {
        // action is used as the intent action, and setPackage limits resolution to this app's own
        // components. The action must therefore match an intent filter declared in this package,
        // or startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(action);
        intent.setPackage(activity.getPackageName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void cancelRecord() {
        // Marks the voice message as cancelled before stopping the recorder, so sendVoiceMessage
        // sees voiceCancelled and skips the send. The single-space target replaces whatever
        // endVoiceRecord stored.
        voiceCancelled = true;
        voiceTarget = " ";
        AudioPlayer.getInstance().stopRecord();
    }

    @JavascriptInterface
    public void jumpGoodsDetail(String goodsId, String type) {
        // Only goodsId is passed to the detail screen; type appears only in the log.
        LogUtils.log("WebViewScheme", "goodsId = " + goodsId + "---type = " + type);

        Bundle bundle = new Bundle();
        bundle.putString("extras.goodsId", goodsId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, FruitStoreDetailActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    @SuppressLint("LongLogTag")
    public void cancelRecording() {
        Log.i("audio=cancelRecording===", "cancelRecording");
        // Setting the flag before stopRecord makes recognizeRecording skip the upload when the
        // recorder reports back. This is the recognizeRecording flow, separate from the
        // voice-message flow that startVoiceRecord and cancelRecord use.
        recordingCancelled = true;
        AudioPlayer.getInstance().stopRecord();
    }

    @JavascriptInterface
    public void muteRecord(boolean closed) {
        // The closed flag is posted under "mute" for the live-stream subscriber.
        Map<String, Object> map = new HashMap<>();
        map.put("mute", closed);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Mute_Record, map));
    }

    @JavascriptInterface
    public void endVoiceRecord(String targetId, int targetType) {
        // The target is assigned before stopping, so sendVoiceMessage, the completion callback
        // registered in startVoiceRecord, finds it already set.
        this.voiceTargetType = targetType;
        voiceTarget = targetId;
        AudioPlayer.getInstance().stopRecord();
    }

    public final void recognizeRecording(Boolean success) {
        // Uploads only when the recorder reports success, the duration is above 1000 and the
        // recording was not cancelled. For example, a duration of 800 is dropped and 1500 is
        // uploaded to chatVoiceDir.
        int duration = AudioPlayer.getInstance().getDuration();
        if (duration > 1000 && success) {
            if (!recordingCancelled) {
                FileUploader.upload(FileUploader.chatVoiceDir, AudioPlayer.getInstance().getPath(), url -> {
                    sendRecordingEvent(duration, url);
                });
            }
        }
    }


    /**
     * An empty upload URL shows an error toast and posts nothing. Otherwise the event carries the
     * URL, the duration and the host activity's simple class name, so subscribers can tell which
     * screen recorded.
     */
    private void sendRecordingEvent(int duration, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.toastLongMessage("录音出错！");
            return;
        }
        try {
            EventBus.getDefault().post(new ChatRecordingEventBus(url, duration, activity.getClass().getSimpleName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startVoiceRecord() {
        // Clears only the cancel flag. voiceTarget keeps its value from the last endVoiceRecord or
        // cancelRecord until endVoiceRecord sets it again.
        voiceCancelled = false;
        AudioPlayer.getInstance().startRecord(this::sendVoiceMessage);
    }


    public final void sendVoiceMessage(Boolean success) {
        int duration = AudioPlayer.getInstance().getDuration();
        // Uses the same duration-above-1000 and success check as recognizeRecording. It also needs
        // a non-cancelled recording and a non-empty voiceTarget.
        if (duration > 1000 && success) {
            if (!voiceCancelled && !TextUtils.isEmpty(voiceTarget)) {
                MessageInfo audioMsg = MessageInfoUtil.buildAudioMessage(AudioPlayer.getInstance().getPath(), duration);

                // The HTTP service is looked up by the ARouter path "/http/UikitHttp" and cast to
                // HttpService.
                HttpService service = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
                service.sendGameAudioMsg(voiceTarget, voiceTargetType, audioMsg, new HttpCallback() {
                    @Override
                    public void httpSuccess(String code, int func_action) {
                        // A successful reply is still checked, because a 6103 code means the
                        // message was refused and the user must be told to recharge. Failures are
                        // not reported.
                        checkCoinShortage(code);
                    }

                    @Override
                    public void httpFail(String using, int func_action) {
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void startRecording() {
        Log.i("audio=startRecording===", "startRecording");
        // Storage and microphone permissions are all required. If every one is granted, recording
        // starts at once with recognizeRecording as the completion callback; otherwise the app's
        // permission prompt is shown through PermissionCallback.
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO};
        if (!XXPermissions.isGranted(activity, permissions)) {
            RouteHelper.requestPermission(activity, PermissionType.PERMISSION_CHAT_RECORDING, new PermissionCallback(permissions));
        } else {
            AudioPlayer.getInstance().startRecord(this::recognizeRecording);
        }
    }

    /**
     * Prompt handler for startRecording. Only "open now" does anything: it runs the XXPermissions
     * request for the same permission array.
     */
    public class PermissionCallback implements RouteHelper.PermissionCallback {
        private final String[] permissions;

        public PermissionCallback(String[] permissions) {
            this.permissions = permissions;
        }

        @Override
        public void onObtainClick() {

        }

        @Override
        public void onNotOpenClick() {

        }

        @Override
        public void onOpenNowClick() {
            XXPermissions.with(activity).permission(permissions)
                    .request(new PermissionResultListener(this));
        }

        /**
         * Keeps a reference to the outer callback so a permanent denial can open the settings page
         * for exactly the permissions that were requested.
         */
        public class PermissionResultListener implements OnPermissionCallback {
            private final PermissionCallback permissionCallback;

            public PermissionResultListener(PermissionCallback callback) {
                this.permissionCallback = callback;
            }

            @Override
            public void onGranted(List<String> permissionsGranted, boolean all) {

            }

            // 权限被永久拒绝时提示并跳转到设置页
            @Override
            public void onDenied(List<String> permissionsDeniedForever, boolean doNotAskAgain) {
                if (doNotAskAgain) {
                    ToastUtils2.showToast(activity, "权限授权失败，请手动授予！");
                    XXPermissions.startPermissionActivity(activity, permissionCallback.permissions);
                }
            }
        }
    }

    @JavascriptInterface
    public void stopRecording() {
        Log.i("audio=stopRecording===", "stopRecording");
        // Clears the cancel flag before stopping, so a recording that ends normally is uploaded by
        // recognizeRecording.
        recordingCancelled = false;
        AudioPlayer.getInstance().stopRecord();
    }

    @JavascriptInterface
    public void startWindowFamily(String familyId) {
        Log.d("tester", "IsFamilyMicShowWin:startWindowFamily:");
        // Writes 4 to the shared floating-window position key. The launchGame and startGame paths
        // write other values to the same key, and the last write wins. The global audio window is
        // then shown and its voice status refreshed.
        SharedPrefUtils.putPackageSpValue(ActivityStackManager.getInstance().getTopActivity(), FloatingService.pageWindowPosKey, 4);
        GlobalAudioManager.getInstance().checkAndShow(2, familyId, 0, 1);
        GlobalAudioManager.getInstance().fetchVoiceStatus();
    }

    //检查游戏是否安装
    @JavascriptInterface
    public boolean checkInstalled(int type){
        // Returns the install check straight to the page as a synchronous value.
        return LantaRenManager.getInstance().isGameInstalled(type);
    }
    @JavascriptInterface
    public void checkGameInstall(int id) {
        // The game id is passed on with a fixed second argument of 0.
        LantaRenManager.getInstance().checkGameInstalledForUser(id,0);
    }

    @JavascriptInterface
    public void launchGame(int type, int fleet_id,String uid) {

        try {
            // A positive fleet id becomes the static chat target, for example 12 becomes "12". A
            // zero or negative id leaves UikitHttp.toUid unchanged. Any exception in this block
            // only shows a launch-failure toast.
            if (fleet_id > 0) {
                UikitHttp.toUid = "" + Integer.toString(fleet_id);
            }

            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();

            AppSession.launchGame(topActivity, type, true, true, fleet_id, uid);
            // After launching, the window position key is set to 5 and the call service is started
            // from the top activity.
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), FloatingService.pageWindowPosKey, 5);
            CallUtils.startIntentService(topActivity);

        } catch (Exception e) {
            ToastUtils2.showMessage("启动游戏失败");
            e.printStackTrace();
        }

    }

    @JavascriptInterface
     public void switchHeartData(String userCode,String otherData) {

        // Forwards both strings unchanged to StatusClient.updateFormInfo.
        StatusClient.getInstance().updateFormInfo(userCode,otherData);

    }
    /**
     * @param jsonString 游戏数据
     */
    @JavascriptInterface
        public void startGame(String jsonString) {
        // Needs the keys id, fleet_id, isLive and chat_group_id. If one is missing, get() returns
        // null and the following getAs call throws, which the catch turns into a failure toast.
        // The install check runs as soon as id is read, before the other keys are checked.
        JsonObject jsonObject = JsonUtils.parseJsonObject(jsonString);

        try {
            int gameType = jsonObject.get("id").getAsInt();
            LantaRenManager.getInstance().checkGameInstalledForUser(gameType,0);
            int fleet_id = jsonObject.get("fleet_id").getAsInt();
            int isLive = jsonObject.get("isLive").getAsInt();
            String chatId = jsonObject.get("chat_group_id").getAsString();

            // The position key is overwritten in order, so the last matching rule wins: a
            // non-empty chat id gives 4, a non-zero isLive gives 5, and a non-zero fleet_id gives
            // 3. For example, fleet_id 0, isLive 1 and chat id "g1" leave 5.
            if (!chatId.isEmpty()) {
                SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), FloatingService.pageWindowPosKey, 4);
            }
            if (isLive!= 0) {
                SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), FloatingService.pageWindowPosKey, 5);

            }

            // Both branches post the same StartGameBus. Only a non-zero fleet id also sets
            // position 3 and joins that fleet.
            if (fleet_id != 0) {
                EventBus.getDefault().post(new StartGameBus(gameType,"0",chatId));
                SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), FloatingService.pageWindowPosKey, 3);

                jsonObject.get("video_open");
                LantaRenManager.getInstance().joinFleet(fleet_id);
            } else {
                EventBus.getDefault().post(new StartGameBus(gameType,"0",chatId));
            }
        } catch (Exception e) {
            ToastUtils2.showMessage("启动游戏失败");
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void jumpWechat() {
        // Opens the external app from the host activity.
        AppSession.openWeChatApp(activity);
    }

    @JavascriptInterface
    public void jumpQQ() {
        AppSession.openQqApp(activity);
    }

    @JavascriptInterface
    public void jumpZF(String type, String product, String platform,String target_uid,int accountId) {

        LogFilter.logError("type :"+type+"product :"+product+"platform :"+platform,"jumpZF","WebViewScheme","dev","2020/9/1" );

        Call<okhttp3.ResponseBody> call = null;
        // type chooses both the endpoint and the body fields. "mengtui" sends goods_id, "meng"
        // sends money_pay and good_id (from accountId), "vip" sends vip_goods_id and payfor_uid,
        // and "voice" sends id and payfor_uid with soft_id written under two keys. Any other type
        // leaves call null, so nothing is requested.
        if ("mengtui".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
                jsonObject.put("pay_type", platform);
                jsonObject.put("goods_id", product);
                call = ApiFactory.getInstance().create(ApiService.class).payMengTui(ApiFactory.getInstance().toRequestBody(jsonObject.toString()));
            } catch (Exception e) {
                // A failure while building the body is only logged. call stays null, so no request
                // is made.
                LogFilter.logInfo("jumpZF", e.toString());
            }
        } else if ("meng".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
                jsonObject.put("os", 1);
                jsonObject.put("pay_type", platform);
                jsonObject.put("money_pay", product);
                jsonObject.put("good_id", accountId);
                call = ApiFactory.getInstance().create(ApiService.class).beginMengPay(ApiFactory.getInstance().toRequestBody(jsonObject.toString()));
            } catch (Exception e) {
                LogFilter.logInfo("jumpZF", e.toString());
            }
        } else if ("vip".equals(type)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
                obj.put("os", 1);
                obj.put("pay_type", platform);
                obj.put("vip_goods_id", product);
                obj.put("payfor_uid", target_uid);
                call = ApiFactory.getInstance().create(ApiService.class).beginVipPay(ApiFactory.getInstance().toRequestBody(obj.toString()));
            } catch (Exception e) {
                LogFilter.logInfo("jumpZF", e.toString());
            }
        } else if ("voice".equals(type)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("soft_id", YddApp.getAppInstance().getSessionTimeout());
                obj.put("softid", YddApp.getAppInstance().getSessionTimeout());
                obj.put("os", 1);
                obj.put("pay_type", platform);
                obj.put("id", product);
                obj.put("payfor_uid", target_uid);

                call = ApiFactory.getInstance().create(ApiService.class).beginValneTroPay(ApiFactory.getInstance().toRequestBody(obj.toString()));
            } catch (Exception e) {
                LogFilter.logInfo("jumpZF", e.toString());
            }
        }

        // Every branch shares the same reply handling. Only an "ok" H5PayBean continues to the
        // payment SDK.
        if (call != null) {
            HttpClient.execute(call, new HttpCallback2() {
                @Override
                public void httpSuccess(String result, int type) {
                    LogFilter.logError(result,"httpSuccess","WebViewScheme","dev","2020/9/1");
                    H5PayBean data = JsonUtils.fromJson(result, H5PayBean.class);
                    if (data != null && "ok".equals(data.getStatus())) {
                        // platform "2" pays with the Alipay order string and "3" with the WeChat
                        // parameters. Any other platform gets an order but no payment screen, and
                        // HTTP failures are only logged without telling the page.
                        if ("2".equals(platform)) {
                            //阿里支付
                            payByAlipay(data.getRes().getApp_ali().getAlipaystr(), data.getRes().money);
                        } else if ("3".equals(platform)) {
                            //微信支付
                            payByWechat(data.getRes().getApp_wechat(), data.getRes().money);
                        }
                    }

                }

                @Override
                public void httpFail(String msg, int type) {
                    LogFilter.logInfo(msg,"httpFail","WebViewScheme","dev","2020/9/1");
                }
            });
        }
    }

    public final void payByAlipay(String orderInfo, int money) {
        // The payment runs on the top activity. Its result goes to onAliPayResult, and the money
        // argument is not used.
        new AliPayHelper().pay(ActivityStackManager.getInstance().getTopActivity(), orderInfo, (success, msg) -> onAliPayResult(success, msg));
    }

    public final void payByWechat(WXPayBean.ResBean wechat, int money) {
        WxPayHelper wxPayHelper = new WxPayHelper();
        wxPayHelper.init(ActivityStackManager.getInstance().getTopActivity());
        // The static callback is registered on WXPayEntryActivity before pay is called. WeChat
        // reports through that activity, so the result reaches onWxPayResult only if this
        // registration comes first.
        WXPayEntryActivity.setPayCallback((success, msg) -> onWxPayResult(success, msg));
        wxPayHelper.pay(wechat);
    }

    /**
     * 支付宝支付结果
     */
    public static void onAliPayResult(boolean success, String msg) {
        // On success, a user refresh is posted and then a pay-success event with payType 2.
        // Failures post nothing.
        if (success) {
            EventBus.getDefault().post(new UpUserEvenBus());
            Map<String, Object> map = new HashMap<>();
            map.put("payType", 2);
            EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Webview_Pay_Successful, map));
        }
    }

    /**
     * 微信支付结果
     */
    public static void onWxPayResult(boolean success, String msg) {
        // Same as onAliPayResult except that payType is 1. Subscribers tell the two payment routes
        // apart by this value.
        if (success) {
            EventBus.getDefault().post(new UpUserEvenBus());
            Map<String, Object> map = new HashMap<>();
            map.put("payType", 1);
            EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Webview_Pay_Successful, map));
        }
    }

    public final String buildTransactionId(String type) {
        // A null type gives only the millisecond timestamp. Any other type is used as a prefix,
        // for example "webpage" and 1234 give "webpage1234".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void refreshFruit() {
        // Calls the page's yddFruitRefresh. This is native-to-page only and is not exposed to
        // script.
        webView.loadUrl("javascript:yddFruitRefresh();");
    }

    @JavascriptInterface
    public void jumpCardVerify() {
    }

    @JavascriptInterface
    public void jumpUserVerify() {
    }

    @JavascriptInterface
    public void jumpUserHome(String targetId) {
        // The target id is passed as UserDetailActivity.EXTRA_UID.
        activity.startActivity(new Intent(activity, UserDetailActivity.class).putExtra(UserDetailActivity.EXTRA_UID, targetId));
    }

    @JavascriptInterface
    public void jumpGodDetail(String groupId, String targetId) {
        // targetId is passed under UserVideoDetailActivity.EXTRA_UID.
        activity.startActivity(new Intent(activity, UserVideoDetailActivity.class).putExtra(UserVideoDetailActivity.EXTRA_UID, targetId));
    }

    @JavascriptInterface
    public void jumpRealVerify() {
    }

    @JavascriptInterface
    public void jumpToFruitStore() {

        Intent intent = new Intent(activity, FruitStoreActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpToConfirmBuy(String data) {
        LogUtils.log("getData", data);
        // data must parse to a bean with a goods list. A null bean or null list throws here.
        ConfirmBuyBean dataBean = JsonUtils.fromJson(data, ConfirmBuyBean.class);
        List<ConfirmBuyBean.GoodsBean> skuBeanList = dataBean.getGoods();
        ArrayList<SkuBean> skuList = new ArrayList<>();
        // Each goods entry is copied into a SkuBean. ArrayList is used because putSerializable
        // needs a Serializable list type.
        for (ConfirmBuyBean.GoodsBean skuBean : skuBeanList) {
            SkuBean sku = new SkuBean();
            sku.setSpuId(skuBean.getSpuId());
            sku.setSkuId(skuBean.getSkuId());
            sku.setSkuAmount(skuBean.getSkuAmount());
            skuList.add(sku);
        }
        Bundle bundle = new Bundle();
        // The coupon value is stored as a long under "extras.couponId", next to the SKU list.
        bundle.putLong("extras.couponId", dataBean.getCoupon());
        bundle.putSerializable("extras.skuList", skuList);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ObligationOrderActivity.class);
        activity.startActivity(intent);

    }

    @JavascriptInterface
    public void reLaunchPage(String url) {

        // An empty URL restarts MainActivity in a fresh task, clearing every existing activity,
        // and then asks it to show the main tab.
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            EventBus.getDefault().post(new SwitchTabEventBus(R.id.main_btn_group, MainActivity.class));
            return;
        }
        // With a URL, startActivities builds a two-screen back stack, the web page on top of
        // MainActivity. Pressing back from the page therefore returns to the main screen.
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle extras = new Bundle();
        extras.putString("extras.url", url);

        Intent intent2 = new Intent(activity, ThirdPlatformWebViewActivity.class);
        intent2.putExtras(extras);
        Intent[] intents = {intent, intent2};
        activity.startActivities(intents);
    }

    @JavascriptInterface
    public void jumpUserMiniChat(int miniChatUid) {
        // The numeric uid is converted to a string, for example 42 becomes "42", before the chat
        // is opened.
        RouteHelper.openChatWithUser(String.valueOf(miniChatUid));
    }

    @JavascriptInterface
    public void jumpGodVerify() {
        // Posted to the UI thread because openGodVerify shows a dialog.
        activity.runOnUiThread(this::openGodVerify);
    }

    @JavascriptInterface
    public void jumpLogout() {
        // Logout runs on the UI thread through openLogout.
        activity.runOnUiThread(this::openLogout);
    }

    @JavascriptInterface
    public void jumpMemberRecharge() {
        RouteHelper.openMemberRecharge(activity);
    }

    @JavascriptInterface
    public void jumpTel(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user must place the
        // call, so no call permission is needed.
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void restartGoBang() {
        // The close event is posted first so the current game page shuts down, then a new match
        // starts from the host activity.
        EventBus.getDefault().post(new GameCloseEventBus());
        GameMatchUtils.startMatch(activity);
    }

    @JavascriptInterface
    public void jumpToVideo(String networkUrl) {
        LogUtils.log("WebViewScheme", "url ==" + networkUrl);

        Intent intent = new Intent(activity, VideoActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void jumpMengCharge() {
        // The recharge dialog is created and shown on the UI thread.
        activity.runOnUiThread(() -> new RechargeMengDialog(activity).show());
    }

    @JavascriptInterface
    public void jumpToCouponStore(String url) {
        LogUtils.log("jumpToCouponStore", "url ==" + url);

        // Opens ShopActivity; the URL appears only in the log.
        activity.startActivity(new Intent(activity, ShopActivity.class));

    }

    @JavascriptInterface
    public String getH5Url() {
        // Returns the game page URL with extras added, as a synchronous JavaScript return value.
        return AppSession.buildUrlWithExtras(AppSession.getGameH5Url(), "", 1);
    }

    @JavascriptInterface
    public String getUserName() {
        return AppSession.getUserName();
    }

    @JavascriptInterface
    public void closeGamePage() {
        LogUtils.log("WebViewScheme", "closeGamePage");

        EventBus.getDefault().post(new GameCloseEventBus());
    }

    @JavascriptInterface
    public void switchVoice(int close) {
        LogUtils.log("WebViewScheme", "switchVoice ---- "+close);

        EventBus.getDefault().post(new GameVoiceEventBus(close));
    }

    @JavascriptInterface
    public void switchOtherVoice(int close) {
        LogUtils.log("WebViewScheme", "switchOtherVoice --- "+close);

        EventBus.getDefault().post(new GameOtherVoiceEventBus(close));
    }

    @JavascriptInterface
    public void sendGift(String toUid) {
        LogUtils.log("WebViewScheme", "toUid = "+toUid);

        // sendGift and sendGameGift post the same event and differ only in the second value, 1
        // here and 3 there.
        EventBus.getDefault().post(new SendGiftEventBus(toUid,1));
    }

    @JavascriptInterface
    public void sendGameGift(String toUid) {
        LogUtils.log("WebViewScheme", "toUid = "+toUid);

        EventBus.getDefault().post(new SendGiftEventBus(toUid,3));    }

    @JavascriptInterface
    public String getCopyContent() {
        // Reads the clipboard through AppSession with the argument 1 and returns the text to the
        // page.
        String copyContent = AppSession.readClipboard(1);


        return copyContent;
    }

    @JavascriptInterface
    public void copyContent(String content) {
        AppSession.copyToClipboard(content);
        // Copies the text, then confirms with a toast on the application context, so the toast
        // does not depend on the host activity.
        ToastUtils2.showToast(BaseApplication.getContext(), "复制成功");
    }

    @JavascriptInterface
    public String getVersion() {
        return "3.5.5";
    }

    @JavascriptInterface
    public String getVersionTime() {
        return "06月28 10:58";
    }

    @JavascriptInterface
    public void jumpToFace() {
        // Runs logFaceJump on the UI thread; that method only writes a log entry.
        activity.runOnUiThread(WebViewBridge::logFaceJump);
    }

    public static void logFaceJump() {
        LogFilter.logError("getLocationInfo", "jumpToFace:");
    }

    @JavascriptInterface
    public void jumpToWithdrawal() {
        activity.runOnUiThread(WebViewBridge::onWithdrawal);
    }

    @JavascriptInterface
    public void playVideo(String url, String title) {
        LogFilter.logError("WebViewScheme", "playVideo: " + url);
        Uri uri = Uri.parse(url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Playback is started on the UI thread through SimpleVideoActivity's companion.
                // Only the URL is passed, and the title is not used.
                SimpleVideoActivity.Companion.startVideo(url);
            }
        });

    }

    @JavascriptInterface
    public void openTopUpView() {

        // Shows the recharge dialog with type 1 on the host activity.
        RechargeDialog.Companion.showWithType(activity, 1);
    }

    @JavascriptInterface
    public void lookVideoSpeed(String fleetId) {

        // The fleet id is passed through JSONObject.quote, so "42" reaches the page as
        // yddAdCallBack("42"). The script is loaded on the UI thread.
        String url = "javascript:yddAdCallBack(" + JSONObject.quote(fleetId) + ")";
        activity.runOnUiThread(() -> webView.loadUrl(url));
    }

    @JavascriptInterface
    public void doCmd(String cmdstr) {
        // The command is matched against the simple class names of the dialogs and activities. For
        // example, "GameCommentDialog" opens the default comment dialog. Unmatched strings and
        // "FaceLive" do nothing.
        if (GameInvitationDialog.class.getSimpleName().equals(cmdstr)) {
            GameInvitationDialog.showDemo(activity);
        }else if (GameConfirmDialog.class.getSimpleName().equals(cmdstr)) {
            GameConfirmDialog.showAcceptOrderPrompt(activity);
        } else if (GameOrderConfirmDialog.class.getSimpleName().equals(cmdstr)) {
            GameOrderConfirmDialog.showSample(activity);
        } else if (GameCommentDialog.class.getSimpleName().equals(cmdstr)) {
            GameCommentDialog.showDefaultCommentDialog(activity);
        } else if (GameMatchActivity.class.getSimpleName().equals(cmdstr)) {
            GameMatchActivity.start2(activity);
        } else if (GameMatchFreeChargeActivity.class.getSimpleName().equals(cmdstr)) {
            GameMatchFreeChargeActivity.startSimple(activity);
        } else if (GameMatchFilterDialog.class.getSimpleName().equals(cmdstr)) {
            GameMatchFilterDialog.showFilter(activity);
        } else if ("FaceLive".equals(cmdstr)) {
        }

    }

    @JavascriptInterface
    public void startAnswerStar(String porderno, String data) {
        // The order number and data are passed unchanged to RouteHelper.
        RouteHelper.onMatchStub(activity, porderno, data);
    }

    @JavascriptInterface
    public void startDdz(String porderno) {
        RouteHelper.onFleetStub(activity, porderno);

    }

    @JavascriptInterface
    public void startPeakAnswerStar(String porderno, String data, String nickname, String isShow) {
        // All four page values are forwarded unchanged to openGameMatchPage.
        RouteHelper.openGameMatchPage(activity, porderno, data, nickname, isShow);

    }

    @JavascriptInterface
    public void startTribe(String porderno) {
        RouteHelper.onRoomStub(activity, porderno);
    }

    @JavascriptInterface
    public boolean startDownloadGame(int type, String returnUrl) {
        // The click is reported before any check, so it is counted even when the game id is
        // unknown. An unknown id returns false without launching.
        LantaRenManager.getInstance().httpService.ClickAction(6);
        if (YddApp.findGameById(type) == null) {
            return false;
        }
        // The grant callback is registered before the permission check. If permission is missing,
        // the method returns false now and the launch happens later from onGranted; if it is
        // already held, the game launches here and the method returns true.
        LantaRenManager.getInstance().setGrantCallback(new LantaRenManager.GrantCallback() {
            @Override
            public void onGranted() {
                LantaRenManager.getInstance().launchGame(type,returnUrl);
            }
        });

        if (!LantaRenManager.getInstance().ensurePermission(this.activity, PermissionType.PERMISSION_GAME)) {
            return false;
        } else {
            LantaRenManager.getInstance().launchGame(type,returnUrl);
        }

        return true;
    }

    @JavascriptInterface
    public void startRacing(String porderno) {
        RouteHelper.openRacingPage(activity, porderno);

    }

    @JavascriptInterface
    public void starGobang(String data) {

    }

    @JavascriptInterface
    public void openVideoPermissions() {
        // Only posts the event. The subscribed screen runs the actual permission request.
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_WebView_VideoPermissions));
    }

    @JavascriptInterface
    public void openAudioPermissions() {
        EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_WebView_AudioPermissions));
    }

    @JavascriptInterface
    public void openPushCamera() {
        // Posts an empty parameter map rather than none, matching closePushCamera and the other
        // close events.
        HashMap<String, Object> map = new HashMap<>();
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Open_Push_Camera, map));
    }

    @JavascriptInterface
    public void closePushCamera() {
        HashMap<String, Object> map = new HashMap<>();
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Close_Push_Camera, map));
    }

    @JavascriptInterface
    public void pauseVideo() {
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Pause_Video));
    }

    @JavascriptInterface
    public void resumeVideo() {
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Resume_Video));
    }

    @JavascriptInterface
    public void voicePushVideo(String pushUrl, int top, int height) {
        // A null URL is ignored. top and height are posted with the URL so the subscriber can
        // place the video view.
        if (pushUrl == null) {
            return;
        }
        Log.i("video====", pushUrl);

        Map<String, Object> map = new HashMap<>();
        map.put("pushUrl", pushUrl);
        map.put("top", top);
        map.put("height", height);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Push_Video, map));
    }

    @JavascriptInterface
    public void closeVideoPush() {
        HashMap<String, Object> map = new HashMap<>();
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Stop_Push_Video, map));
    }

    @JavascriptInterface
    public void voicePlayerVideo(String playUrl, int top, int height) {
        // A null URL is ignored, as in voicePushVideo. The subscriber receives the play URL and
        // the view's top and height.
        if (playUrl == null) {
            return;
        }
        Log.i("video====", playUrl);

        Map<String, Object> map = new HashMap<>();
        map.put("playUrl", playUrl);
        map.put("top", top);
        map.put("height", height);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Player_Video, map));
    }

    @JavascriptInterface
    public void closeVideoPlayer() {
        HashMap<String, Object> map = new HashMap<>();
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Stop_Player_Video, map));
    }

    @JavascriptInterface
    public void livePlayerMute(boolean ismute) {
        Map<String, Object> map = new HashMap<>();
        map.put("mute", ismute);
        // ismute is posted under "mute". Live_EvenBus_Mute_Video keeps it separate from the
        // recording mute that muteRecord sends.
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Mute_Video, map));
    }

    @JavascriptInterface
    public void joinTRTCRoom(String data) {
        // A null string is ignored. Every key read below must be present, and there is no catch,
        // so a missing key throws out of this method.
        if (data == null) {
            return;
        }
        Log.i("video====", data);
        JsonObject jsonObject = JsonUtils.parseJsonObject(data);
        int fleetId = jsonObject.get("fleet_id").getAsInt();
        int top = jsonObject.get("top").getAsInt();
        int height = jsonObject.get("height").getAsInt();
        int owner = jsonObject.get("owner").getAsInt();
        String roomId = jsonObject.get("room_id").getAsString();
        int videoOpen = jsonObject.get("video_open").getAsInt();
        Map<String, Object> map = new HashMap<>();
        // Some fields are renamed for the subscriber: owner becomes anchor_id and video_open
        // becomes is_video.
        map.put("fleet_id", fleetId);
        map.put("top", top);
        map.put("height", height);
        map.put("room_id", roomId);
        map.put("anchor_id", owner);
        map.put("is_video", videoOpen);
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Join_TRTC_Room, map));
    }

    @JavascriptInterface
    public void exitTRTCRoom() {
        HashMap<String, Object> map = new HashMap<>();
        EventBus.getDefault().post(new LiveObjectEvenBus(LiveEvenBusEnum.Live_EvenBus_Exit_TRTC_Room, map));
    }

    @JavascriptInterface
    public void voicePlayerstop() {
        Log.i("Voice=voicePlayerstop=","voicePlayerstop");

        // Only posts the stop event; the voice player subscriber stops playback.
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Play_Stop));
    }

    @JavascriptInterface
    public void voicePlayermute(boolean ismute) {
        Log.i("Voice=voicePlayermute=",""+ismute);

        // ismute is posted under "mute" for the voice player.
        Map<String, Object> map = new HashMap<>();
        map.put("mute", ismute);
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Play_Mute,map));


    }

    @JavascriptInterface
    public void voicePushstop() {
        Log.i("Voice=voicePushstop===","voicePushstop");

        // Only posts the stop event for the voice push stream.
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Push_Stop));

    }

    @SuppressLint("LongLogTag")
    @JavascriptInterface
    public void voicePushenableMic(boolean enable) {
        Log.i("Voice=voicePushenableMic===",""+enable);

        Map<String, Object> map = new HashMap<>();
        // The flag is the opposite of enable, so enabling the mic (true) posts flag=false to the
        // mute event, and disabling it posts flag=true.
        map.put("flag", !enable);
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Mute,map));
    }

    @JavascriptInterface
    public void voicePushstart() {
        Log.i("Voice=voicePushstart===","voicePushstart");

    }

    @JavascriptInterface
    public void voicePushsrc(String pushSrc) {

    }

    @JavascriptInterface
    public void voicePlayersrc(String[] strings,String modeType) {
        // Logs the array reference first. A null array is then ignored, and otherwise the array
        // and modeType are posted before each entry is logged.
        Log.i("Voice=voicePlayersrc=",""+strings);
        if (strings == null) {
            return;
        }
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("strings",strings);
        map.put("modeType",modeType);
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Play_Src,map));
        int length = strings.length;
        for (int i = 0;i < length;i ++) {
            Log.i("Voice=voicePlayersrc===",""+strings[i]);
        }
    }

    @JavascriptInterface
    public void voicePlayerplay() {
        Log.i("Voice=voicePlayerplay=","voicePlayerplay");
        // Posts the play event on the voice bus.
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Detect_Play));

    }

    @JavascriptInterface
    public void voiceDetectionPermission() {
        // Only posts the event; the voice subscriber runs the microphone permission check.
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_DetectionPermission));
    }

    @JavascriptInterface
    public void videoDetectionPermission() {
        // Posts the camera permission check on the voice bus.
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_CameraPermission));
    }
    @JavascriptInterface
    public void dialogDetectionPermission(int gameId) {
        Map<String,Object> map = new HashMap<String,Object>();
        // The game id travels in the map so the floating-permission handler knows which game
        // asked.
        map.put("gameId",gameId);
        EventBus.getDefault().post(new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_FloatingPermission,map));
    }

    @JavascriptInterface
    public void openGiftAnim(int giftId, String url, String data) {
        // The gift id, animation URL and extra data are forwarded unchanged to the gift animation
        // subscriber.
        EventBus.getDefault().post(new GiftAnimEventBus(giftId, url, data));
    }

    @JavascriptInterface
    public void uploadVideo() {
        LogFilter.logError("WebViewScheme", "uploadVideo");
        // The video picker is opened by the GetVideoEventBus subscriber.
        EventBus.getDefault().post(new GetVideoEventBus());
    }

    @JavascriptInterface
    public void playAnimation(String url,String strjson) {

        Log.i("audio=playAnimation===",""+url);

        Map<String,Object> map = new HashMap<String,Object>();
        map.put("url",url);
        // The URL goes in the event map and the JSON string through setStrjosn, so subscribers
        // read them from two different places.
        VoiceObjectEvenBus bus = new VoiceObjectEvenBus(VoiceEvenBusEnum.Voice_EvenBus_Play_Animation,map);
        bus.setStrjosn(strjson);
        EventBus.getDefault().post(bus);


    }

    @JavascriptInterface
    public void playRecording(String url) {
        // Playback starts through the shared AudioPlayer, and its result goes to
        // onPlaybackStateChanged.
        AudioPlayer.getInstance().startPlay(url, WebViewBridge::onPlaybackStateChanged);
    }

    public static void onPlaybackStateChanged(Boolean success) {

    }

    @JavascriptInterface
    public int DownloadProgress(int value){
        return 0;
    }
}
