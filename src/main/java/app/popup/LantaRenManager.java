/*
 * Keeps one shared manager for voice rooms, live streaming and game start-up, built and registered
 * with EventBus by getInstance. Each voice room gets its own TRTC sub cloud in subClouds, created
 * from the static trtcCloud. currentRoomId names the one room where the user is anchor with a live
 * mic, and the main cloud's local audio is started or stopped to match. pusher and player exist
 * only after initPushAndPlayer, so the push and play methods need it to have run first.
 * Permission, download and fleet events go through ensurePermission and the overlay check before
 * games or services start.
 */
package app.popup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.bean.DownloadBean;
import com.draravia.commlib.bean.FloatingPermissionOKBean;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.commlib.bean.GroupWindowEventBus;
import com.draravia.commlib.bean.StartFloatEventBus;
import com.draravia.commlib.permission.PermissionType;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.bean.CleanMicEventBus;
import com.draravia.fruit.bean.DestroyServerEventBus;
import com.draravia.fruit.bean.FamilyLantaRenBean;
import com.draravia.fruit.bean.FleetInfoBean;
import com.draravia.fruit.bean.GroupLiveBean;
import com.draravia.fruit.bean.Guide;
import com.draravia.fruit.eventbus.ExitLoginEventBus;
import com.draravia.fruit.eventbus.MicJoinEventBus;
import com.draravia.fruit.eventbus.voice.VoiceObjectEvenBus;
import com.draravia.fruit.im.window.FloatingService;
import com.draravia.fruit.live.evenbus.LiveObjectEvenBus;
import com.draravia.ydd.YddApp;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.JoinFleetInventBus;
import com.tencent.qcloud.tim.uikit.bean.PermisionWithDownloadBus;
import com.tencent.qcloud.tim.uikit.bean.StartGameBus;
import com.tencent.qcloud.tim.uikit.service.HttpCallback;
import com.tencent.qcloud.tim.uikit.service.HttpService;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import app.activity.ActivityStackManager;
import app.call.CallUtils;
import app.dialog4.OverlayPermissionDialog;
import app.prirobex.GlobalAudioManager;
import app.json.JsonUtils;
import app.network.ApiService;
import app.ui.AppSession;
import app.ui.RouteHelper;
import app.lantaren.LantaRen;

import callback.HttpCallback2;
import callback.HttpClient;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;


import toast.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.LogUtils;
import session.UserSession;

/**
 * 语音房间管理器
 */
public class LantaRenManager {

    /**
     * One-shot action that onEvent(FloatingPermissionOKBean) runs and then clears.
     */
    public interface GrantCallback {
        void onGranted();
    }

    /**
     * Set once by getInstance, which every other static path goes through.
     */
    public static LantaRenManager instance;
    public String tag = LantaRenManager.class.getSimpleName();

    /**
     * Created by initPushAndPlayer, which replaces it on every call; null until then.
     */
    public V2TXLivePusher pusher;
    public V2TXLivePlayer player;

    public TXLivePushConfig pushConfig;

    public HttpService httpService = null;
    public boolean floatingShown = false;
    /**
     * Per room id, the mute choice made through setRoomMute; a true entry makes unmuteCurrentRoom
     * and muteLocalCurrent leave that room alone.
     */
    public HashMap<String, Boolean> muteStates;

    /**
     * Main TRTC instance: sub clouds are created and destroyed through it, and local audio capture
     * and volume evaluation are switched on it.
     */
    public static TRTCCloud trtcCloud;
    /**
     * One sub cloud per room id, filled by getOrCreateCloud; stays null until that is first
     * called, which is why several methods check it.
     */
    public HashMap<String, TRTCCloud> subClouds;
    /**
     * Room where the user is anchor; an empty string means none, and the room methods compare
     * against it to skip repeats.
     */
    public String currentRoomId = "";
    /**
     * Start user and message id recorded for installGame's report; startUserId is parsed as an int
     * there, so it must be empty or numeric.
     */
    public String startUserId = "";
    public String msgId = "";
    public GrantCallback grantCallback;

    /**
     * Last URL handed to playStream, compared to decide whether playback must restart.
     */
    public String playUrl = "";
    public LantaRen voiceHelper = null;
    /**
     * Gates GroupWindowEventBus handling; set by onLiveStatusMessage from the live stat.
     */
    public boolean familyLive = false;

    public boolean started = false;
    public final String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Creates the helper from the application context on first use and reuses it afterwards.
     */
    public final LantaRen getVoiceHelper() {
        if (voiceHelper == null) {
            voiceHelper = LantaRen.getInstance(BaseApplication.getContext());
        }
        return voiceHelper;
    }

    /**
     * Lazily builds the single shared manager. muteStates is filled before the instance is
     * registered with EventBus, so no subscriber method can run against a null map. Later calls
     * return the same object without registering it again.
     */
    public static LantaRenManager getInstance() {
        if (instance == null) {
            instance = new LantaRenManager();
            instance.muteStates = new HashMap<>();
            instance.httpService = (HttpService) ARouter.getInstance().build("/http/UikitHttp").navigation();
            // trtcCloud is static and assigned only here, so room methods need getInstance to have
            // run.
            trtcCloud = TRTCCloud.sharedInstance(BaseApplication.getContext());
            EventBus.getDefault().register(instance);
        }

        return instance;
    }
    /**
     * Does nothing with no current room or when the user muted that room through setRoomMute; may
     * create a sub cloud if the current room has none.
     */
    public void unmuteCurrentRoom() {
        if (currentRoomId.isEmpty()) return;
        Boolean flag = muteStates.get(currentRoomId);
        if (flag != null && flag) return;
        getOrCreateCloud(currentRoomId).muteLocalAudio(false);
    }

    /**
     * Same guards as unmuteCurrentRoom, so an explicit room mute is never overridden from here.
     */
    public void muteLocalCurrent() {
        if (currentRoomId.isEmpty()) return;
        Boolean flag = muteStates.get(currentRoomId);
        if (flag != null && flag) return;
        getOrCreateCloud(currentRoomId).muteLocalAudio(true);
    }
    public void setStartUserAndMsgId(String user, String msgId) {
        startUserId = user;
        this.msgId = msgId;
    }
    /**
     * Sets the device's audio mode (AudioManager.setMode), as a 1:1 chat's mic-link does again when
     * its screen comes back.
     */
    public void setMode(int mode) {
        AudioManager audioManager = (AudioManager) BaseApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }
    public void setFamilyLive(boolean flag) {
        familyLive = flag;
    }
    /**
     * Needs subClouds to exist already; a room without a sub cloud is skipped and its flag is not
     * recorded.
     */
    public void setRoomMute(String roomId, boolean flag) {
        TRTCCloud cloud =subClouds.get(roomId);
        if (cloud == null) return;
        cloud.muteLocalAudio(flag);
        muteStates.put(roomId, flag);
    }
    public void setGrantCallback(GrantCallback cb) {
        grantCallback = cb;
    }
    /**
     * Leaves locally first, then posts DestroyServerEventBus with 0, then asks the server to leave
     * every mic without a callback.
     */
    public void logoutCleanup() {
        exitAllRooms();
        postDestroyServer(0);
        httpService.LeaveMicAll(null);
    }
    /**
     * Exits and destroys every sub cloud through the main cloud, then clears the map and the
     * current room; local audio is stopped even when no room was joined.
     */
    public void exitAllRooms() {
        if (subClouds != null) {
            for (String key : subClouds.keySet()) {
                TRTCCloud cloud = subClouds.get(key);
                cloud.exitRoom();
                trtcCloud.destroySubCloud(cloud);
            }
            subClouds.clear();
        }
        currentRoomId = "";
        trtcCloud.stopLocalAudio();
    }
    /**
     * Only rooms already in subClouds are handled, so getOrCreateCloud returns the existing cloud
     * here; the global audio view is hidden afterwards.
     */
    public void exitRoom2(String roomId) {
        if (subClouds == null) return;
        if (!subClouds.containsKey(roomId)) return;
        TRTCCloud cloud = getOrCreateCloud(roomId);
        cloud.exitRoom();
        destroyRoomCloud(roomId);
        GlobalAudioManager.getInstance().hide();
    }
    /**
     * Clears currentRoomId when it matches, then destroys and removes the sub cloud. Local audio
     * stops only when the last room goes: with rooms A and B, removing A keeps capture running and
     * removing B stops it.
     */
    public void destroyRoomCloud(String roomId) {
        if (currentRoomId.equals(roomId)) {
            currentRoomId = "";
        }
        if (subClouds == null) return;
        TRTCCloud cloud = subClouds.get(roomId);
        if (cloud != null) {
            trtcCloud.destroySubCloud(cloud);
        }
        subClouds.remove(roomId);
        if (subClouds.size() == 0) {
            trtcCloud.stopLocalAudio();
        }
    }

    /**
     * currentRoomId is cleared even when the room is unknown; a known room is demoted to audience
     * and muted, and capture on the main cloud stops.
     */
    public void muteRoom(String roomId) {
        if (currentRoomId.equals(roomId)) {
            currentRoomId = "";
        }
        if (subClouds == null) return;
        if (!subClouds.containsKey(roomId)) return;
        TRTCCloud cloud = getOrCreateCloud(roomId);
        cloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        cloud.muteLocalAudio(true);
        trtcCloud.enableAudioVolumeEvaluation(2000);
        trtcCloud.stopLocalAudio();
    }

    /**
     * Moves the anchor role between rooms already entered: the old current room (if it has a
     * cloud) becomes muted audience, the target becomes unmuted anchor and capture restarts.
     */
    public void switchRoom(String roomId) {
        if (currentRoomId.equals(roomId)) return;
        if (subClouds == null) return;
        if (!subClouds.containsKey(roomId)) return;

        TRTCCloud cloud = subClouds.get(currentRoomId);
        if (cloud != null) {
            cloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
            cloud.muteLocalAudio(true);
        }

        cloud = getOrCreateCloud(roomId);
        cloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        cloud.muteLocalAudio(false);
        currentRoomId = roomId;

        // Volume evaluation interval in milliseconds.
        trtcCloud.enableAudioVolumeEvaluation(2000);
        trtcCloud.startLocalAudio(1);
    }

    /**
     * Joins a room to listen without changing currentRoomId or starting capture; an empty id or
     * the current room is ignored.
     */
    public void enterRoomAsAudience(String strRoomId) {
        if (TextUtils.isEmpty(strRoomId)) return;
        if (strRoomId.equals(currentRoomId)) return;
        // Room credentials come from the session uid and userSig with a fixed sdkAppId.
        TRTCCloudDef.TRTCParams TRTCParams = new TRTCCloudDef.TRTCParams();
        TRTCParams.sdkAppId = 1400360385;
        TRTCParams.userId = AppSession.getUidString();
        TRTCParams.strRoomId = strRoomId;
        TRTCParams.userSig = UserSession.userSig;
        TRTCCloud cloud = getOrCreateCloud(strRoomId);
        cloud.enterRoom(TRTCParams, 2);
        cloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
        cloud.muteLocalAudio(false);

        trtcCloud.enableAudioVolumeEvaluation(2000);
    }
    /**
     * A room already in subClouds is switched to rather than entered again; otherwise a new sub
     * cloud enters, becomes anchor and the current room.
     */
    public void enterRoomAsAnchor(String strRoomId) {
        if (TextUtils.isEmpty(strRoomId)) return;
        if (strRoomId.equals(currentRoomId)) return;
        if (subClouds != null && subClouds.containsKey(strRoomId)) {
            switchRoom(strRoomId);
            return;
        }
        TRTCCloudDef.TRTCParams TRTCParams = new TRTCCloudDef.TRTCParams();
        TRTCParams.sdkAppId = 1400360385;
        TRTCParams.userId = AppSession.getUidString();
        TRTCParams.strRoomId = strRoomId;
        TRTCParams.userSig = UserSession.userSig;
        TRTCCloud cloud = getOrCreateCloud(strRoomId);
        cloud.enterRoom(TRTCParams, 2);
        cloud.switchRole(TRTCCloudDef.TRTCRoleAnchor);
        cloud.muteLocalAudio(false);
        currentRoomId = strRoomId;
        trtcCloud.enableAudioVolumeEvaluation(2000);
        trtcCloud.startLocalAudio(1);
    }
    /**
     * Lazily creates both the map and the room's sub cloud, so callers get a cloud even for rooms
     * never entered.
     */
    public TRTCCloud getOrCreateCloud(String roomId) {
        if (subClouds == null) subClouds = new HashMap<>();
        TRTCCloud cloud = subClouds.get(roomId);
        if (cloud == null) {
            cloud = trtcCloud.createSubCloud();
            subClouds.put(roomId, cloud);
        }
        return cloud;
    }

    /**
     * Used as the grant callback: records the start user with an empty message id, while the
     * download itself receives the event's msgId.
     */
    public static void startGameDownload(PermisionWithDownloadBus event, GameListBean.GameInfo info) {
        getInstance().setStartUserAndMsgId("" + event.startUser, "");
        GameDownloader.getInstance().startDownload(info.url, event.msgId, event.gameId, event.startUser, "");
    }

    /**
     * Unknown game ids return false; a download starts only when the downloader is idle, and the
     * group id is recorded as msgId.
     */
    public boolean launchGame(int gameId, String groupId) {
        GameListBean.GameInfo gameInfo = YddApp.findGameById(gameId);
        if (gameInfo == null) {
            return false;
        } else {
            if (!GameDownloader.getInstance().isRunning()) {
                setStartUserAndMsgId("", groupId);
                GameDownloader.getInstance().startDownload(
                        gameInfo.url, "",
                        gameId, 0,
                        groupId);
            }
        }
        return false;
    }
    /**
     * From Android M on, a missing overlay permission shows a toast and the permission dialog and
     * returns false; otherwise ClickAction(4) is sent and true returned. Below M no check is made.
     */
    public boolean startGameIfOverlayGranted(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Toast.makeText(activity, "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                OverlayPermissionDialog.show16(activity);
                return false;
            }
        }
        LantaRenManager.getInstance().httpService.ClickAction(4);
        return true;
    }

    /**
     * Ignored unless familyLive is set; for event 2 the message data is parsed and that family's
     * room is reloaded.
     */
    @Subscribe
    public void OnEvent(GroupWindowEventBus event) {
        if (!familyLive) {return;}
        if (event.event == 2) {
            GroupLiveBean bean = JsonUtils.fromJson(event.msg_data, GroupLiveBean.class);
            loadFamilyLantaRen(bean.getFamily_id());
        }
    }

    /**
     * Unknown game ids count as not installed; the top activity serves as context for the package
     * check.
     */
    public boolean isGameInstalled(int gameId) {
        GameListBean.GameInfo gameInfo = YddApp.findGameById(gameId);
        if (gameInfo == null) {
            return false;
        } else {
            return SystemUtils.isPackageInstalled(ActivityStackManager.getInstance().getTopActivity(), gameInfo.pkg_name);
        }
    }

    /**
     * Same overlay check as startGameIfOverlayGranted but silent and using the application
     * context.
     */
    public boolean startGameFromFloat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(BaseApplication.getContext())) {
                return false;
            }
        }
        LantaRenManager.getInstance().httpService.ClickAction(4);
        return true;
    }
    public boolean checkGameInstalled(int gameId) {
        return isGameInstalled(gameId);
    }

    /**
     * 游戏未安装时记录发起人，以便安装后上报
     */
    public boolean checkGameInstalledForUser(int gameId, int startUser) {
        GameListBean.GameInfo gameInfo = YddApp.findGameById(gameId);
        if (gameInfo == null) {
            return false;
        }
        boolean installed = SystemUtils.isPackageInstalled(ActivityStackManager.getInstance().getTopActivity(), gameInfo.pkg_name);
        if (!installed) {
            LantaRenManager.getInstance().setStartUserAndMsgId("" + startUser, "");
        }
        return installed;
    }

    /**
     * Below Android M no dialog is shown.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            OverlayPermissionDialog.show16(ActivityStackManager.getInstance().getTopActivity());
        }
    }
    /**
     * Passes this class's simple name as the event's source tag.
     */
    public void forwardVoiceEvent(VoiceObjectEvenBus voiceObjectEvenBus) {
        getVoiceHelper().onVoiceEvent(voiceObjectEvenBus, LantaRenManager.class.getSimpleName());
    }

    /**
     * Reports every game whose pkg_name equals the argument, with the recorded start user and
     * msgId; e.g. startUserId "1024" sends 1024, an empty one sends 0, and non-numeric text throws
     * NumberFormatException.
     */
    public void installGame(String apkPath) {
        GameListBean gameList = YddApp.getGameList();
        for (GameListBean.GameInfo gameInfo : gameList.res.list) {
            if (gameInfo.pkg_name.equals(apkPath)) {
                int start_uid = !startUserId.isEmpty() ? Integer.valueOf(startUserId): 0;
                httpService.InstallGameWithMsg(gameInfo.id, start_uid, 1, msgId);
            }
        }
    }

    /**
     * Starts the floating service from the top activity.
     */
    public void showFloatWindow() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        CallUtils.startIntentService(activity);
    }

    /**
     * 家族房间
     * @param familyId
     */
    public void loadFamilyLantaRen(int familyId) {
        // Non-positive family ids make no request.
        if (familyId <= 0) return;
        httpService.FamilyLantaRen3(familyId, new HttpCallback() {
            @Override
            public void httpSuccess(String url, int tag) {
                // Collects the rtmp URLs of every guide except the current user, skipping empty
                // ones.
                List strList = new ArrayList();
                List pushList = new ArrayList();
                FamilyLantaRenBean familyLantaRenBean = JsonUtils.fromJson(url, FamilyLantaRenBean.class);
                List<Guide> mGuide= familyLantaRenBean.getRes().getLive().getGuide();
                String my_push_url = familyLantaRenBean.getRes().getLive().getMy_push_url();
                for (Guide guide : mGuide) {
                    if (guide.getUid() == AppSession.getUid2()) {
                        continue;
                    }
                    /**
                     * 直播(旁听)
                     */
                    if (!guide.getPlay_url().getRtmp().isEmpty()) {
                        strList.add(guide.getPlay_url().getRtmp());
                    }
                }
                // A non-empty own push URL means the user speaks: play the other guides and push.
                // Otherwise pushing stops and only the live room's own rtmp stream is played.
                if (!my_push_url.isEmpty()) {
                    getVoiceHelper().setPlayUrls((String[]) strList.toArray(new String[strList.size()]), "");
                    getVoiceHelper().detectPlay();

                    getVoiceHelper().setPushUrl(my_push_url);
                    getVoiceHelper().startPushAsync(null);
                } else {
                    getVoiceHelper().setPushUrl("");
                    getVoiceHelper().stopPush();

                    pushList.add(familyLantaRenBean.getRes().getLive().getLiveroom().getPlay_url().getRtmp());
                    getVoiceHelper().setPlayUrls((String[]) pushList.toArray(new String[pushList.size()]), "");
                    getVoiceHelper().detectPlay();
                }
            }

            // Failures are ignored, so the helper keeps its previous URLs.
            @Override
            public void httpFail(String message, int tag) {

            }
        });
    }

    /**
     * 处理直播状态消息
     * @param event
     */
    public void onLiveStatusMessage(CustomMsgStringBean.MessageDataBean event) {
        LogUtils.log(tag, "get message with "
        + event.family_id + " " + event.live_id + " " + event.stat);
        if (event.family_id <= 0) return;
        // Both stat 1 and 0 reload the room and differ only in the familyLive flag; other stat
        // values are only logged.
        if (event.stat == 1) {
            setFamilyLive(true);
            loadFamilyLantaRen(event.family_id);
        }
        if (event.stat == 0) {
            setFamilyLive(false);
            loadFamilyLantaRen(event.family_id);
        }
    }
    /**
     * Reloads the family room without touching familyLive.
     */
    public void handleFamilyMessage(CustomMsgStringBean.MessageDataBean event) {
        LogUtils.log(tag, "get message with "
                + event.family_id + " " + event.live_id + " " + event.stat);
        if (event.family_id <= 0) return;
        loadFamilyLantaRen(event.family_id);
    }
    public void stopVoiceHelper() {
        getVoiceHelper().stopPlayersIfIdle();
    }
    /**
     * onInit does nothing, so this in effect creates pusher and player.
     */
    public void initFloatingManager() {
        onInit();
        initPushAndPlayer();
        Log.d(tag, "floating manager inited");
    }

    /**
     * The callback runs at most once per grant and is cleared so a later grant does not repeat it;
     * ClickAction(4) is sent either way.
     */
    @Subscribe
    public void onEvent(FloatingPermissionOKBean event) {
        if (grantCallback != null) {
            grantCallback.onGranted();
            grantCallback = null;
        }

        LantaRenManager.getInstance().httpService.ClickAction(4);
    }

    public void onInit() {

    }

    public void onFloatingChanged(boolean shown) {}

    /**
     * Builds an RTMP-mode pusher with 1280x720 landscape encoding and a new player; calling again
     * drops the previous instances.
     */
    public void initPushAndPlayer() {
        pushConfig = new TXLivePushConfig();
        V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;

        pusher = new V2TXLivePusherImpl(BaseApplication.getContext(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720);
        param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape;
        pusher.setVideoQuality(param);

        player = new V2TXLivePlayerImpl(BaseApplication.getContext());
    }
    /**
     * Stops unless ensurePermission confirms runtime and overlay permissions, then fetches the
     * fleet. With status "ok" and a successful game launch, video_open 1 starts the team service
     * with the owner's uid and anything else starts the audio team; other statuses show a toast
     * and failures are ignored.
     */
    public void joinFleet(int fleetId) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (!ensurePermission(activity, PermissionType.PERMISSION_GAME)) {
            return;
        }
        httpService.fleet2Info(fleetId, new HttpCallback() {
            @Override
            public void httpSuccess(String url, int tag) {
                FleetInfoBean boostBean = JsonUtils.fromJson(url, FleetInfoBean.class);
                if ("ok".equals(boostBean.status)) {
                    FleetInfoBean.ResBean res = boostBean.res;
                    int anchorId = res.owner.uid;
                    int videoOpen = res.video_open;
                    boolean anchor;
                    if (videoOpen == 1) {
                        anchor = true;
                    } else {
                        anchor = false;
                    }
                    String open_im_group_id = res.chat_group_id;
                    int game_id = res.game_id;
                    if (AppSession.launchGame(activity, game_id, false, false, 0, "")) {
                        Log.d("dev_sample", "anchorid = " + anchor);
                        if (anchor) {
                            CallUtils.startTeamService(activity, "-----", open_im_group_id, fleetId, anchorId);
                        } else {
                            CallUtils.startAudioTeam(activity, open_im_group_id, fleetId);
                        }
                    }
                } else {
                    ToastUtils2.show("获取车队信息失败");
                }
            }

            @Override
            public void httpFail(String message, int tag) {

            }
        });
    }
    /**
     * Pauses the helper's playback.
     */
    public void startVoiceService() {
        getVoiceHelper().pausePlay();
    }
    /**
     * Resumes the helper's playback.
     */
    public void stopVoiceService() {
        getVoiceHelper().resumePlay();
    }
    /**
     * Applies the remote mute both to the room's sub cloud, created if missing, and to the main
     * cloud.
     */
    public void setRemoteMute(String roomId, String userId, boolean flag) {
        TRTCCloud cloud = getOrCreateCloud(roomId);
        cloud.muteRemoteAudio(userId, flag);
        trtcCloud.muteRemoteAudio(userId, flag);
    }
    public void pushUrls(String[] url) {

        getVoiceHelper().setPlayUrls(url, "");
        getVoiceHelper().detectPlay();
    }
    /**
     * Stops every helper player and then its push.
     */
    public void resetVoiceAndPush(String url) {
        getVoiceHelper().stopPlayers();
        getVoiceHelper().stopPush();
    }
    /**
     * A pusher already reporting 1 from isPushing is left alone; the URL is trimmed before
     * pushing.
     */
    public void startPushUrl(String url, TXCloudVideoView home_player) {
        if (pusher.isPushing() == 1) {
            return;
        }

        pusher.startPush(url.trim());
    }

    /**
     * 推送屏幕画面和麦克风声音
     */
    public void startScreenPush(String url) {
        if (pusher.isPushing() == 1) {
            return;
        }
        // Capture, audio quality and microphone are set up before startPush begins sending.
        pusher.startScreenCapture();
        pusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic);
        pusher.startMicrophone();
        pusher.startPush(url);
    }

    /**
     * Tears down in the reverse order of startScreenPush.
     */
    public void stopPushUrl() {
        pusher.stopScreenCapture();
        pusher.stopMicrophone();
        pusher.stopPush();
    }

    /**
     * Mutes or unmutes the microphone of the screen push (the recording) while it runs.
     */
    public void setRecordMuted(boolean mute) {
        if (mute) {
            pusher.stopMicrophone();
        } else {
            pusher.startMicrophone();
        }
    }

    /**
     * Stops whatever the player is playing.
     */
    public void stopPlay(String url) {
        player.stopPlay();
    }
    public void playStream(String url, boolean autoPush, TXCloudVideoView lantaRenView) {
        player.setRenderView(lantaRenView);
        if (!playUrl.equals(url)) {
            player.stopPlay();
            player.startPlay(url);
        }
        if (player.isPlaying() == 0) {
            player.startPlay(url);
        }
        playUrl = url;
    }
    public void pauseMedia() {
        player.pauseVideo();
        player.pauseAudio();
    }
    public void resumeMedia() {
        player.resumeVideo();
        player.resumeAudio();
    }
    /**
     * Runs on the main thread; null data or event 0 is ignored. 143 enters voice_id as anchor, 145
     * leaves voice_id, 138 and 146 leave chat_group_id, each followed by a voice status refresh;
     * other codes do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MicJoinEventBus event) {
        if (event.data == null || event.event == 0) {
            return;
        }
        String start = event.data.getF_uid();
        String nickname = event.data.nickname;
        String avatar = event.data.avatar;
        String room = event.data.voice_id;
        String uid = AppSession.getUidString();
        switch (event.event) {
            case 143:
                enterRoomAsAnchor(event.data.voice_id);
                GlobalAudioManager.getInstance().fetchVoiceStatus();
                return;
            case 145:
                exitRoom2(event.data.voice_id);
                GlobalAudioManager.getInstance().fetchVoiceStatus();
                return;
            case 138:
            case 146:
                exitRoom2(event.data.chat_group_id);
                GlobalAudioManager.getInstance().fetchVoiceStatus();
                return;
            default:
        }
    }

    /**
     * The mute case unboxes the map's "mute" entry, so it must hold a Boolean.
     */
    @Subscribe
    public void onEvent(LiveObjectEvenBus liveObjectEvenBus) {
        switch (liveObjectEvenBus.getEvenBusEnum()) {
            case Live_EvenBus_Pause_Video:
                player.pauseVideo();
                player.pauseAudio();
                break;
            case Live_EvenBus_Resume_Video:
                player.resumeAudio();
                player.resumeVideo();
                break;
            case Live_EvenBus_Mute_Video:
                if ((Boolean) liveObjectEvenBus.getMap().get("mute")) {
                    player.pauseAudio();
                } else {
                    player.resumeAudio();
                }
                break;
            default:break;
        }
    }

    /**
     * The callback is set first so that a later overlay grant starts the download. If
     * ensurePermission already passes, it is cleared and the download starts now; unknown games
     * are ignored.
     */
    @Subscribe
    public void onEvent(PermisionWithDownloadBus event) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        GameListBean.GameInfo gameInfo = YddApp.findGameById(event.gameId);

        if (gameInfo == null) return;

        setGrantCallback(() -> startGameDownload(event, gameInfo));
        if (ensurePermission(activity, PermissionType.PERMISSION_GAME)) {
            setGrantCallback(null);
            getInstance().setStartUserAndMsgId("" + event.startUser, "");
            GameDownloader.getInstance().startDownload(gameInfo.url, event.msgId, event.gameId, event.startUser, "");
        }
    }

    /**
     * Percent 0 with state 0 sends ClickAction(2); percent 100 with state 3 reports the finished
     * download in two forms and sends ClickAction(7). Other combinations are ignored.
     */
    @Subscribe
    public void onEvent(DownloadBean downloadBean) {
        if (downloadBean.percent == 0 && downloadBean.state == 0) {
            getInstance().httpService.ClickAction(2);
        }
        if (downloadBean.percent == 100 && downloadBean.state == 3) {
            httpService.DownGame(downloadBean.gameId, downloadBean.startUser);
            getInstance().httpService.ClickAction(7);
            httpService.DownGameWithMsg(downloadBean.gameId, 0, downloadBean.startUser, downloadBean.groupId);
        }
    }

    @Subscribe
    public void onEvent(StartFloatEventBus startFloatEventBus) {
        showFloatWindow();
    }

    /**
     * Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JoinFleetInventBus event) {
        joinFleet(event.fleetId);
    }
    /**
     * Missing runtime permissions show the explanation dialog and return false; its buttons run
     * the overlay check, show a toast, or post the real request to the main thread. With
     * permissions granted the result is the overlay check, so true needs both.
     */
    public boolean ensurePermission(Activity activity, PermissionType permissionType) {
        if (!XXPermissions.isGranted(activity, RouteHelper.getPermissionsFor(permissionType))) {
            RouteHelper.requestPermission(activity, permissionType, new RouteHelper.PermissionCallback() {
                @Override
                public void onObtainClick() {
                    startGameIfOverlayGranted(activity);
                }

                @Override
                public void onNotOpenClick() {
                    ToastUtil.toastShortMessage("获取权限失败，该功能不可用");
                }

                @Override
                public void onOpenNowClick() {
                    YddApp.postToMain(() -> requestPermissions(activity, permissionType));
                }
            });
            return false;
        }

        return startGameIfOverlayGranted(activity);
    }

    /**
     * Full grant continues to the overlay check; partial grant or permanent denial opens the
     * settings page, and a plain denial only shows a toast.
     */
    private void requestPermissions(Activity activity, PermissionType permissionType) {
        XXPermissions.with(activity)
                .permission(RouteHelper.getPermissionsFor(permissionType))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAll) {
                        if (isAll) {
                            startGameIfOverlayGranted(activity);
                        } else {
                            ToastUtil.toastShortMessage("部分权限获取失败,请开启相关权限");
                            XXPermissions.startPermissionActivity(activity, permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean isPermanentlyDenied) {
                        if (isPermanentlyDenied) {
                            XXPermissions.startPermissionActivity(activity, deniedPermissions);
                        } else {
                            ToastUtil.toastShortMessage("获取权限失败,该功能不可用");
                        }
                    }
                });
    }

    /**
     * UserId is parsed with Integer.parseInt, so non-numeric text throws; a positive id stores
     * window position 2 before the game launches and the floating service starts.
     */
    @Subscribe
    public void onEvent(StartGameBus startGameBus) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        int userId = Integer.parseInt(startGameBus.UserId);
        if (userId > 0) {
            SharedPrefUtils.putPackageSpValue(BaseApplication.getContext(), FloatingService.pageWindowPosKey, 2);
        }
        AppSession.launchGame(activity, startGameBus.GameId, true, false, userId, startGameBus.groupId);
        CallUtils.startIntentService(activity);
    }

    /**
     * Logging out leaves every room and mic through logoutCleanup.
     */
    @Subscribe
    public void onEvent(ExitLoginEventBus exitLoginEventBus) {
        logoutCleanup();
    }

    @Subscribe
    public void onEvent(CleanMicEventBus cleanMicEventBus) {
        // Leaves every mic with no parameters, and both outcomes are ignored.
        HashMap<String, Object> headerparamMap = new HashMap<>();
        // Uses ApiService with signed empty parameters rather than httpService.
        HttpClient.post(ApiService.getInstance().leaveAllVoice(ApiService.toSignedParams(headerparamMap)), new HttpCallback2() {
            @Override
            public void httpSuccess(String url, int tag) {

            }

            @Override
            public void httpFail(String message, int tag) {

            }
        });
    }

    /**
     * Posts the flag unchanged to EventBus subscribers; logoutCleanup passes 0.
     */
    public void postDestroyServer(int destroyServerOnly) {
        EventBus.getDefault().post(new DestroyServerEventBus(destroyServerOnly));
    }
}
