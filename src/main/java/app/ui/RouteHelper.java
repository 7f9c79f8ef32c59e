/*
 * Static helpers that open configured web pages, chats and dialogs, and that run small server
 * calls for the rest of the app. Most page openers read a page entry from AppSession's dictionary
 * config. They turn it into a Bundle, either with AppSession.buildBundle or by hand with
 * extras.title, extras.url, extras.version, extras.downloadurl and extras.localpath, optionally
 * add a JSON string under extras.params, and pass it to DialogUtils.startPageWithExtras with
 * CommonLocalWebviewAct. Many network helpers send signed or JSON parameters through HttpClient
 * and act in an HttpCallback2 only after JsonUtils parses a body whose status is "ok". A family of
 * per-user preference keys, each the login uid followed by a suffix, stores dates or date-times in
 * global shared preferences to limit prompts to once a day or once an interval. Each save method
 * and its check method must use the same key and the same date format to pair up.
 */
package app.ui;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.DateUtils;
import com.draravia.commlib.utils.EmptyUtils;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.chat.db.RedEnvelopeMsgBean;
import com.draravia.cute.registerlogin.bean.GiftDiscovery;
import com.draravia.cute.registerlogin.dialog.GiftDiscoveryDialog;
import com.draravia.fruit.activity.GameMatchActivity;
import com.draravia.fruit.activity.GameMatchFreeChargeActivity;
import com.draravia.fruit.activity.SplashActivity;
import com.draravia.fruit.activity.LantaRenActivity;
import com.draravia.fruit.activity.MemberRechargeActivity;
import com.draravia.fruit.anylayer.AnyLayer;
import com.draravia.fruit.anylayer.Layer;
import com.draravia.fruit.anylayer.dialog.DialogLayer;
import com.draravia.fruit.bean.BlackInviteBean;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.bean.LogisticsInfo;
import com.draravia.fruit.bean.PKInviteBean;
import com.draravia.fruit.bean.PetDetailBean;
import com.draravia.fruit.eventbus.UpdateMengEventBus;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.fruit.http.UikitHttp;
import com.draravia.fruit.im.chat.DialogChatActivity;
import com.draravia.ydd.R;
import com.draravia.ydd.activity.CommonLocalWebviewAct;
import com.draravia.ydd.bean.BaseReseponseBean;
import com.draravia.ydd.bean.GetCRedBean;
import com.draravia.ydd.bean.RedStopPusheBean;
import com.draravia.ydd.bean.mine.UserInfoBean;
import com.draravia.ydd.evenbus.MainUserInfoEventBus;
import com.draravia.ydd.evenbus.UpUserEvenBus;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.MsgTypeUtils;

import app.account.DialogUtils;
import app.activity.ActivityStackManager;
import anim.AnimatorHelper;
import redenvelope.RedEnvelopeMsgDbManager;
import app.dialog2.CheckUserDialog;
import app.dialog2.CommodityCommentDialog;
import app.dialog2.RechargeDialog;
import app.dialog5.LoadingDialog;
import app.dialog5.LogisticsInfoDialog;
import app.json.JsonUtils;
import app.log.LogFilter;
import app.network.ApiFactory;
import app.network.ApiService;
import com.yanzhenjie.permission.AndPermission;
import dialog.CompleteGetcoinDialog;
import dialog.InteractiveIncomeDialog;
import toast.ToastUtils2;

import app.ui.permission.PermissionDialog;

import callback.HttpCallback2;
import callback.HttpClient;

import api.AppConfig;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 路由Helper类，统一管理页面跳转和启动逻辑
 */
public class RouteHelper {
    public static boolean enabled;
    public static String keyPrefix = "c0";
    /**
     * Part of the preference key written by saveInfoTime; changing it orphans the dates already
     * stored for every user.
     */
    public static final String infoSuffix = "Info";

    /**
     * Opens the doing-match web page from the dictionary config. getDictRes is null-checked first
     * because the config may not be loaded yet; a missing config or a missing entry both fall to
     * the same failure toast.
     */
    public static void openDoingMatchPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getDoingMatch() != null) {
            DictBean.ResBean.CommonH5PageBean doingMatch = AppSession.getDictRes().getDoingMatch();
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(doingMatch));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Joins a room based on the invite's tmp_type. Type 22 calls joinPkGame with the play site id.
     * Type 25 calls joinBiWinerMatchRoom with the fleet id and an empty password. Any other value
     * does nothing. In both handled cases, a response with status ok opens openFleetInvitePage
     * with id "0" and the invite's fleet id and game type. Pkinfo must not be null, and it is
     * final so the callbacks can read it.
     */
    public static void acceptPkInvite(final Context ctx, final PKInviteBean Pkinfo) {
        if (22 == Pkinfo.getTmp_type()) {
            Map<String, Object> params = new HashMap<>();
            params.put("play_site_id", Pkinfo.getPlay_site_id());
            // The parameters are signed by ApiService.toSignedParams. The result arrives later
            // through the callback, so this method returns before the room is joined.
            HttpClient.request(ApiService.getApi().joinPkGame(ApiService.toSignedParams(params)), new HttpCallback2() {
                        @Override
                        public void httpSuccess(String response, int requestCode) {
                            BaseReseponseBean infoBean = JsonUtils.fromJson(response, BaseReseponseBean.class);
                            // A body that fails to parse gives null and a generic error toast. A
                            // parsed body with any status other than ok shows the server's own
                            // message.
                            if (infoBean != null && "ok".equals(infoBean.getStatus()))
                                openFleetInvitePage(ctx, "0", Pkinfo.getFleet_id(), Pkinfo.getGame_type());
                            else
                                ToastUtils2.showShort(infoBean == null ? "请求出错" : infoBean.getMsg());
                        }
                        @Override
                        public void httpFail(String msg, int requestCode) {
                            // An empty or null failure message is replaced with a generic text so
                            // the toast is never blank.
                            if (TextUtils.isEmpty(msg)) msg = "请求出错";
                            ToastUtils2.showShort(msg);
                        }
                    });
        } else if (25 == Pkinfo.getTmp_type()) {
            Map<String, Object> params = new HashMap<>();
            params.put("fleet_id", Pkinfo.getFleet_id());
            params.put("password", "");

            HttpClient.request(ApiService.getApi().joinBiWinerMatchRoom(ApiService.toSignedParams(params)), new HttpCallback2() {
                        @Override
                        public void httpSuccess(String response, int requestCode) {
                            BaseReseponseBean infoBean = JsonUtils.fromJson(response, BaseReseponseBean.class);
                            if (infoBean != null && "ok".equals(infoBean.getStatus()))
                                openFleetInvitePage(ctx, "0", Pkinfo.getFleet_id(), Pkinfo.getGame_type());
                            else
                                ToastUtils2.showShort(infoBean == null ? "请求出错" : infoBean.getMsg());
                        }
                        @Override
                        public void httpFail(String msg, int requestCode) {
                            // Here the failure message is shown as given, without the
                            // empty-message fallback used in the type-22 branch.
                            ToastUtils2.showShort(msg);
                        }
                    });
        }
    }

    /**
     * Opens the page from AppSession's landing bundle with the invite's fleet id, game type and
     * room id in extras.params. origin is 1 only when invite_type is 4, so an invite of type 2
     * sends origin 0.
     */
    public static void openBlackInvitePage(Context ctx, BlackInviteBean invite) {
        Bundle extras = AppSession.getLandingBundle();

        Map<String, Object> extrasParams = new HashMap<String, Object>();
        extrasParams.put("fleet_id", invite.getFleet_id());
        extrasParams.put("game", invite.getGame_type());
        extrasParams.put("id", invite.getRoom_id());
        extrasParams.put("origin", invite.getInvite_type() == 4 ? 1 : 0);
        // Page arguments go in as one JSON string under extras.params, the key every opener in
        // this class uses for them.
        extras.putString("extras.params", JsonUtils.toJson(extrasParams));

        DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, extras);

    }

    /**
     * Builds the extras by hand instead of with buildBundle, so live_id can be appended to both
     * the remote url and the local path. With a configured path "page?a=1" and liveId 7, both
     * become "page?a=1&live_id=7". The suffix starts with &, so it extends a query that is already
     * there.
     */
    public static void openLivePage(Context ctx, int liveId) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().livePage != null) {
            DictBean.ResBean.CommonH5PageBean livePage = AppSession.getDictRes().livePage;
            Bundle bundle = new Bundle();
            bundle.putString("extras.title", livePage.getName());
            bundle.putString("extras.url", livePage.getPath() + "&live_id=" + liveId);
            bundle.putInt("extras.version", livePage.getVersion());
            bundle.putString("extras.downloadurl", livePage.getDownUrl());
            bundle.putString("extras.localpath", livePage.getLocalPath() + "&live_id=" + liveId);
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Reads friendsPage as a field rather than through a getter; otherwise it follows the same
     * config-or-toast pattern.
     */
    public static void openFriendsPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().friendsPage != null) {
            DictBean.ResBean.CommonH5PageBean friendsPage = AppSession.getDictRes().friendsPage;
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(friendsPage));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    public static void openMyPlayerPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getMyPlayer() != null) {
            DictBean.ResBean.CommonH5PageBean myPlayer = AppSession.getDictRes().getMyPlayer();
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(myPlayer));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Follows the usual config-page pattern, then adds an is_return flag to the extras.
     */
    public static void openOnlineSettingPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getOnlineSetting() != null) {
            DictBean.ResBean.CommonH5PageBean onlineSetting = AppSession.getDictRes().getOnlineSetting();
            Bundle bundle = AppSession.buildBundle(onlineSetting);
            // Set after buildBundle, so it overrides any is_return the bundle already held.
            bundle.putBoolean("is_return", true);
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Opens the user detail page with {"uid": toUid} in extras.params. Unlike most openers here, a
     * missing config entry leaves the method silent, with no toast.
     */
    public static void openUserDetailPage(Activity activity, String toUid) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getuserDetail() != null) {
            DictBean.ResBean.CommonH5PageBean userDetail = AppSession.getDictRes().getuserDetail();
            Bundle bundle = AppSession.buildBundle(userDetail);
            Map<String, Object> extrasParams = new HashMap<String, Object>();
            extrasParams.put("uid", toUid);
            String params = JsonUtils.toJson(extrasParams);
            bundle.putString("extras.params", params);
            DialogUtils.startPageWithExtras(activity, CommonLocalWebviewAct.class, bundle);
        }
    }

    /**
     * Opens the page from AppSession's star bundle with mode, roomId, matchId and type packed into
     * extras.params. A null bundle shows a load-failure toast instead. onMatchStub calls this with
     * matchId and type as null.
     */
    public static void openGameMatchPage(Context ctx, String mode, String roomId, String matchId, String type) {
        Bundle bundle = AppSession.getStarBundle();
        if (bundle != null) {
            Map<String, Object> extrasParams = new HashMap<String, Object>();

            extrasParams.put("mode", mode);
            extrasParams.put("roomId", roomId);
            extrasParams.put("matchId", matchId);
            extrasParams.put("type", type);

            String params = JsonUtils.toJson(extrasParams);
            bundle.putString("extras.params", params);
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, bundle);
        } else {
            ToastUtils2.showToast(ctx, "加载失败");
        }
    }

    public static void onGuideStub(Context ctx) {
    }

    public static void onRoomStub(Activity activity, String roomId) {
    }

    public static void onInviteStub(Context ctx, String first, String second) {
    }

    /**
     * Builds its own extras so that source=upMic can be added to both the url and the local path.
     * It also sets isDestroy and isvoicereturn, which the buildBundle-based openers here don't
     * add.
     */
    public static void openPlayerPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getPlayerPage() != null) {
            DictBean.ResBean.CommonH5PageBean playerPage = AppSession.getDictRes().getPlayerPage();
            Bundle bundle = new Bundle();
            bundle.putString("extras.title", playerPage.getName());
            bundle.putString("extras.url", playerPage.getPath() + "&source=upMic");
            bundle.putInt("extras.version", playerPage.getVersion());
            bundle.putString("extras.downloadurl", playerPage.getDownUrl());
            bundle.putString("extras.localpath", playerPage.getLocalPath() + "&source=upMic");
            bundle.putBoolean("isDestroy", true);
            bundle.putBoolean("isvoicereturn", true);
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    public static void onFleetStub(Activity activity, String s) {
    }

    /**
     * The answer star page: the star page of startPeakAnswerStar, with only its first two params.
     */
    public static void onMatchStub(Activity activity, String porderno, String data) {
        // The two arguments become mode and roomId; matchId and type are passed as null.
        openGameMatchPage(activity, porderno, data, null, null);
    }

    /**
     * 会员充值
     */
    public static void openMemberRecharge(Activity activity) {
        // Starts a native activity rather than the web container, using the given activity as the
        // Intent context.
        activity.startActivity(new Intent(activity, MemberRechargeActivity.class));
    }

    /**
     * 联系客服: the chat with the customer-service account named in the dict config.
     */
    public static void openService(Context ctx) {
        // Three conditions must all hold: the dictionary config, its fruit config, and a non-empty
        // customer service uid. Only then does openChatWithUser open the C2C chat, which starts
        // from the top activity rather than from ctx.
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getFruitConfig() != null
                && !TextUtils.isEmpty(AppSession.getDictRes().getFruitConfig().getCustomerServiceUid())) {
            openChatWithUser(AppSession.getDictRes().getFruitConfig().getCustomerServiceUid());
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * The assistant account's conversation holds the activity notices, so it opens the activity
     * page.
     */
    public static void openAssistant(Context ctx) {
        // Delegates entirely to openActivityPage, so a missing activity page entry shows the same
        // config-failure toast.
        openActivityPage(ctx);
    }

    /**
     * params goes into extras.params unchanged, so the caller must pass the page's JSON string
     * already built.
     */
    public static void openRacingPage(Activity activity, String params) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getRacingPage() != null) {
            DictBean.ResBean.CommonH5PageBean razingPage = AppSession.getDictRes().getRacingPage();
            Bundle bundle = AppSession.buildBundle(razingPage);
            bundle.putString("extras.params", params);
            DialogUtils.startPageWithExtras(activity, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(activity, "配置信息获取失败");
    }

    /**
     * Tells the server the invite was refused, sending the fleet, play site and match ids. The
     * outcome appears only as a toast: a success text on status ok, otherwise the server message
     * or a generic error.
     */
    public static void rejectPkInvite(final PKInviteBean Pkinfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("fleet_id", Pkinfo.getFleet_id());
        params.put("play_site_id", Pkinfo.getPlay_site_id());
        params.put("match_id", Pkinfo.getMatch_id());
        HttpClient.request(ApiService.getApi().refuseMatchRoom(ApiService.toSignedParams(params)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        BaseReseponseBean infoBean = JsonUtils.fromJson(response, BaseReseponseBean.class);
                        if (infoBean != null && "ok".equals(infoBean.getStatus()))
                            ToastUtils2.showLong("拒绝成功");
                        else
                            ToastUtils2.showLong(infoBean == null ? "请求出错" : infoBean.getMsg());
                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {
                        ToastUtils2.showShort(msg);
                    }
                });

    }

    /**
     * Same config-or-toast pattern, using the task detail entry.
     */
    public static void openTaskDetailPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getTaskDetailPage() != null) {
            DictBean.ResBean.CommonH5PageBean taskDetail = AppSession.getDictRes().getTaskDetailPage();
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(taskDetail));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");

    }

    /**
     * Opens the page from AppSession's share bundle, passing the team id as a long inside
     * extras.params.
     */
    public static void openTeamPage(Context ctx, long fil) {
        Bundle extras = AppSession.getShareBundle();

        Map<String, Object> extrasParams = new HashMap<String, Object>();
        extrasParams.put("teamId", fil);
        String params = JsonUtils.toJson(extrasParams);
        extras.putString("extras.params", params);

        DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, extras);

    }

    /**
     * Uses AppSession.getUserRankPage instead of the dictionary lookup and passes the int type as
     * the page argument. A null page shows a failure toast through showLong, which takes no
     * context.
     */
    public static void openCommonPage(Context ctx, int type) {
        DictBean.ResBean.CommonH5PageBean userRankPage = AppSession.getUserRankPage();
        if (userRankPage != null) {
            Bundle extras = AppSession.buildBundle(userRankPage);

            Map<String, Object> extrasParams = new HashMap<String, Object>();
            extrasParams.put("type", type);
            String params = JsonUtils.toJson(extrasParams);
            extras.putString("extras.params", params);

            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, extras);
        } else
            ToastUtils2.showLong("页面获取失败");
    }

    /**
     * Passes an empty uid, so openMatchVipPage leaves extras.params unset.
     */
    public static void openMatchVipPageDefault(Activity activity) {
        openMatchVipPage(activity, "");
    }

    public static void openMatchVipPage(Activity activity, String uid) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getMatchVip() != null) {
            DictBean.ResBean.CommonH5PageBean matchVip = AppSession.getDictRes().getMatchVip();
            Bundle bundle = AppSession.buildBundle(matchVip);
            // extras.params is added only for a non-empty uid; with "" the page opens without
            // arguments.
            if (!EmptyUtils.isEmpty(uid)) {
                Map<String, Object> extrasParams = new HashMap<String, Object>();
                extrasParams.put("uid", uid);
                String params = JsonUtils.toJson(extrasParams);
                bundle.putString("extras.params", params);
            }
            DialogUtils.startPageWithExtras(activity, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(activity, "配置信息获取失败");
    }

    public static void openFaceCustomPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().faceCustom != null) {
            DictBean.ResBean.CommonH5PageBean faceCustom = AppSession.getDictRes().faceCustom;
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(faceCustom));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Cancels a video chat invite by posting {"vc_id": vc_id} as a JSON body. The same cancelled
     * toast appears on success and on failure, so the user sees the chat as cancelled whatever the
     * server answers.
     */
    public static void cancelChat(String vc_id) {
        Map<String, Object> extrasParams = new HashMap<>();
        extrasParams.put("vc_id", vc_id);
        String params = JsonUtils.toJson(extrasParams);
        HttpClient.request(ApiService.getApi().cancelVideoChatInvite(ApiService.toRequestBody(params)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        ToastUtils2.showLong("聊天已取消");

                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {
                        ToastUtils2.showLong("聊天已取消");
                    }
                });


    }

    /**
     * Locks the PK match for the invite's fleet. On status ok it opens the recharge dialog on the
     * top activity with index 10 and the caller's type. type is final so the callback can use it.
     */
    public static void notifyFleetReady(final PKInviteBean Pkinfo, final int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("fleet_id", Pkinfo.getFleet_id());
        HttpClient.request(ApiService.getApi().lockPkMatch(ApiService.toSignedParams(params)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        BaseReseponseBean infoBean = JsonUtils.fromJson(response, BaseReseponseBean.class);
                        if (infoBean != null && "ok".equals(infoBean.getStatus()))
                            RechargeDialog.Companion.showWithIndex(ActivityStackManager.getInstance().getTopActivity(), 10, type);
                        else ToastUtils2.showLong(infoBean == null ? "请求出错" : infoBean.getMsg());

                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {
                        ToastUtils2.showShort(msg);
                    }
                });
    }

    /**
     * Fetches the red-push stop flag and stores it in AppSession: stat 1 sets it true, any other
     * stat sets it false. Common_Chat_SubStopRed is posted only after a value is stored, so
     * subscribers see the new flag. Parse errors are caught and logged. A failed request leaves
     * the flag unchanged.
     */
    public static void syncRedEnvelopeStop() {
        HttpClient.request(ApiService.getApi().stopRedPush(), new HttpCallback2() {
            @Override
            public void httpSuccess(String response, int requestCode) {
                Log.i("RedStopPush=", response);
                try {
                    RedStopPusheBean infoBean = JsonUtils.fromJson(response, RedStopPusheBean.class);
                    if (infoBean != null && "ok".equals(infoBean.getStatus())) {
                        if (infoBean.getRes() != null) {
                            AppSession.setStopRedPush(infoBean.getRes().stat == 1 ? true : false);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_SubStopRed));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void httpFail(String msg, int requestCode) {

            }
        });

    }

    /**
     * Reports a game entry with game_type and into_mode as a JSON body. Both callbacks are empty,
     * so the call is fire-and-forget and its result is never read.
     */
    public static void reportGameEntry(int gameType, int jumpType) {
        Map<String, Object> params = new HashMap<>();
        params.put("game_type", gameType);
        params.put("into_mode", jumpType);
        String paramsS = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getApi().getGameDateStatistics(ApiService.toRequestBody(paramsS)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {

                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {

                    }
                });
    }

    /**
     * UikitHttp.toUid and lastUrl are set before the chat screen starts. User info and a top
     * activity must be available. A daren value of 2 turns on the live invite option.
     */
    public static void openChatWithUser(String toUid) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(toUid);
        // These are static fields, so a later call for another uid overwrites the values the
        // earlier chat relied on.
        UikitHttp.toUid = toUid;
        UikitHttp.lastUrl = "";
        chatInfo.setCanInviteFamily(AppSession.getUserInfo().canInviteFamily());
        // Example: a daren value of 1 or 0 gives setLiveInvite(false).
        chatInfo.setLiveInvite(AppSession.getUserInfo().getDaren() == 2);
        chatInfo.setChatName("");

        // getTopActivity is called twice, once for the Intent and once for startActivity, and both
        // calls must return a non-null activity.
        Intent intent = new Intent(ActivityStackManager.getInstance().getTopActivity(), DialogChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        ActivityStackManager.getInstance().getTopActivity().startActivity(intent);
    }

    /**
     * Builds uid + "Info"; uid 1001 gives "1001Info". It equals buildUserKey(infoSuffix) and needs
     * non-null login info.
     */
    public static String getKey() {
        StringBuilder b = new StringBuilder();
        b.append(AppSession.getLoginInfo().getUid()).append(infoSuffix);
        return b.toString();
    }

    /**
     * Stores today's date under getKey(), the format isNotToday compares against.
     * isNotToday(getKey()) then returns false until the date changes.
     */
    public static void saveInfoTime() {
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), getKey(), DateUtils.getTodayDate());
    }

    public static final String interactiveSuffix = "Interactive";

    /**
     * Same result as buildUserKey(interactiveSuffix): the uid followed by "Interactive".
     */
    public static String getInteractiveKey() {
        StringBuilder b = new StringBuilder();
        b.append(AppSession.getLoginInfo().getUid()).append(interactiveSuffix);
        return b.toString();
    }

    /**
     * Stores the current date-time, not the date, because showInteractiveIncomeDialog gates on
     * isIntervalExpired, which subtracts date-time values.
     */
    public static void saveInteractiveTime() {
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), getInteractiveKey(), DateUtils.getCurrentDateTime());
    }

    /**
     * Asks the server for the interaction count only when isIntervalExpired says the stored
     * interactive time is past the limit. This method doesn't store a new time;
     * saveInteractiveTime must be called for the gate to close. The dialog shows the total from
     * the response, for example 3.
     */
    public static void showInteractiveIncomeDialog(Activity activity) {
        if (isIntervalExpired(getInteractiveKey())) {
            HttpClient.request(ApiService.getApi().getInteractionLength(), new HttpCallback2() {
                @Override
                public void httpSuccess(String response, int requestCode) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // A missing or JSON-null res ends quietly without a dialog.
                        if (result.isNull("res")) {
                            return;
                        }
                        // optJSONObject gives null when res isn't an object, and the next call
                        // then throws into the catch below, so such a response also shows nothing.
                        // A missing total counts the same as 10 or more: a total of 10 returns,
                        // and a total of 9 shows the dialog.
                        JSONObject res = result.optJSONObject("res");
                        // 仅在次数少于10时提示
                        if (res.isNull("total") || res.optInt("total") >= 10) {
                            return;
                        }
                        new InteractiveIncomeDialog(activity, res.optInt("total")).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void httpFail(String msg, int requestCode) {

                }
            });
        }
    }

    /**
     * Suffix for the once-a-day complete-info prompt. saveCompleteInfoTime writes it and
     * showCompleteInfoDialog reads it, so both rely on this one constant.
     */
    public static final String completeInfoKey = "completeinfo";

    /**
     * General form of getKey: the login uid followed by tag. Uid 1001 and "camerasetting" give
     * "1001camerasetting". Because the uid comes first, each account keeps its own values in the
     * global preferences.
     */
    public static String buildUserKey(String tag) {
        StringBuilder b = new StringBuilder();
        b.append(AppSession.getLoginInfo().getUid()).append(tag);
        return b.toString();
    }

    public static void saveCompleteInfoTime() {
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), buildUserKey(completeInfoKey), DateUtils.getTodayDate());
    }

    /**
     * Returns true only when the conversation's last message converts to at least one MessageInfo
     * whose element is a TIMCustomElem with msg_type_desc 1123, the code sendRedEnvelopeMessages
     * writes. Any exception, such as one from a null conversation or a missing last message,
     * becomes false, so callers can't tell a failure from a plain no.
     */
    public static boolean hasRedEnvelope(TIMConversation conversation) {
        try {
            List<MessageInfo> messageInfos = MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMsg(), false);
            // Only the first converted item is checked, even when the conversion yields several.
            if (messageInfos != null && messageInfos.size() > 0 && messageInfos.get(0) != null) {
                if (messageInfos.get(0).getElement() instanceof TIMCustomElem && MsgTypeUtils.getMsgStringBean((messageInfos).get(0)).getMsg_type_desc() == 1123)
                    return true;
                return false;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns exactly what hasRedEnvelope returns; sendRedEnvelopeMessages calls it under this
     * name.
     */
    public static boolean isRedEnvelopeConversation(TIMConversation conversation) {
        return hasRedEnvelope(conversation);
    }

    public static final String onlineSettingsKey = "OnlineSettings";

    /**
     * Stores a date only, so it pairs with isNotToday(buildUserKey(onlineSettingsKey)).
     */
    public static void saveOnlineSettingsTime() {
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), buildUserKey(onlineSettingsKey), DateUtils.getTodayDate());
    }

    /**
     * Reads the stored value with the default "-1", so a key never written is compared as "-1" and
     * normally reports true. Once a save method stores today's date, this returns false until the
     * date string changes.
     */
    public static boolean isNotToday(String Key) {
        String c = SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), Key, "-1").toString();
        return !c.equals(DateUtils.getTodayDate());
    }

    public static final String cameraSettingKey = "camerasetting";

    /**
     * Stores a boolean, not a time, under the per-user camerasetting key.
     */
    public static void saveCameraSetting(boolean camerasetting) {
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), buildUserKey(cameraSettingKey), camerasetting);
    }

    /**
     * Parses the stored value and the current date-time as longs and returns true when the
     * difference exceeds 60. A stored 100 with a current 150 gives 50, so false; a current 161
     * gives 61, so true. A key never written reads "-1", so the difference is large and the check
     * passes. If either value isn't numeric, it falls back to a plain inequality test against the
     * current date-time string.
     */
    public static boolean isIntervalExpired(String Key) {
        String c = SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), Key, "-1").toString();
        try {
            return Long.parseLong(DateUtils.getCurrentDateTime()) - Long.parseLong(c) > 60 ? true : false;
        } catch (Exception e) {
            return !c.equals(DateUtils.getCurrentDateTime());
        }

    }

    public static final String cameraSettingHintKey = "camerasettinghint";

    /**
     * Stores the date only; getCameraSettingHint reads it back as a raw string.
     */
    public static void saveCameraSettingHintTime() {
        SharedPrefUtils.putGlobalSpValue(BaseApplication.getAppContext(), buildUserKey(cameraSettingHintKey), DateUtils.getTodayDate());
    }

    /**
     * True only for a non-null activity that is none of the five listed types. instanceof also
     * excludes their subclasses.
     */
    public static boolean isNormalActivity(Activity activity) {
        return activity != null && !(activity instanceof LantaRenActivity) &&
                !(activity instanceof DialogChatActivity) && !(activity instanceof SplashActivity)
                && !(activity instanceof GameMatchActivity)
                && !(activity instanceof GameMatchFreeChargeActivity);
    }

    /**
     * Stores a deadline 48 hours ahead under "checkOpNoThrow"; 48*60*60*1000 is 172,800,000, the
     * milliseconds in 48 hours. The value is parsed to a long and back to a string, so only a
     * numeric date-time is stored; a non-numeric one throws, is logged, and leaves the old value.
     * This key has no uid, so every account on the device shares it.
     */
    public static void saveCheckOpTime(Activity context) {
        try {
            String checkOpTime = DateUtils.getFutureDateTime(48 * 60 * 60 * 1000);
            long l = Long.parseLong(checkOpTime);
            SharedPrefUtils.putGlobalSpValue(context, "checkOpNoThrow", String.valueOf(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the user's gender value is 2. For each returned item it builds a custom
     * message with msg_type 1 and msg_type_desc 1123 that carries the item's avatar, uid and
     * nickname. It saves that message into the local C2C conversation with that uid and records a
     * count of 1 in RedEnvelopeMsgDbManager for the login uid. The subscript update event is
     * posted once, after the loop, and only when the list had items.
     */
    public static void sendRedEnvelopeMessages() {
        if (AppSession.getUserInfo().getGender() != 2) return;
        HttpClient.request(ApiService.getApi().getCRed(), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        GetCRedBean redBean = JsonUtils.fromJson(response, GetCRedBean.class);
                        if (redBean != null && "ok".equals(redBean.status)) {
                            if (redBean.res != null && redBean.res.list != null && redBean.res.list.size() > 0) {
                                for (GetCRedBean.ResBean.ItemBean item : redBean.res.list) {
                                    String toUid = item.uid;
                                    CustomMsgStringBean bean = new CustomMsgStringBean();
                                    CustomMsgStringBean.MessageDataBean dataBean = new CustomMsgStringBean.MessageDataBean();
                                    dataBean.setF_avatar(item.avatar);
                                    dataBean.setF_uid(toUid);
                                    dataBean.setF_nickname(item.nickname);
                                    bean.setMsg_type(1);
                                    bean.setMsg_type_desc(1123);
                                    bean.setMessageDataBean(dataBean);
                                    String message = new Gson().toJson(bean);
                                    MessageInfo info = MessageInfoUtil.buildChatMessage(message, false, toUid);
                                    info.setMsgTypeSecond(1123);
                                    TIMConversation chatConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, toUid);
                                    // Skips a uid whose conversation's last message already
                                    // carries code 1123. The database record is written only when
                                    // a message is saved, so the two stay in step.
                                    boolean hasRed = isRedEnvelopeConversation(chatConversation);
                                    if (!hasRed) {
                                        // saveMessage is given toUid as the sender and false as
                                        // the read flag.
                                        chatConversation.saveMessage(info.getTIMMessage(), toUid, false);
                                        RedEnvelopeMsgBean bean1 = new RedEnvelopeMsgBean();
                                        bean1.setLoginUid(AppSession.getUidString());
                                        bean1.setUid(toUid);
                                        bean1.setNum(1);
                                        RedEnvelopeMsgDbManager.getInstance().save(bean1);
                                    }
                                }
                                org.greenrobot.eventbus.EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Chat_UpdateSubscript));
                            }
                        }
                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {

                    }
                });
    }

    /**
     * 通讯权限
     */
    public static void savePhoneStateTime(Activity context) {
        // Same 48-hour deadline as saveCheckOpTime, stored under "phoneState" for
        // isPhoneStatePassed. This key also has no uid.
        try {
            String checkOpTime = DateUtils.getFutureDateTime(48 * 60 * 60 * 1000);
            long l = Long.parseLong(checkOpTime);
            SharedPrefUtils.putGlobalSpValue(context, "phoneState", String.valueOf(l));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored hint date string, or "" when saveCameraSettingHintTime has never run for
     * this user.
     */
    public static String getCameraSettingHint() {
        String HintTime = (String) SharedPrefUtils.getGlobalSpValue(BaseApplication.getAppContext(), buildUserKey(cameraSettingHintKey), "");
        return HintTime;
    }

    /**
     * Sends province and city to setUserInfo. showGiftDiscovery runs whether the request succeeds
     * or fails, while UpUserEvenBus is posted only from httpSuccess, which doesn't check the
     * response status.
     */
    public static void updateLocation(final Context ctx, String province, String city) {
        Map<String, Object> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        HttpClient.request(ApiService.getApi().setUserInfo(ApiService.toSignedParams(params)), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        RouteHelper.showGiftDiscovery(ctx);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UpUserEvenBus());
                    }

                    @Override
                    public void httpFail(String msg, int requestCode) {
                        RouteHelper.showGiftDiscovery(ctx);
                    }
                });
    }

    /**
     * Reads the checkOpNoThrow deadline. With none saved, the default is the current date-time, so
     * isCheckOpPassed compares the present with a moment just before it and normally passes.
     */
    public static String getCheckOpTime(Activity context) {
        String checkOpTime = (String) SharedPrefUtils.getGlobalSpValue(context, "checkOpNoThrow", DateUtils.getCurrentDateTime());
        return checkOpTime;
    }

    public static void showAnnouncementDialog(Activity ctx, String content) {
        new CommodityCommentDialog(ctx, content).show();
    }

    /**
     * Returns the stored "finelocation" value, or the current date-time when none is stored.
     */
    public static String getFineLocationTime(Activity context) {
        String finelocation = (String) SharedPrefUtils.getGlobalSpValue(context, "finelocation", DateUtils.getCurrentDateTime());
        return finelocation;
    }

    /**
     * Shows the coin dialog only when the complete-info key wasn't written today and AppSession
     * reports the coin info as incomplete. It doesn't write the key; saveCompleteInfoTime does.
     */
    public static void showCompleteInfoDialog(Activity activity) {
        if (isNotToday(buildUserKey(completeInfoKey))) {
            if (!AppSession.isCoinInfoComplete()) {
                new CompleteGetcoinDialog(activity).show();

            }
        }
    }

    /**
     * Opens the group-chat bundle page with id, fleet_id and game_type, where toShow becomes
     * fleet_id. acceptPkInvite reaches it with id "0".
     */
    public static void openFleetInvitePage(Context ctx, String id, long toShow, int gameType) {
        Bundle extras = AppSession.getGroupChatBundle();

        Map<String, Object> extrasParams = new HashMap<String, Object>();
        extrasParams.put("id", id);
        extrasParams.put("fleet_id", toShow);
        extrasParams.put("game_type", gameType);
        String params = JsonUtils.toJson(extrasParams);
        extras.putString("extras.params", params);

        DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, extras);

    }

    /**
     * Like openFleetInvitePage, but it uses the black hall bundle and sends no id.
     */
    public static void openFleetPage(Context ctx, long toShow, int gameType) {
        Bundle extras = AppSession.getBlackHallBundle();

        Map<String, Object> extrasParams = new HashMap<String, Object>();
        extrasParams.put("fleet_id", toShow);
        extrasParams.put("game_type", gameType);
        String params = JsonUtils.toJson(extrasParams);
        extras.putString("extras.params", params);

        DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, extras);

    }

    /**
     * Shows a loading dialog and posts {"orderId": orderId} to the deliver/express/message/find
     * path on AppConfig.guoyuanHost. Both callbacks dismiss the loader before showing either the
     * logistics dialog or a failure toast. The details dialog needs res and its data to be
     * non-null. dialog is effectively final, so the callbacks can close it.
     */
    public static void showLogisticsDialog(Context ctx, String orderId) {
        try {
            JSONObject reportParams = new JSONObject();
            // JSONObject.put declares JSONException, which is why the body sits inside a try.
            reportParams.put("orderId", orderId);
            LoadingDialog dialog = new LoadingDialog(ctx);
            dialog.showWithText("加载中...");
            HttpClient.request(ApiFactory.getInstance().create(api.ApiService.class).postToThirdUrl(AppConfig.guoyuanHost + "deliver/express/message/find",
                    ApiFactory.getInstance().toRequestBody(reportParams.toString())), new HttpCallback2() {
                        @Override
                        public void httpSuccess(String response, int requestCode) {
                            LogisticsInfo info = JsonUtils.fromJson(response, LogisticsInfo.class);
                            dialog.dismiss2();
                            if (info != null && info.getRes() != null && info.getRes().getData() != null) {
                                new LogisticsInfoDialog(ctx, info.getRes()).show();
                            } else ToastUtils2.showToast(ctx, "获取物流信息失败!");
                        }
                        @Override
                        public void httpFail(String msg, int requestCode) {
                            dialog.dismiss2();
                            ToastUtils2.showToast(ctx, "获取物流信息失败!");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same read pattern as getCheckOpTime, for the phoneState key, with the current date-time as
     * the default.
     */
    public static String getPhoneStateTime(Activity context) {
        String finelocation = (String) SharedPrefUtils.getGlobalSpValue(context, "phoneState", DateUtils.getCurrentDateTime());
        return finelocation;
    }

    /**
     * Fetches the user info and keeps only a status ok body with a non-null res. The raw response
     * is saved under "sp_user_info" first, then AppSession's user cache is cleared, then the two
     * update events are posted, in that order.
     */
    public static void refreshUserInfo(Activity activity) {
        HttpClient.request(ApiFactory.getInstance().create(api.ApiService.class).getUserInfo2(), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        log.LogUtils.i("getUserInfo  %s", response);
                        UserInfoBean infoBean = JsonUtils.fromJson(response, UserInfoBean.class);
                        if (infoBean != null && "ok".equals(infoBean.getStatus()) && infoBean.getRes() != null) {
                            SharedPrefUtils.putPackageSpValue(BaseApplication.getAppContext(), "sp_user_info", response);
                            AppSession.clearUserInfoCache();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MainUserInfoEventBus());
                            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateMengEventBus());
                        }
                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {

                    }
                });
    }

    /**
     * Shows CheckUserDialog with mode 1 only when AppSession reports the user as not verified.
     */
    public static void showGuideDialog(Context ctx) {
        if (!AppSession.isVerified())
            new CheckUserDialog(ctx, 1).show();
    }

    /**
     * Skipped when the gender value is 2, the reverse of the sendRedEnvelopeMessages gate. When
     * the server returns a non-empty list, a GiftDiscoveryDialog shows it. Confirming sends the
     * uids from discovery.res.getList() to giveGift, not the items passed to onConfirm. A status
     * ok reply shows a success toast and posts Common_Main_GiveGiftsOk.
     */
    public static void showGiftDiscovery(Context ctx) {
        if (AppSession.getUserInfo().getGender() == 2) return;
        HttpClient.request(ApiService.getApi().getGiftDiscovery(), new HttpCallback2() {
                    @Override
                    public void httpSuccess(String response, int requestCode) {
                        Log.i("showGiftDiscovery=", response);
                        GiftDiscovery discovery = JsonUtils.fromJson(response, GiftDiscovery.class);
                        if (discovery != null && "ok".equals(discovery.status)) {
                            if (discovery.res != null && discovery.res.list != null && discovery.res.list.size() > 0) {
                                GiftDiscoveryDialog dialog = new GiftDiscoveryDialog(ctx, discovery.res.list);
                                dialog.setOnConfirmListener(new GiftDiscoveryDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(List<? extends GiftDiscovery.ResBean.ItemBean> items) {
                                        String[] uidsArray = discovery.res.getList();
                                        // A null uid array ends the confirm without a request. A
                                        // giveGift failure is ignored, with no toast.
                                        if (uidsArray == null) return;
                                        Map<String, Object> params = new HashMap();
                                        params.put("uids", uidsArray);
                                        HttpClient.request(ApiService.getApi().giveGift(ApiService.toSignedParams(params)), new HttpCallback2() {
                                            @Override
                                            public void httpSuccess(String response, int requestCode) {
                                                BaseReseponseBean infoBean = JsonUtils.fromJson(response, BaseReseponseBean.class);
                                                if (infoBean != null && "ok".equals(infoBean.getStatus())) {
                                                    ToastUtils2.showToast(ctx, "礼物打赏成功");
                                                    org.greenrobot.eventbus.EventBus.getDefault().post(new CommonObjectEvenBus(CommonEvenBusEnum.Common_Main_GiveGiftsOk));
                                                }
                                            }
                                            @Override
                                            public void httpFail(String msg, int requestCode) {

                                            }
                                        });
                                    }
                                });

                                dialog.show();
                            }

                        }
                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {

                    }
                });

    }

    /**
     * Caller side of requestPermission. onObtainClick fires at once when the permissions are
     * already held; the other two relay the PermissionDialog buttons.
     */
    public interface PermissionCallback {
        void onOpenNowClick();

        void onNotOpenClick();

        void onObtainClick();
    }

    /**
     * Maps a PermissionType to the Android permissions to check. POSITION and RECOMMEND_POSITION
     * both map to fine location. NOTICE and any type not listed give null.
     */
    public static String[] getPermissionsFor(PermissionType type) {
        if (type == PermissionType.PERMISSION_IMEI)
            return new String[]{Manifest.permission.READ_PHONE_STATE};
        else if (type == PermissionType.PERMISSION_RECORDING)
            return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        else if (type == PermissionType.PERMISSION_IMAGE)
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
        else if (type == PermissionType.PERMISSION_POSITION)
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        else if (type == PermissionType.PERMISSION_RECOMMEND_POSITION)
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        else if (type == PermissionType.PERMISSION_READ_CONTACTS)
            return new String[]{Manifest.permission.READ_CONTACTS};
        else if (type == PermissionType.PERMISSION_NOTICE) return null;
        else if (type == PermissionType.PERMISSION_GAME)
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        else if (type == PermissionType.PERMISSION_CHAT_MIC)
            return new String[]{Manifest.permission.RECORD_AUDIO};

        return null;
    }

    /**
     * Calls onObtainClick at once when every mapped permission is held. A null mapping counts as
     * not held, so NOTICE always shows the dialog. The dialog listener forwards the tap to the
     * caller before dismissing, and the dialog path never calls onObtainClick.
     */
    public static void requestPermission(Context ctx, PermissionType type, PermissionCallback listener) {
        boolean hasPermission = getPermissionsFor(type) != null && AndPermission.hasPermissions(ctx, getPermissionsFor(type));
        if (hasPermission) {
            listener.onObtainClick();
        } else {
            PermissionDialog permissionDialog = new PermissionDialog(ctx, type);
            permissionDialog.setListener(new PermissionDialog.PermissionListener() {
                @Override
                public void onOpenNowClick() {
                    listener.onOpenNowClick();
                    permissionDialog.dismiss();
                }
                @Override
                public void onNotOpenClick() {
                    listener.onNotOpenClick();
                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();
        }
    }

    /**
     * Posts {"uid": ...} to getLevelInfo. For a parsed response with a non-null res, it shows a
     * centered AnyLayer dialog with the pet's image, days, and current and next levels. Tapping
     * outside or close_img closes it. Tapping the root opens the member level page when the
     * dictionary config is loaded.
     */
    public static void showPetDetailDialog(Context ctx) {
        JSONObject content = null;
        try {
            content = new JSONObject();
            content.put("uid", AppSession.getUidString());
        } catch (Exception e) {
            LogFilter.logInfo("jumpZF", e.toString());
            // If building the JSON fails, the error is logged and no request is sent.
            return;
        }

        String userinfo = content.toString();
        HttpClient.request(ApiService.getApi().getLevelInfo(ApiService.toRequestBody(userinfo)), new HttpCallback2() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void httpSuccess(String response, int requestCode) {
                        final PetDetailBean infoBean = JsonUtils.fromJson(response, PetDetailBean.class);
                        if (infoBean != null && infoBean.getRes() != null) {
                            final PetDetailBean.ResBean res = infoBean.getRes();
                            if (res != null) {
                                final DialogLayer dialog = AnyLayer.dialog(ctx)
                                        .contentView(R.layout.dialog_petl)
                                        .backgroundDimDefault()
                                        .cancelableOnTouchOutside(true)
                                        .gravity(Gravity.CENTER)
                                        .contentAnimator(new Layer.AnimatorCreator() {
                                            @Override
                                            public Animator createInAnimator(@NonNull View targetView) {
                                                // On API 21 and up, the dialog reveals in a circle
                                                // from its center; a 600x400 view starts at (300,
                                                // 200). Below API 21, no animator is returned.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    return AnimatorHelper.createCircularRevealAnimator(targetView, targetView.getMeasuredWidth() / 2, targetView.getMeasuredHeight() / 2);
                                                }
                                                return null;
                                            }
                                            @Override
                                            public Animator createOutAnimator(@NonNull View targetView) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                    return AnimatorHelper.createCircularHideAnimator(targetView, targetView.getMeasuredWidth() / 2, targetView.getMeasuredHeight() / 2);
                                                }
                                                return null;
                                            }
                                        });
                                dialog.onClickToDismiss(R.id.close_img).bindData(layer -> {
                                    TextView name = (TextView) layer.getView(R.id.pet_name);
                                    ImageView imgShow = (ImageView) layer.getView(R.id.pet_img);
                                    TextView day = (TextView) layer.getView(R.id.pet_day);
                                    TextView now = (TextView) layer.getView(R.id.pet_now_name);
                                    TextView next = (TextView) layer.getView(R.id.pet_next_name);
                                    ImageLoader2.loadImage(imgShow, res.getPet_img(),
                                            0, 0);
                                    // %d prints the day count as digits followed by 天, so 5 gives
                                    // "5天"; the DefaultLocale lint is suppressed for these calls.
                                    day.setText(String.format("%d天", res.getDay()));
                                    name.setText(res.getCurrent_name());
                                    now.setText(String.format("LV.%d %s", res.getCurrent_level(), res.getCurrent_name()));
                                    // MessageFormat formats the level with the locale's number
                                    // pattern, so 1234 can appear as "1,234", unlike the %d used
                                    // for the current level.
                                    next.setText(MessageFormat.format("LV.{0} {1}", res.getNext_level(), res.getNext_pet()));

                                });
                                // The click is bound to pet_dialog_root, and getMemberLevelBundle
                                // supplies the extras for the web container.
                                dialog.onClick((dialog1, view) -> {
                                    if (AppSession.getDictRes() != null) {
                                        Bundle bundle = AppSession.getMemberLevelBundle();
                                        Intent intent = new Intent(ctx, CommonLocalWebviewAct.class);
                                        intent.putExtras(bundle);
                                        ctx.startActivity(intent);
                                    } else
                                        ToastUtils2.showToast(ctx, "页面加载失败");
                                }, R.id.pet_dialog_root);
                                dialog.show();
                            }
                        }
                    }
                    @Override
                    public void httpFail(String msg, int requestCode) {
                        Log.i("httpFail", msg);
                    }
                });


    }

    /**
     * Same config-or-toast pattern, reading baodiIncome as a field.
     */
    public static void openBaodiIncomePage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().baodiIncome != null) {
            DictBean.ResBean.CommonH5PageBean baodiIncome = AppSession.getDictRes().baodiIncome;
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(baodiIncome));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");

    }

    /**
     * Builds the extras by hand so that &id= is appended to both the url and the local path; id 12
     * adds "&id=12" to each.
     */
    public static void openFeedPage(Context ctx, int id) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().feedPage != null) {
            DictBean.ResBean.CommonH5PageBean feedPage = AppSession.getDictRes().feedPage;
            Bundle bundle = new Bundle();
            bundle.putString("extras.title", feedPage.getName());
            bundle.putString("extras.url", feedPage.getPath() + "&id=" + id);
            bundle.putInt("extras.version", feedPage.getVersion());
            bundle.putString("extras.downloadurl", feedPage.getDownUrl());
            bundle.putString("extras.localpath", feedPage.getLocalPath() + "&id=" + id);
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Opens the page from AppSession's complaint bundle with toUid as its only argument.
     */
    public static void openToUserPage(Context ctx, String toUid) {
        Bundle extras = AppSession.getComplaintBundle();

        Map<String, Object> extrasParams = new HashMap<String, Object>();
        extrasParams.put("toUid", toUid);
        String params = JsonUtils.toJson(extrasParams);
        extras.putString("extras.params", params);

        DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, extras);

    }

    /**
     * Same hand-built extras as openFeedPage, using the family room entry, so the id is appended
     * to both paths.
     */
    public static void openFamilyRoomPage(Context ctx, int id) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().familyRoom != null) {
            DictBean.ResBean.CommonH5PageBean familyRoom = AppSession.getDictRes().familyRoom;
            Bundle bundle = new Bundle();
            bundle.putString("extras.title", familyRoom.getName());
            bundle.putString("extras.url", familyRoom.getPath() + "&id=" + id);
            bundle.putInt("extras.version", familyRoom.getVersion());
            bundle.putString("extras.downloadurl", familyRoom.getDownUrl());
            bundle.putString("extras.localpath", familyRoom.getLocalPath() + "&id=" + id);
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, bundle);
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * Also reached through openAssistant.
     */
    public static void openActivityPage(Context ctx) {
        if (AppSession.getDictRes() != null && AppSession.getDictRes().getActivityPage() != null) {
            DictBean.ResBean.CommonH5PageBean activityPage = AppSession.getDictRes().getActivityPage();
            DialogUtils.startPageWithExtras(ctx, CommonLocalWebviewAct.class, AppSession.buildBundle(activityPage));
        } else
            ToastUtils2.showToast(ctx, "配置信息获取失败");
    }

    /**
     * 通讯权限
     */
    public static boolean isPhoneStatePassed(Activity context) {
        // True once the current date-time reaches the deadline saved by savePhoneStateTime: a
        // deadline of 200 passes at 200 or later and fails at 199. A value that can't be parsed
        // yields false, which keeps the check closed.
        try {
            long phoneStateTime = Long.parseLong(getPhoneStateTime(context));
            long currentTime = Long.parseLong(DateUtils.getCurrentDateTime());
            if (currentTime >= phoneStateTime)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isCheckOpPassed(Activity context) {
        // Same comparison against the checkOpNoThrow deadline from saveCheckOpTime. A parse
        // failure returns false.
        try {
            long checkOpTime = Long.parseLong(getCheckOpTime(context));
            long currentTime = Long.parseLong(DateUtils.getCurrentDateTime());
            if (currentTime >= checkOpTime)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
