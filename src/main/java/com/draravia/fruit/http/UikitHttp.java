/*
 * Implements the chat UI kit's HttpService contract as an ARouter-routed service, mostly by
 * turning each call into a request on ApiService through HttpClient.request. The request methods
 * build a HashMap of parameters and turn it into a body with ApiService.jsonBody or
 * ApiService.mapBody. Each reply is then either passed on unchanged to the caller's HttpCallback,
 * handled here with toasts, EventBus posts or page launches, or ignored. Media messages go in two
 * or three steps: upload the file through FileUploader or the api.ApiService upload endpoint, then
 * send a custom message that carries the returned URL. The static toUid is the recipient for the
 * one-to-one message calls, and user state comes from AppSession.
 */
package com.draravia.fruit.http;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.corelib.bean.ApiResponse;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.bean.JavaCommonBean;
import com.draravia.fruit.bean.JoinMicWinModel;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.draravia.ydd.bean.BaseBean;
import com.draravia.ydd.bean.mine.UploadCodeBean;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.InGameNoticeBean;
import com.tencent.qcloud.tim.uikit.bean.JoinFleetInventBus;
import com.tencent.qcloud.tim.uikit.bean.MsgBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiFactory;
import app.network.ApiService;

import app.json.JsonUtils;

import app.account.DialogUtils;
import app.account.FileUploader;

import app.activity.ActivityStackManager;
import app.popup.LantaRenManager;
import toast.ToastUtils2;

import app.ui.AppSession;
import app.ui.RouteHelper;


import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registered under this ARouter path, so the UI kit can look up its HttpService by path without a
 * compile-time link to this class.
 */
@Route(path = "/http/UikitHttp")
public class UikitHttp implements HttpService {

    /**
     * Recipient uid used by the one-to-one senders, fee check, gift receipt and revoke. No code in
     * this class assigns it, so it must be set before any of those calls, or they send a null
     * to_uid. Being static, one value is shared by every instance.
     */
    public static String toUid;
    public static String lastUrl;
    /**
     * Uid of the last game card reported by ViewGameCard, used to skip repeat reports. It starts
     * at 0, so a first call with uid 0 is treated as a repeat and sends nothing.
     */
    public Integer lastViewedUid = 0; //被查看卡片的用户id

    /**
     * Left empty: every other method reads what it needs from static singletons such as
     * ApiService, HttpClient and AppSession at call time, so nothing is prepared here.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Reports a click action to the server and ignores the reply; for example, type 3 sends an
     * "action" field with the value 3, and both callbacks are empty.
     */
    @Override
    public void ClickAction(int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("action", type);
        String json = JsonUtils.toJson(param);
        HttpClient.request(ApiService.getApi().clickAction(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

            }

            @Override
            public void httpFail(String data, int code) {

            }
        });
    }


    /**
     * Sends the target uid to the doWechatPop endpoint; success and failure are both ignored, so
     * the caller gets no feedback.
     */
    @Override
    public void DoWechatPop(int tUid) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", tUid);
        String json = JsonUtils.toJson(param);
        HttpClient.request(ApiService.getApi().doWechatPop(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

            }

            @Override
            public void httpFail(String data, int code) {

            }
        });
    }


    /**
     * Reports a game download for a user to the server; the reply is discarded on success and on
     * failure.
     */
    @Override
    public void DownGame(int game_id, int uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("game_id", game_id);
        param.put("uid", uid);
        String json = JsonUtils.toJson(param);
        HttpClient.request(ApiService.getApi().downGame(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

            }

            @Override
            public void httpFail(String data, int code) {

            }
        });
    }

    /**
     * Unlike InstallGameWithMsg, this also sends tp 1 and updates the status client before the
     * request is made.
     */
    @Override
    public void DownGameWithMsg(int game_id, int isGroup, int uid, String gameRoomId) {

        Map<String, Object> param = new HashMap<>();
        param.put("game_id", game_id);
        param.put("uid", uid);
        param.put("hello", isGroup);
        param.put("chat_group_id", gameRoomId);
        param.put("tp", 1);
        String json = JsonUtils.toJson(param);
        // The in-game flag and the heartbeat reset happen before the request goes out, so they
        // hold even if the request later fails.
        StatusClient.getInstance().setInGame(game_id);
        StatusClient.getInstance().resetHeartbeat();//重置心跳包发送时间
        HttpClient.request(ApiService.getApi().downGameWithMsg(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                // A reply that parses with a status other than "ok" shows the server's message, if
                // there is one; a reply that fails to parse, an "ok" reply and a network failure
                // all stay silent.
                ApiResponse apiResponse = JsonUtils.fromJson(data, ApiResponse.class);
                if (apiResponse != null) {
                    if (!"ok".equals(apiResponse.getStatus())) {
                        if (apiResponse.getMsg() != null) {
                            ToastUtils2.show(apiResponse.getMsg());
                        }
                    }
                }
            }

            @Override
            public void httpFail(String data, int code) {

            }
        });
    }


    /**
     * 发送开始游戏的通用提示
     */
    @Override
    public void startGame(int game_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("game_id", game_id);
        String json = JsonUtils.toJson(param);
        // The same toast text is shown whether the request succeeds or fails, so the server's
        // answer does not change what the user sees.
        HttpClient.request(ApiService.getApi().startGame(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                ToastUtils2.show("聊天已取消");
            }

            @Override
            public void httpFail(String data, int code) {
                ToastUtils2.show("聊天已取消");

            }
        });
    }

    /**
     * 接受家族邀请，成功后打开家族页面
     */
    @Override
    public void FamilyInviteAccept(@NonNull int familyId, String from_uid) {

        // stat is sent as 1 together with the inviter's uid; the server reply decides whether the
        // family page opens.
        Map<String, Object> param = new HashMap<>();

        param.put("family_id", familyId);//家族id
        param.put("stat", 1);
        param.put("from_uid", from_uid);


        final String json = JsonUtils.toJson(param);

        // Success only counts when the reply parses to a JavaCommonBean whose status is "ok";
        // anything else falls to the toast in the else branch.
        HttpClient.request(ApiService.getApi().acceptFamily3Invite(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                JavaCommonBean javaCommonBean = JsonUtils.fromJson(data, JavaCommonBean.class);
                if (javaCommonBean != null && "ok".equals(javaCommonBean.getStatus())) {
                    // buildH5Bundle tolerates a null familyRoom by returning an empty bundle.
                    // A missing dictionary shows a toast instead, as in familyRoom().
                    if (AppSession.getDictRes() == null) {
                        ToastUtils2.show(ActivityStackManager.getInstance().getTopActivity(), "配置信息获取失败");
                        return;
                    }
                    // The page is opened on top of whatever activity is currently in front, so the
                    // launch depends on the ActivityStackManager holding a top activity at reply
                    // time.
                    Bundle bundle = buildH5Bundle(AppSession.getDictRes().familyRoom, familyId);
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    DialogUtils.startPageWithExtras(topActivity, CommonLocalWebviewAct.class, bundle);
                } else {

                    // A reply that fails to parse shows a fixed failure text; a parsed reply with
                    // a non-ok status shows the server's msg instead.
                    ToastUtil.toastLongMessage(javaCommonBean == null ? "加入失败" : javaCommonBean.getMsg());
                }
            }

            @Override
            public void httpFail(String data, int code) {
                //网络请求失败
                ToastUtil.toastLongMessage(data);
            }


        });



    }



    /**
     * Fetches data for one family and hands the raw reply to the callback; a null callback is
     * allowed, in which case the reply is dropped.
     */
    @Override
    public void FamilyLantaRen3(int familyId, HttpCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("family_id", familyId);
        RequestBody requestBody = ApiService.jsonBody(JsonUtils.toJson(param));
        HttpClient.request(ApiService.getApi().getFamilyLantaRen3(requestBody), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                if (callback != null) {
                    callback.httpSuccess(data, code);
                }
            }

            @Override
            public void httpFail(String data, int code) {
                if (callback != null) {
                    callback.httpFail(data, code);
                }
            }
        });
    }

    /**
     * Sends an empty parameter map; the caller's callback receives the raw reply data and code
     * unchanged.
     */
    @Override
    public void GetGameList(@NonNull HttpCallback callback) {

        Map<String, Object> param = new HashMap<>();
        RequestBody requestBody = ApiService.jsonBody(JsonUtils.toJson(param));

        HttpClient.request(ApiService.getApi().getGameList(requestBody), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);


            }
        });


    }

    /**
     * Same request shape as DownGameWithMsg without the tp field, and it leaves the status client
     * untouched; the reply is ignored.
     */
    @Override
    public void InstallGameWithMsg(int game_id, int uid, int hello, String gameRoomId) {
        Map<String, Object> param = new HashMap<>();
        param.put("game_id", game_id);
        param.put("uid", uid);
        param.put("hello", hello);
        param.put("chat_group_id", gameRoomId);
        String json = JsonUtils.toJson(param);
        HttpClient.request(ApiService.getApi().installGameWithMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

            }

            @Override
            public void httpFail(String data, int code) {

            }
        });


    }

    /**
     * Uses mapBody on an empty map rather than jsonBody; a null callback is tolerated on both
     * paths.
     */
    @Override
    public void LeaveMicAll(HttpCallback callback) {
        HashMap<String, Object> param = new HashMap<>();
        HttpClient.request(ApiService.getApi().leaveAllVoice(ApiService.mapBody(param)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                if (callback != null)
                    callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                if (callback != null)
                    callback.httpFail(data, code);

            }
        });

    }

    /**
     * Returns 0 while AppSession holds no user info, otherwise the user's nv_kf value.
     */
    @Override
    public int getKeNv() {
        if (AppSession.getUserInfo() == null) {
            return 0;
        }
        return AppSession.getUserInfo().getNv_kf();
    }

    /**
     * if_send is passed through as given; the reply goes to the callback without any parsing here.
     */
    @Override
    public void getOtherDetail(String uid, int ifSend, @NonNull HttpCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("if_send", ifSend);

        String json = JsonUtils.toJson(param);
        HttpClient.request(ApiService.getApi().queryUserDetail(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });

    }

    /**
     * Returns 0 while no user info is loaded, otherwise the user's qun_owner value.
     */
    @Override
    public int getQunOwner() {
        if (AppSession.getUserInfo() == null) {
            return 0;
        }
        return AppSession.getUserInfo().getQun_owner();
    }

    /**
     * Remarks are stored per pair of viewer and viewed user, so each logged-in account keeps its
     * own remark names.
     */
    @Override
    public String getRemarkName(String uid) {

        final String uidLocal = AppSession.getUidString();

        // For a local uid "100" and a target "200" the key is "100-200".
        String key = uidLocal + "-" + uid;
        Object result = SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), key, "");
        // The default is "", so an unset remark returns an empty string rather than null, provided
        // the stored value is a String; any other stored type makes this cast throw.
        return (String) result;
    }

    /**
     * Returns 0 while no user info is loaded, otherwise the user's sociaty_owner value.
     */
    @Override
    public int getSociatyOwner() {

        if (AppSession.getUserInfo() == null) {
            return 0;
        }
        return AppSession.getUserInfo().getSociaty_owner();

    }

    /**
     * Reads the logged-in uid from AppSession each time, so it reflects account changes without
     * caching.
     */
    @Override
    public String getUid() {
        return AppSession.getUidString();
    }

    /**
     * Sends the target uid as to_uid to the lock endpoint and forwards the raw reply to the
     * caller.
     */
    @Override
    public void chatLock(String uid, @NonNull HttpCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("to_uid", uid);

        String json = JsonUtils.toJson(param);
        HttpClient.request(ApiService.getApi().lockChat(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);


            }


            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);

            }
        });
    }


    /**
     * Asks the server about the family room and, on an "ok" reply, opens the family H5 page on the
     * top activity.
     */
    @Override
    public void familyRoom(int familyId) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("family_id", familyId);

        HttpClient.request(ApiService.getApi().familyRoom(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                try {
                    // Any parse problem, including a reply with no "status" key, throws into the
                    // catch below and is dropped without a toast.
                    JSONObject jo = new JSONObject(data);
                    // A reply whose status is not "ok" does nothing at all.
                    if (jo.getString("status").equals("ok")) {


                        // Both the dictionary and its familyRoom entry are checked here, so a
                        // configured dictionary without a family page shows the toast instead of
                        // opening an empty page.
                        if (AppSession.getDictRes() == null || AppSession.getDictRes().familyRoom == null) {

                            ToastUtils2.show(ActivityStackManager.getInstance().getTopActivity(), "配置信息获取失败");

                        } else {
                            Bundle bundle = buildH5Bundle(AppSession.getDictRes().familyRoom, familyId);
                            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                            DialogUtils.startPageWithExtras(topActivity, CommonLocalWebviewAct.class, bundle);
                        }


                    }

                } catch (Exception e) {
                    //解析失败时忽略
                }
            }

            @Override
            public void httpFail(String data, int code) {
                //网络请求失败
                ToastUtil.toastLongMessage(data);
            }

        });

    }

    /**
     * Only type is required. Each optional field is left out when it is null or empty, so area ""
     * and name null send neither key, and the server sees only type plus whatever was given.
     */
    @Override
    public void fleet2Create(int type, Integer gameId, String area, String name, Integer familyId, @NonNull HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("type", type);
        if (gameId != null) {
            params.put("game_id", gameId);
        }
        if (!TextUtils.isEmpty(area)) {
            params.put("area", area);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (familyId != null) {
            params.put("family_id", familyId);
        }

        // Uses mapBody, like the other fleet calls, and hands the raw reply to the caller.
        HttpClient.request(ApiService.getApi().createFleet2(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });


    }

    /**
     * Sends the fleet id to the destroy endpoint and forwards the reply unchanged.
     */
    @Override
    public void fleet2Destroy(int fleetId, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("fleet_id", fleetId);

        HttpClient.request(ApiService.getApi().destroyFleet2(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Fetches one fleet's details; the raw reply goes straight to the callback.
     */
    @Override
    public void fleet2Info(int fleetId, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("fleet_id", fleetId);
        HttpClient.request(ApiService.getApi().getFleet2Info(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });
    }


    @Override
    public void fleet2Join(int uid, int fleetId, int gameId) {

        // Both the permission check and checkGameInstalledForUser run before either result is examined, so
        // checkGameInstalledForUser is called even when the permission is missing. The join request goes out
        // only when both return true. Reordering these calls changes which side effects happen on
        // a refused permission.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();

        boolean hasPermission = LantaRenManager.getInstance().ensurePermission(topActivity, PermissionType.PERMISSION_GAME);

        boolean allow = LantaRenManager.getInstance().checkGameInstalledForUser(gameId, uid);

        if (!hasPermission) {

            return;
        }

        if (!allow) return;
        // The caller's uid goes out as from_uid, with no to_uid field.
        Map<String, Object> params = new HashMap<>();
        params.put("fleet_id", fleetId);
        params.put("from_uid", uid);//发起人id
        HttpClient.request(ApiService.getApi().joinFleet2(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

                // A reply that fails to parse shows a fixed conversion-failure toast; a parsed but
                // not-ok reply shows the server's msg.
                BaseBean baseBean = JsonUtils.fromJson(data, BaseBean.class);
                if (baseBean == null) {
                    ToastUtil.toastLongMessage("数据转换失败");
                    return;
                }
                if (!baseBean.isOk()) {
                    ToastUtil.toastLongMessage(baseBean.msg);
                    return;
                }

                // Only a successful join posts this event, carrying the fleet id, for subscribers
                // to react to; no callback is involved in this method.
                EventBus.getDefault().post(new JoinFleetInventBus(fleetId));

            }

            @Override
            public void httpFail(String data, int code) {
                // Network failures show a fixed toast and do not include the failure data.
                ToastUtil.toastLongMessage("网络请求失败");
            }
        });

    }

    /**
     * Sends the fleet id to the leave endpoint and forwards the raw reply.
     */
    @Override
    public void fleet2Leave(int fleetId, @NonNull HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("fleet_id", fleetId);

        HttpClient.request(ApiService.getApi().leaveFleet2(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Page and limit are passed through unchecked; paging rules are left to the server.
     */
    @Override
    public void fleet2List(int page, int limit, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("page", page);
        params.put("limit", limit);

        HttpClient.request(ApiService.getApi().getFleet2List(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });
    }

    /**
     * 加入家族
     */
    @Override
    public void joinFamily(@NonNull int familyId) {

        Map<String, Object> param = new HashMap<>();

        param.put("family_id", familyId);

        final String json = JsonUtils.toJson(param);

        // On an "ok" status only a toast is shown; unlike FamilyInviteAccept, no page is opened.
        HttpClient.request(ApiService.getApi().joinFamily3(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                JavaCommonBean javaCommonBean = JsonUtils.fromJson(data, JavaCommonBean.class);
                if (javaCommonBean != null && "ok".equals(javaCommonBean.getStatus())) {//请求成功

                    ToastUtil.toastLongMessage("请求成功");

                } else {
                    // As in the other family calls, an unparseable reply shows a fixed failure
                    // text and a non-ok reply shows the server's msg.
                    ToastUtil.toastLongMessage(javaCommonBean == null ? "加入失败" : javaCommonBean.getMsg());

                }

            }

            @Override
            public void httpFail(String data, int code) {
                //网络请求失败
                ToastUtil.toastLongMessage(data);
            }


        });


    }

    /**
     * isTips 为 true 时发送预开播提示，否则打开直播页
     */
    @Override
    public void liveRoom(boolean isTips, int liveId) {

        // The tips branch makes no request: it posts a CommonObjectEvenBus with the
        // Common_Live_Tips type and a map holding live_id, so a subscriber must handle it.
        if (isTips) {
            Map<String, Object> params = new HashMap<>();
            params.put("live_id", liveId);
            EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Live_Tips, params));
        } else {
            // The live page is opened from the current top activity by RouteHelper.
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            RouteHelper.openLivePage(topActivity, liveId);
        }
    }

    /**
     * Delegates to acceptMicJoinWithWindow, which owns the request and the reply handling.
     */
    @Override
    public void micJoinAccept(int upMicUid, int isMiniWin) {

        acceptMicJoinWithWindow(upMicUid, isMiniWin);
    }

    /**
     * t_uid is sent as a string here, unlike the int t_uid of the other mic calls; a null callback
     * is tolerated.
     */
    @Override
    public void micJoinDown(String t_uid, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("t_uid", t_uid);
        HttpClient.request(ApiService.getApi().leaveMicDown(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                if (callback != null)
                    callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                if (callback != null)
                    callback.httpFail(data, code);

            }
        });
    }

    /**
     * Fetches mic-join info for one user and forwards the raw reply.
     */
    @Override
    public void micJoinInfo(int t_uid, @NonNull HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("t_uid", t_uid);

        HttpClient.request(ApiService.getApi().getMicJoinInfo(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);

            }
        });


    }

    @Override
    public void micJoinLeave(int t_uid, @NonNull HttpCallback callback) {

    }

    /**
     * stat is passed through as given alongside the target uid; the reply goes to the callback.
     */
    @Override
    public void micJoinOpenMic(int t_uid, int stat, @NonNull HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("t_uid", t_uid);
        params.put("stat", stat);


        HttpClient.request(ApiService.getApi().openMicJoin(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);

            }
        });


    }


    /**
     * 拒绝连麦请求
     */
    @Override
    public void micJoinReject(int t_uid) {

        HashMap<String, Object> param = new HashMap<>();
        param.put("t_uid", t_uid);

        // On "ok" a success toast is shown; an unparseable reply gets a fixed failure text; any
        // other status shows the server's msg.
        HttpClient.request(ApiService.getApi().rejectMicJoin(ApiService.mapBody(param)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                JavaCommonBean javaCommonBean = JsonUtils.fromJson(data, JavaCommonBean.class);
                if (javaCommonBean != null && "ok".equals(javaCommonBean.getStatus())) {
                    ToastUtil.toastLongMessage("拒绝成功");
                } else {
                    ToastUtil.toastLongMessage(javaCommonBean == null ? "拒绝失败" : javaCommonBean.getMsg());
                }
            }

            @Override
            public void httpFail(String data, int code) {
                // Network failure shows the raw failure data.
                ToastUtil.toastLongMessage(data);
            }


        });
    }

    /**
     * Sends the target uid to the mic-up endpoint and forwards the raw reply.
     */
    @Override
    public void micJoinUp(int t_uid, @NonNull HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("t_uid", t_uid);

        HttpClient.request(ApiService.getApi().joinMicUp(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);

            }
        });
    }

    /**
     * Checks whether the balance covers the fee for messaging toUid and reports the answer through
     * which callback method is called, always with data "" and code 1.
     */
    @Override
    public void msgNeedFee(HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().getMsgNeedFee(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                MsgBean msgBean = JsonUtils.fromJson(data, MsgBean.class);
                // Starts as true, so an unparseable reply or a missing res counts as enough
                // balance.
                boolean hasFee = true;
                if (msgBean != null) {
                    if (msgBean.getRes() != null) {
                        // Only a fee strictly above the balance blocks: need_fee 10 with
                        // meng_blance 5 calls httpFail, while 10 against 10 calls httpSuccess.
                        if (msgBean.getRes().getNeed_fee() > msgBean.getRes().getMeng_blance()) {
                            hasFee = false;
                        }
                    }
                }
                if (hasFee) {
                    callback.httpSuccess("", 1);

                } else {
                    callback.httpFail("", 1);
                }
            }

            @Override
            public void httpFail(String data, int code) {
                // A failed request is reported as success, so a network problem does not stop the
                // message from being sent.
                callback.httpSuccess("", 1);
            }
        });
    }

    @Override
    public void receiveFarmRedMsg(String to_uid, String red_id, @NonNull HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();


        params.put("red_id", red_id);
        // The to_uid argument goes out under the key from_uid, next to the red packet id.
        params.put("from_uid", to_uid);

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().receiveFarmRed(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });

    }

    /**
     * The recipient comes from the static toUid, not from the bean; bean must be non-null because
     * its gift_log_id is read directly.
     */
    @Override
    public void receiveGiftMsg(CustomMsgStringBean.MessageDataBean bean, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("gift_log_id", bean.getGift_log_id());

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().receiveGifts(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    @Override
    public void revokeMessage(MessageInfo info, HttpCallback callback) {
        String msgKey = info.getMsgKey();
        // With no message key the method returns without calling the callback at all, so the
        // caller gets neither success nor failure.
        if (TextUtils.isEmpty(msgKey)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("msgkey", msgKey);

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().withdrawMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Uploads the voice file to the chat voice folder, then sendVoiceMsgWithUrl builds and sends
     * the message; an empty upload URL is reported there as a failure.
     */
    @Override
    public void sendAudioMsg(MessageInfo info, boolean syncOtherMachine, @NonNull HttpCallback callback) {
        FileUploader.upload(FileUploader.chatVoiceDir, info.getDataPath(), url -> sendVoiceMsgWithUrl(callback, info, syncOtherMachine, url));
    }

    @Override
    public void sendCustomMsg(MessageInfo info, @NonNull HttpCallback callback) {
        // msg_type 1000 with an empty text; second_msg_type comes from the message itself.
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("text", "");
        params.put("msg_type", 1000);
        params.put("second_msg_type", info.getMsgTypeSecond());
        Map<String, Object> msg_data = new HashMap<>();
        msg_data.put("from_user", info.getFromUser());
        // msg_data is put in as an already-serialized JSON string holding only from_user, not as a
        // nested map.
        params.put("msg_data", JsonUtils.toJson(msg_data));

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Two requests in sequence: a multipart upload of the audio file, then a custom message that
     * carries the returned URL; the callback only hears from the second unless the first fails.
     */
    @Override
    public void sendGameAudioMsg(String to_uid, int isHello, MessageInfo info, @NonNull HttpCallback callback) {


        File file = new File(info.getDataPath());
        // The whole file at the message's data path is sent as a form part named "file", typed
        // multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);


        HttpClient.request(ApiFactory.getInstance().create(api.ApiService.class).uploadFile(filePart), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                UploadCodeBean uploadCodeBean = JsonUtils.fromJson(data, UploadCodeBean.class);

                // The upload only counts when the reply parses, has status "ok", has a res and a
                // non-empty url; otherwise the upload reply's data and code go to httpFail.
                if (uploadCodeBean != null && "ok".equals(uploadCodeBean.getStatus()) && uploadCodeBean.getRes() != null && !TextUtils.isEmpty(uploadCodeBean.getRes().getUrl())) {
                    String url = uploadCodeBean.getRes().getUrl();

                    Map<String, Object> params = new HashMap<>();
                    params.put("to_uid", to_uid);
                    params.put("text", "");
                    params.put("msg_type", 1);
                    params.put("second_msg_type", 5);
                    // isHello is sent as charge, in contrast to the message senders that do not
                    // charge.
                    params.put("charge", isHello);

                    Map<String, Object> msg_data = new HashMap<>();
                    // The first element of the IM message must be a TIMSoundElem or this cast
                    // throws inside the upload callback.
                    msg_data.put("duration", ((TIMSoundElem) info.getTIMMessage().getElement(0)).getDuration());
                    msg_data.put("voicePath", info.getDataPath());
                    msg_data.put("length", info.getLength());
                    msg_data.put("url", url);

                    params.put("msg_data", JsonUtils.toJson(msg_data));
                    params.put("os", 1);
                    // This replaces the 5 set above: the value sent is the one from
                    // getMsgTypeCode, for example 3 for a message of type 48.
                    params.put("second_msg_type", getMsgTypeCode(info));
                    String json = JsonUtils.toJson(params);
                    HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
                        @Override
                        public void httpSuccess(String data, int code) {
                            callback.httpSuccess(data, code);
                        }

                        @Override
                        public void httpFail(String data, int code) {
                            callback.httpFail(data, code);
                        }
                    });
                } else {
                    callback.httpFail(data, code);
                }
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });

    }

    /**
     * Sends the target uid and fleet id through mapBody and forwards the raw reply.
     */
    @Override
    public void sendFleetInvite(int tUid, int fleetId, @NonNull HttpCallback callback) {


        Map<String, Object> params = new HashMap<>();

        params.put("t_uid", tUid);
        params.put("fleet_id", fleetId);

        HttpClient.request(ApiService.getApi().sendFleetInvite(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });
    }

    @Override
    public void sendGameChatMsg(MessageInfo info, int isHello, @NonNull HttpCallback callback) {

        // The capacities are sizing hints only; the maps grow if more keys are added.
        Map<String, Object> params = new HashMap<>(6);
        params.put("to_uid", toUid);
        params.put("text", "");
        params.put("msg_type", 1);
        params.put("second_msg_type", info.getMsgTypeSecond());
        params.put("charge", isHello);

        Map<String, Object> msg_data = new HashMap<>(1);
        // The message extra is turned into text with toString, so getExtra must not return null.
        msg_data.put("text", info.getExtra().toString());
        params.put("msg_data", JsonUtils.toJson(msg_data));

        String json = JsonUtils.toJson(params);


        HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Sends a gift to toUid, taking the gift id, type, text and count from the message; no
     * msg_type is set here.
     */
    @Override
    public void sendGiftMsg(MessageInfo info, @NonNull HttpCallback callback) {


        Map<String, Object> params = new HashMap<>();
        params.put("gift_id", info.getGift_id());
        params.put("to_uid", toUid);
        params.put("second_msg_type", info.getGift_type());
        params.put("text", info.getGift_text());
        params.put("number", info.getNumber());


        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().giveGifts(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    @Override
    public void sendGroupTextMsg(String content, String roomId, @NonNull HttpCallback callback) {
        // Group text goes out by room_id with msg_type 1, second_msg_type 0 and screen_msg 0; the
        // text itself sits inside the serialized msg_data.
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("msg_type", 1);
        params.put("second_msg_type", 0);
        params.put("screen_msg", 0);

        Map<String, Object> msg_data = new HashMap<>();
        msg_data.put("text", content);
        params.put("msg_data", JsonUtils.toJson(msg_data));

        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().sendGroupCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Once the upload finishes, sendImageMsgWithUrl sends the message, or fails the callback if no
     * URL came back.
     */
    @Override
    public void sendImageMsg(MessageInfo info, boolean syncOtherMachine, @NonNull HttpCallback callback) {
        // Unlike the audio and video uploads, images are stored under a name built from the file's
        // content hash (useRemoteName true).
        FileUploader.uploadFileNoProgress(FileUploader.chatPictureDir, info.getDataPath(), true, url -> sendImageMsgWithUrl(callback, info, syncOtherMachine, url));
    }

    /**
     * Sends an image that already has a URL, with no upload: msg_data carries the gif id and URL,
     * and second_msg_type is 13.
     */
    @Override
    public void sendImageMsg2(MessageInfo info, boolean syncOtherMachine, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("text", "");
        params.put("msg_type", 1);
        params.put("second_msg_type", 13);

        Map<String, Object> msg_data = new HashMap<>();
        msg_data.put("id", info.getGifId());
        msg_data.put("url", info.getUrl());
        params.put("msg_data", JsonUtils.toJson(msg_data));

        // Putting second_msg_type again replaces the first value with the same 13, so the request
        // is unchanged.
        params.put("second_msg_type", 13);
        // syncOtherMachine is only sent when true; when false the key is absent rather than 0.
        if (syncOtherMachine) {
            params.put("syncOtherMachine", 1);
        }
        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Plain text goes to the text endpoint with the static toUid as recipient.
     */
    @Override
    public void sendTextMsg(String content, boolean syncOtherMachine, boolean isMiniWin, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("text", content);
        if (syncOtherMachine) {
            params.put("syncOtherMachine", 1);
        }
        // mini_win is always present, as 1 or 0, while syncOtherMachine appears only when true.
        if (isMiniWin) {
            params.put("mini_win", 1);
        } else {
            params.put("mini_win", 0);
        }

        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().sendUserTextMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Starts the three-step video chain: upload the cover from the data path, then
     * uploadVideoThenSend uploads the video, then sendVideoOnSnapshot sends the message with both
     * URLs.
     */
    @Override
    public void sendVideoMsg(MessageInfo info, boolean syncOtherMachine, @NonNull HttpCallback callback) {
        FileUploader.upload(FileUploader.chatVideoCoverDir, info.getDataPath(), snapUrl -> uploadVideoThenSend(callback, info, syncOtherMachine, snapUrl));
    }

    /**
     * Sends the logged-in uid to the test endpoint and forwards the raw reply.
     */
    @Override
    public void testData(HttpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppSession.getUidString());

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().testData(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);

            }
        });
    }

    /**
     * Mirrors chatLock with the unlock endpoint: to_uid in, raw reply out.
     */
    @Override
    public void unLockChat(String uid, @NonNull HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", uid);

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().unlockChat(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Only updates the local session copy of the balance; no request is made, and the session must
     * already hold user info.
     */
    @Override
    public void updateMengBlance(long count) {

        AppSession.getUserInfo().getCommon().setMeng_blance(count);
    }

    /**
     * Uploads the given audio part first, then asks the server to transcribe the uploaded file;
     * the caller sees the transcription reply or the first failure.
     */
    @Override
    public void uploadVoiceToText(MultipartBody.Part file, HttpCallback callback) {

        HttpClient.request(ApiFactory.getInstance().create(api.ApiService.class).uploadFile(file), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                UploadCodeBean uploadCodeBean = JsonUtils.fromJson(data, UploadCodeBean.class);
                // The same validity test as sendGameAudioMsg: parsed, "ok", res present and a
                // non-empty URL, or the upload reply is passed to httpFail.
                if (uploadCodeBean != null && "ok".equals(uploadCodeBean.getStatus()) && uploadCodeBean.getRes() != null && !TextUtils.isEmpty(uploadCodeBean.getRes().getUrl())) {
                    String url = uploadCodeBean.getRes().getUrl();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    // The format is fixed to m4a whatever the uploaded part contains.
                    params.put("format", "m4a");
                    String json = JsonUtils.toJson(params);
                    HttpClient.request(ApiService.getApi().voiceToText(ApiService.jsonBody(json)), new HttpCallback2() {
                        @Override
                        public void httpSuccess(String data, int code) {
                            callback.httpSuccess(data, code);
                        }

                        @Override
                        public void httpFail(String data, int code) {
                            callback.httpFail(data, code);
                        }
                    });
                } else {

                    callback.httpFail(data, code);
                }
            }

            @Override
            public void httpFail(String data, int code) {

                callback.httpFail(data, code);
            }
        });
    }

    //连麦小窗

    public void acceptMicJoinWithWindow(int upMicUid, int isMiniWindow) {

        HashMap<String, Object> param = new HashMap<>();

        param.put("t_uid", upMicUid);
        param.put("mini_win", isMiniWindow);

        // Accepts a user's mic-join request, sending mini_win as given; the outcome is shown
        // through EventBus or a toast, since no callback is taken.
        HttpClient.request(ApiService.getApi().acceptMicJoin(ApiService.mapBody(param)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                JoinMicWinModel joinMicWinModel = JsonUtils.fromJson(data, JoinMicWinModel.class);

                // On "ok" the parsed model itself is posted, so subscribers receive
                // JoinMicWinModel with its fields.
                if (joinMicWinModel != null && "ok".equals(joinMicWinModel.getStatus())) {

                    EventBus.getDefault().post(joinMicWinModel);

                } else if (joinMicWinModel != null) {
                    // The code 2042 posts an InGameNoticeBean with the requester's uid instead of
                    // a toast; any other non-ok code shows the server's msg, and an unparseable
                    // reply does nothing.
                    if (joinMicWinModel.code == 2042) {
                        EventBus.getDefault().post(new InGameNoticeBean(upMicUid));

                    } else {

                        ToastUtil.toastLongMessage(joinMicWinModel.getMsg());
                    }

                }
            }

            @Override
            public void httpFail(String data, int code) {

                // A network failure shows the raw failure data.
                ToastUtil.toastLongMessage(data);
            }

        });


    }

    //组合 H5 页面参数

    public final Bundle buildH5Bundle(DictBean.ResBean.CommonH5PageBean commonH5PageBean, int id) {


        Bundle bundle = new Bundle();

        // A null page bean yields an empty Bundle. Otherwise the local path gets "&id=" plus the
        // id appended, so "page?x=1" with id 7 becomes "page?x=1&id=7", and a null local path
        // becomes "null&id=7" through string concatenation.
        if (commonH5PageBean != null) {
            bundle.putString("extras.title", commonH5PageBean.getName());
            bundle.putString("extras.url", commonH5PageBean.getPath());
            bundle.putInt("extras.version", commonH5PageBean.getVersion());
            bundle.putString("extras.downloadurl", commonH5PageBean.getDownUrl());

            //本地路径后拼接 id
            bundle.putString("extras.localpath", commonH5PageBean.getLocalPath() + "&id=" + id);

        }
        return bundle;

    }

    /**
     * Called by the upload callback in sendAudioMsg with the uploaded URL.
     */
    private void sendVoiceMsgWithUrl(final HttpCallback callback, MessageInfo info, boolean syncOtherMachine, String url) {
        // An empty or null URL means the upload did not deliver; it fails the callback with that
        // URL and code 1, and nothing is sent.
        if (TextUtils.isEmpty(url)) {
            callback.httpFail(url, 1);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("text", "");
        params.put("msg_type", 1);
        params.put("second_msg_type", 3);
        Map<String, Object> msg_data = new HashMap<>();
        // As in sendGameAudioMsg, element 0 must be a TIMSoundElem; duration, local path, length
        // and URL go into the serialized msg_data.
        msg_data.put("duration", ((TIMSoundElem) info.getTIMMessage().getElement(0)).getDuration());
        msg_data.put("voicePath", info.getDataPath());
        msg_data.put("length", info.getLength());
        msg_data.put("url", url);
        params.put("msg_data", JsonUtils.toJson(msg_data));
        // Replaces the 3 set above with the code from getMsgTypeCode, which is 3 when the message
        // type is 48.
        params.put("second_msg_type", getMsgTypeCode(info));
        if (syncOtherMachine) {
            params.put("syncOtherMachine", 1);
        }

        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Called once the image upload returns a URL; an empty URL fails the callback with code 1 and
     * sends nothing.
     */
    private void sendImageMsgWithUrl(HttpCallback callback, MessageInfo info, boolean syncOtherMachine, String url) {
        if (TextUtils.isEmpty(url)) {
            callback.httpFail(url, 1);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("text", "");
        params.put("msg_type", 1);
        params.put("second_msg_type", 1);

        Map<String, Object> msg_data = new HashMap<>();
        // Width, height and length come from the message, next to the remote URL and the local
        // path.
        msg_data.put("imageWidth", info.getImgWidth());
        msg_data.put("imageHeight", info.getImgHeight());
        msg_data.put("imageLength", info.getLength());
        msg_data.put("imageURL", url);
        msg_data.put("imagePath", info.getDataPath());
        params.put("msg_data", JsonUtils.toJson(msg_data));
        // The final second_msg_type is the one from getMsgTypeCode, replacing the 1 set above.
        params.put("second_msg_type", getMsgTypeCode(info));

        if (syncOtherMachine) {
            params.put("syncOtherMachine", 1);
        }

        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Last step of the video chain: with both the cover URL and a non-empty video URL, it hands
     * off to sendVideoMsgWithUrls; an empty video URL fails the callback with code 1.
     */
    private void sendVideoOnSnapshot(HttpCallback callback, MessageInfo info, String snapUrl, boolean syncOtherMachine, String url) {
        if (TextUtils.isEmpty(url)) {
            callback.httpFail(url, 1);
            return;
        }

        sendVideoMsgWithUrls(info, callback, snapUrl, url, syncOtherMachine);
    }

    /**
     * Second step: an empty cover URL stops the chain with httpFail; otherwise the video file from
     * getVideoPath is uploaded and the cover URL is carried into the next step.
     */
    private void uploadVideoThenSend(HttpCallback callback, MessageInfo info, boolean syncOtherMachine, String snapUrl) {
        if (TextUtils.isEmpty(snapUrl)) {
            callback.httpFail(snapUrl, 1);
            return;
        }
        FileUploader.upload(FileUploader.chatVideoDir, info.getVideoPath(), url -> sendVideoOnSnapshot(callback, info, snapUrl, syncOtherMachine, url));
    }

    /**
     * Posted as a sticky event, so EventBus keeps the latest MessageInfo and delivers it to
     * subscribers that register later.
     */
    @Override
    public void onReceiveMsg(MessageInfo msg) {
        EventBus.getDefault().postSticky(msg);
    }

    /**
     * Fires a request only when user info is loaded and need_complete is not 1; the reply is
     * ignored.
     */
    @Override
    public void SendXiaomeng() {
        if (AppSession.getUserInfo() != null)
            if (AppSession.getUserInfo().getNeed_complete() != 1) {
                String json = JsonUtils.toJson(new HashMap<>());
                HttpClient.request(ApiService.getApi().sendXiaomeng(ApiService.jsonBody(json)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String data, int code) {

                    }

                    @Override
                    public void httpFail(String data, int code) {

                    }
                });
            }
    }

    /**
     * False when no user info is loaded; otherwise true unless need_complete equals 1, the same
     * test SendXiaomeng uses.
     */
    @Override
    public boolean isComplete() {
        return AppSession.getUserInfo() != null && AppSession.getUserInfo().getNeed_complete() != 1;
    }

    /**
     * The uid goes out as a string under the key vercode together with the channel sid; the reply
     * is ignored.
     */
    @Override
    public void UploadChannel(int uid, String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("vercode", String.valueOf(uid));
        params.put("channel_sid", sid);
        HttpClient.request(ApiService.getApi().uploadChannel(ApiService.jsonBody(JsonUtils.toJson(params))), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

            }

            @Override
            public void httpFail(String data, int code) {

            }
        });
    }

    @Override
    public void ViewGameCard(int gameId, int uid) {

        /**
         * 如果看同一个人，不需要上报服务器访问
         */
        if (uid == lastViewedUid) {
            return;
        }
        // The uid is recorded before the request, so a failed report still suppresses the next
        // call for the same uid.
        lastViewedUid = uid;
        Map<String, Object> param = new HashMap<>();
        param.put("game_id", gameId);
        param.put("uid", uid);
        RequestBody body = ApiService.jsonBody(JsonUtils.toJson(param));
        HttpClient.request(ApiService.getApi().viewGameCard(body), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {

            }

            @Override
            public void httpFail(String data, int code) {

            }
        });


    }

    /**
     * Sends an empty map; a null callback is tolerated and simply drops the reply.
     */
    @Override
    public void UserVoiceStat2(HttpCallback httpCallback) {
        String json = JsonUtils.toJson(new HashMap<>());

        HttpClient.request(ApiService.getApi().getUserVoiceStat2(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                if (httpCallback != null) {
                    httpCallback.httpSuccess(data, code);
                }
            }

            @Override
            public void httpFail(String data, int code) {
                if (httpCallback != null) {
                    httpCallback.httpFail(data, code);
                }
            }
        });

    }


    /**
     * Builds the video message from the IM message's video element plus the two uploaded URLs and
     * sends it to toUid.
     */
    public final void sendVideoMsgWithUrls(MessageInfo info, @NonNull HttpCallback callback, String snapUrl, String videoUrl, boolean syncOtherMachine) {
        Map<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("text", "");
        params.put("msg_type", 1);
        params.put("second_msg_type", 2);
        Map<String, Object> msg_data = new HashMap<>();
        // Element 0 must be a TIMVideoElem, and its video and snapshot info must be present, or
        // the reads below throw.
        TIMVideoElem videoElem = (TIMVideoElem) info.getTIMMessage().getElement(0);
        msg_data.put("videoPath", videoElem.getVideoPath());
        // Sizes are measured from the local files with FileUtil; type is fixed to "mp4".
        msg_data.put("videoLength", FileUtil.getFileOrFilesSize(videoElem.getVideoPath(), 1));
        msg_data.put("duration", videoElem.getVideoInfo().getDuaration());
        msg_data.put("type", "mp4");
        msg_data.put("snapshotPath", videoElem.getSnapshotPath());
        msg_data.put("snapWidth", videoElem.getSnapshotInfo().getWidth());
        msg_data.put("snapHeight", videoElem.getSnapshotInfo().getHeight());
        msg_data.put("snapLength", FileUtil.getFileOrFilesSize(videoElem.getSnapshotPath(), 1));
        msg_data.put("videoURL", videoUrl);
        msg_data.put("snapURL", snapUrl);
        params.put("msg_data", JsonUtils.toJson(msg_data));
        // Replaces the 2 set above with the code from getMsgTypeCode, which gives 2 when the
        // message type is 64.
        params.put("second_msg_type", getMsgTypeCode(info));
        if (syncOtherMachine) {
            params.put("syncOtherMachine", 1);
        }

        String json = JsonUtils.toJson(params);

        HttpClient.request(ApiService.getApi().sendUserCustomMessage(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String data, int code) {
                callback.httpSuccess(data, code);
            }

            @Override
            public void httpFail(String data, int code) {
                callback.httpFail(data, code);
            }
        });
    }

    /**
     * Maps the message type to the second_msg_type code the senders put into their requests: 48
     * gives 3, 64 gives 2, and any other type, images included, gives 1.
     */
    public final int getMsgTypeCode(MessageInfo info) {
        switch (info.getMsgType()) {
            case 48:
                return 3;
            case 64:
                return 2;
            default:
                return 1;
        }
    }
}
