/*
 * Runs a foreground service that shows a draggable overlay bubble while the user is in a voice
 * room, fleet, family voice channel or live room, and drives the audio and video playback behind
 * it. onStartCommand adds the overlay, posts the foreground notification, reads the room id and
 * fleet id from the intent, and asks the server for the user's voice state. That response picks
 * anchor or audience entry, joins the fleet, and chooses live or family playback from a stored
 * page value. Later changes arrive as EventBus events handled by the onEvent overloads, which
 * mute, leave rooms, switch playback or flash a short message on the bubble. orderId, fleetId,
 * userVoiceInfo, faceUrl and playUrl are shared across these steps, and the playback helpers
 * return early until the voice-state response has been stored.
 */
package com.draravia.fruit.im.window;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.commlib.bean.MsgServerWinEventBus;
import com.draravia.commlib.utils.ImageLoader2;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.fruit.bean.DestroyServerEventBus;
import com.draravia.fruit.bean.FamilySwitchLiveEventBus;
import com.draravia.fruit.bean.FamilyLantaRenBean;
import com.draravia.fruit.bean.FleetInfo2Model;
import com.draravia.fruit.bean.LiveVideoParamBus;
import com.draravia.fruit.bean.MecallAudioWinEventBus;
import com.draravia.fruit.bean.MecallWinEventBus;
import com.draravia.fruit.bean.UserLiveRoomBean;
import com.draravia.fruit.eventbus.MicJoinEventBus;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.im.window.model.UserVoiceFL;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.bean.StartGameBus;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import callback.HttpCallback2;
import callback.HttpClient;

import app.popup.LantaRenManager;

import app.json.JsonUtils;

import app.network.ApiService;

import app.ui.AppSession;

import app.activity.ActivityStackManager;

import app.ringing.CallWaitingAlert;

import log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class FloatingService extends Service {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatingView;
    private ImageView avatarView;
    public static final String TAG = "zhujian";
    /**
     * Set on lift-off when the finger ended at least one pixel away from where it went down;
     * onTouch returns it so that a drag is not also delivered as a click.
     */
    private boolean moved;
    private int touchDownX;
    private int touchDownY;
    private int touchUpX;
    private int touchUpY;

    private ImageView micIcon;
    /**
     * Bound to the looper of the thread that builds the service, which for a Service is the main
     * thread; showMessage uses it to hide the text after a delay.
     */
    private Handler handler = new Handler();
    private TXLivePlayer livePlayer;
    private RelativeLayout playerLayout;
    private TXCloudVideoView videoView;
    private RadiusTextView messageText;
    /**
     * Last voice-state response from loadLiveData; it is null until that response arrives, and the
     * playback helpers return early while it is null.
     */
    private UserVoiceFL userVoiceInfo;
    /**
     * Only built when onStartCommand gets a non-null intent; joinFleet changes the title through
     * it and checks it for null first.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Family voice stream address saved by playFamilyAudio and later passed to resetVoiceAndPush
     * by stopNoMicVoice.
     */
    private String playUrl;
    /**
     * Live-room stream address last handed to playStream; stopFacePlayback stops the stream by
     * this value.
     */
    private String faceUrl;
    /**
     * Room id used to enter, mute and destroy the voice room; it is set from the start intent and
     * overwritten by the fleet's chat group id in loadLiveData.
     */
    private String orderId;
    private TRTCCloud trtcCloud;
    /**
     * 0 means no fleet; the call events reach clearState only while it is 0.
     */
    private int fleetId;
    /**
     * Guards against entering the room twice; isEnterRoom(boolean) sets it, exitRoom and each
     * onStartCommand with an intent clear it, and setMicMute does nothing while it is false.
     */
    private boolean isEnterRoom;
    private boolean isMicOpen;
    /**
     * Static so other classes can read it without binding; it is set when onStartCommand receives
     * an intent.
     */
    public static boolean isRunning;
    /**
     * Form type passed to StatusClient.updateFormInfo together with a chat group id.
     */
    private final String groupType = "group";
    private boolean audioJoined;
    private boolean microphoneEnabled = true;

    /**
     * Shared-preference key read by loadLiveData; a stored 5 leads to live playback and 4 to
     * family voice.
     */
    public static String pageWindowPosKey = "page_window_pos";
    /** Preference key of the floating window's mode; a 1:1 chat leaving with its mic-link on stores 2. */
    public static final String KEY_FLOAT_MODE = "float_mode";
    /**
     * Intent extra keys: onStartCommand reads the group id as a string and the fleet id as an int
     * that defaults to 0.
     */
    public static String groupIdKey = "group_id";
    public static String fleetIdKey = "fleet_id";
    public static String anchorIdKey = "anchor_id";

    private boolean mMicOn = false;
    private boolean mHomeButtonPressed;
    /**
     * True while floatingView is attached to the WindowManager; it stops createFloatingView from
     * adding a second window and keeps onDestroy from removing a view that is not attached.
     */
    private boolean mViewAdded = false;

    /**
     * Binder handed to bound clients in the same process so they can call this instance's public
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public FloatingService getService() {
            return FloatingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Registers for EventBus and prepares the overlay window parameters; the view itself is
     * inflated later, in createFloatingView.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "FloatingService : onCreate");
        // 注册事件总线
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when the same subscriber is registered twice, and the isRegistered
            // check around this call prevents that.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        context = this;
        // 初始化WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // 设置浮动窗口参数
        layoutParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, while older
        // releases use TYPE_SYSTEM_ALERT; both need the draw-over-apps permission that
        // createFloatingView checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;

        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner, so the
        // bubble starts 120 px to the right and 220 px down.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // NOT_FOCUSABLE leaves key input with the app underneath; NOT_TOUCH_MODAL lets touches
        // outside the bubble reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 120;
        layoutParams.y = 220;

    }


    /**
     * Teardown stops event delivery first, so no handler runs against the removed view, then
     * detaches the window, stops both kinds of playback, removes the notification, leaves the room
     * and resets the status client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "FloatingService : onDestroy");
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // removeView on a view that is not attached throws, so the view is only removed while
        // mViewAdded is true.
        if (floatingView != null && mViewAdded) {
            mViewAdded = false;
            windowManager.removeView(floatingView);
        }
        stopFacePlayback();
        stopNoMicVoice();

        CallWaitingAlert.stopCallWaiting();

        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
        exitRoom();

        // Marks the user as out of a game and resets the heartbeat state held by StatusClient.
        StatusClient.getInstance().setInGame(0);
        // 重置
        StatusClient.resetHeartbeat();
    }

    /**
     * Drags the bubble by moving layoutParams with the finger, and tells drags apart from taps so
     * that only taps reach the click listener.
     */
    public class FloatingTouchListener implements View.OnTouchListener {
        private int lastRawX;
        private int lastRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Screen point, compared with the lift-off point to decide whether this
                    // was a drag.
                    touchDownX = (int) event.getRawX();
                    touchDownY = (int) event.getRawY();
                    moved = false;
                    // 记录初始触摸点相对于屏幕的坐标
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                // Moves by the change since the previous event, not since touch-down: from
                // lastRawX 400 to 415 the window x grows by 15, and 415 becomes the new reference.
                case MotionEvent.ACTION_MOVE:
                    // 计算移动距离
                    {
                        int currentRawX = (int) event.getRawX();
                        int currentRawY = (int) event.getRawY();
                        int deltaX = currentRawX - lastRawX;
                        int deltaY = currentRawY - lastRawY;

                        lastRawX = currentRawX;
                        lastRawY = currentRawY;

                        // 更新 layoutParams 的位置
                        layoutParams.x += deltaX;
                        layoutParams.y += deltaY;

                        // 更新浮动窗口的位置
                        windowManager.updateViewLayout(view, layoutParams);
                        break;
                    }

                case MotionEvent.ACTION_UP:

                    // 记录拖动结束位置
                    touchUpX = (int) event.getRawX();
                    touchUpY = (int) event.getRawY();

                    // Any change of one pixel or more counts as a drag: down at (300, 500) and up
                    // at (300, 501) sets moved.
                    if (Math.abs(touchDownX - touchUpX) >= 1 || Math.abs(touchDownY - touchUpY) >= 1) {
                        moved = true;
                    }
                    break;

            }
            // Returns false on down and during moves, so the view's own touch handling still
            // tracks the press; returning true on a lift-off after a drag hides that up event from
            // it, so the click listener does not fire.
            return moved;
        }
    }

    /**
     * 移除浮动窗口
     */
    public void removeFloatingView() {
        // Clears mViewAdded so that a later createFloatingView adds the bubble again.
        if (floatingView != null) {
            mViewAdded = false;
            windowManager.removeView(floatingView);
        }
    }

    /**
     * Handles voice-room notices only when the event carries message data. The codes with a
     * message show that text on the bubble, the remaining listed code leaves the room named by
     * voice_id, and each then calls clearState; 0 and unlisted codes are ignored.
     */
    @Subscribe
    public void onEvent(MicJoinEventBus mjEVent) {
        CustomMsgStringBean.MessageDataBean messageDataBean = mjEVent.data;
        if (messageDataBean != null) {

            int event = mjEVent.event;
            String roomId = messageDataBean.voice_id;
            if (event != 0) {
                switch (event) {
                    case 138://"车队已解散";
                        showMessage("车队已解散");
                        clearState();
                        break;
                    /*
                    房间自己退出
                     */
                    case 146:
                        showMessage("你已离开房间");
                        clearState();
                        break;
                    case 145:
                        LantaRenManager.getInstance().exitRoom2(roomId);
                        clearState();
                        break;
                }
            }
        }
    }

    /**
     * State 1 mutes or unmutes the target user through the room manager, state 2 reports the
     * target user id when it is not empty, and states 2 and 3 call clearState only when no fleet
     * is active (fleetId 0).
     */
    @Subscribe
    public void onEvent(MecallWinEventBus mcEvent) {
        if (mcEvent == null) {
            return;
        }

        int callState = mcEvent.getCallState();
        switch (callState) {
            case 1:
                LantaRenManager.getInstance().setRoomMute(mcEvent.getToUserId(), mcEvent.IsForbidden());
                break;
            case 2:
                if (!mcEvent.getToUserId().equals(""))
                    reportCallUid(mcEvent.getToUserId());
                if (fleetId == 0) {
                    clearState();
                }
                break;
            case 3:
                if (fleetId == 0) {
                    clearState();
                }
                break;
        }
    }

    /**
     * State 1 mutes this user's own microphone, which is ignored unless a room was entered. State
     * 2 leaves the room. State 3 re-posts the game id and uid as a StartGameBus with an empty
     * third argument for other subscribers. State 4 mutes or unmutes one user in the room held in
     * orderId.
     */
    @Subscribe
    public void onEvent(MecallAudioWinEventBus mcEvent) {
        if (mcEvent == null) {
            return;
        }

        int callState = mcEvent.getCallState();
        switch (callState) {
            case 1:
                setMicMute(mcEvent.IsForbidden());
                break;
            case 2:
                exitRoom();
                // 恢复默认
                clearState();
                break;
            case 3:
                org.greenrobot.eventbus.EventBus.getDefault().post(
                        new StartGameBus(
                                mcEvent.getGameId(),
                                mcEvent.getUid(),"")
                );
                break;
            case 4:
                LantaRenManager.getInstance().setRemoteMute(orderId,mcEvent.getUid(), mcEvent.IsForbidden());
        }
    }

    /**
     * States 1 and 2 call clearState; state 0 stops the service, which runs the teardown in
     * onDestroy; other values are only logged.
     */
    @Subscribe
    public void onEvent(DestroyServerEventBus beBus) {
        Log.d(TAG, "销毁：" + beBus.getCallState());
        if (beBus.getCallState() == 2) {
            clearState();
        } else if (beBus.getCallState() == 1) {
            clearState();
        } else if (beBus.getCallState() == 0) {
            stopSelf();
        }
    }

    /**
     * A message equal to the fixed text checked here is dropped before any display.
     */
    @Subscribe
    public void onEvent(MsgServerWinEventBus evBus) {
        if (evBus.getMsg().equals("最近玩过")) {
            return;
        }

        // State 2 prefixes the message with the sender's nickname through showUserMessage; every
        // other state renders the message as HTML and skips empty strings.
        switch (evBus.getCallState()) {
            case 2:
                showUserMessage(evBus.getUid(), evBus.getMsg());
                break;
            default:
                if (!evBus.getMsg().equals("")) {
                    showMessage(Html.fromHtml(evBus.getMsg()));
                }
                break;
        }
    }

    /**
     * A stream reporting both width and height as 0 is played as sound only, with no video view;
     * any other size is ignored by this handler.
     */
    @Subscribe
    public void onEvent(LiveVideoParamBus videoParamBus) {
        if (videoParamBus.Height == 0 && videoParamBus.Width == 0) {//纯音频直播
            playLiveAudio();
        }
    }

    /**
     * 切换家族语音(4)与直播(5)时调整播放
     */
    @Subscribe
    public void onEvent(FamilySwitchLiveEventBus switchEvent) {
        // Both states treat position 4 the same way (stop the live stream, start family audio) and
        // position 5 the same way (stop family voice, reload the live stream). Only state 2
        // handles other positions: it stops family voice when the user has a non-zero family id
        // and voice_tp is not 6, and returns while userVoiceInfo is null.
        switch (switchEvent.getState()) {
            case 1:
                if (switchEvent.getPos() == 4) {
                    stopFacePlayback();
                    playFamilyAudio();
                } else if (switchEvent.getPos() == 5) {
                    stopNoMicVoice();
                    refreshLiveStream();
                }
                break;
            case 2:
                if (switchEvent.getPos() == 4) {
                    stopFacePlayback();
                    playFamilyAudio();
                } else if (switchEvent.getPos() == 5) {
                    refreshLiveStream();
                    stopNoMicVoice();
                } else {
                    if (userVoiceInfo == null) {
                        return;
                    }
                    if (userVoiceInfo.getRes().getFamily().getFamily_id() != 0 && userVoiceInfo.getRes().getVoice_tp() != 6) {
                        stopNoMicVoice();
                    }
                }
                break;
        }
    }

    /**
     * Runs for each start request; the overlay and the voice-state request go ahead even with a
     * null intent, while the notification, foreground state and intent extras need one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: 服务运行");
        // A repeated start adds no second window, because createFloatingView returns once
        // mViewAdded is set.
        createFloatingView();
        loadLiveData();
        if (intent != null) {
            // 状态栏显示通知
            PendingIntent pendindIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist from Android O onward; creating one again with the same id keeps a
            // single channel, so repeating this on each start leaves one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.fruitgarden.qiqiwan";
                String channelName = "Channel One";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.enableLights(true);
                channel.setShowBadge(true);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                manager.createNotificationChannel(channel);
                notificationBuilder = new NotificationCompat.Builder(this, channelId);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
            }

            // The builder is kept in a field so that joinFleet can later replace the title and
            // rebuild the notification.
            notificationBuilder.setContentTitle("正在房间中")
                    .setContentText("悬浮球正在使用中")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon_samll_qiqiwang)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                    .setContentIntent(pendindIntent)
                    .build();
            // Id 2 is reused by the notify call in joinFleet, which replaces this notification
            // instead of adding a second one.
            startForeground(2, notificationBuilder.build());

            // Clearing the flag lets the next voice-state response enter the room again.
            isEnterRoom = false;
            isRunning = true;

            // These extras are read after the loadLiveData request was sent; when its response has
            // a fleet, it overwrites both values.
            orderId = intent.getStringExtra(groupIdKey);
            fleetId = intent.getIntExtra(fleetIdKey, 0);
            Log.d(TAG, "mOrderId: " + orderId + "fleetId: " + fleetId);
            if (orderId != null && !orderId.equals("")) {
            }
        } else {
            Log.d(TAG, "intent为空");
        }
        // The base implementation asks the system to recreate the service after it is killed, and
        // such a restart can deliver a null intent, which the else branch above only logs.
        return super.onStartCommand(intent, flags, startId);
    }



    //获取设备上面的home包名
    private List<String> getHomePackages() {
        List<String> names = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resolveInfo)
            names.add(info.activityInfo.packageName);
        return names;
    }

    //当前前台是否为桌面
    private boolean isHome() {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
                .getRunningTasks(1);
        return getHomePackages().contains(runningTasks.get(0).topActivity.getPackageName());
    }

    /**
     * Enters the voice room in orderId as anchor or audience, once until exitRoom clears the flag;
     * the flag is set before the manager call, so any repeat call returns early.
     */
    private void isEnterRoom(boolean isAnchor) {
        if (isEnterRoom) {
            LogUtils.debug("GamePlayActivity", "isEnterRoom");
            return;
        }
        isEnterRoom = true;

        if (isAnchor) {
            LantaRenManager.getInstance().enterRoomAsAnchor(orderId);
        } else {
            LantaRenManager.getInstance().enterRoomAsAudience(orderId);
        }
        audioJoined = true;
    }


    /**
     * Returns unless a room was entered, so repeated calls do no harm; otherwise it clears the
     * flag and destroys the room for orderId. Both onDestroy and the audio call event with state 2
     * call it.
     */
    public void exitRoom() {
        LogUtils.debug(TAG, "exitRoom");
        if (!isEnterRoom) {
            return;
        }

        isEnterRoom = false;
        LantaRenManager.getInstance().destroyRoomCloud(orderId);
    }

    /**
     * Does nothing before createFloatingView has found the text view, which never happens without
     * the overlay permission. Otherwise it shows the text and hides it 2000 ms later on the
     * handler's thread.
     */
    private void showMessage(CharSequence msg) {
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(msg);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageText.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    /**
     * Looks up the sender's profile through the IM friendship manager and shows the message only
     * when exactly one profile comes back: nickname X and message hi display as a colored "[X] "
     * followed by hi. Lookup errors are ignored.
     */
    public void showUserMessage(String uid, String msg) {
        List<String> uidList = new ArrayList<>();
        uidList.add(uid);
        TIMFriendshipManager.getInstance().getUsersProfile(uidList, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                if (timUserProfiles != null && timUserProfiles.size() == 1) {
                    Spanned message = Html.fromHtml("<font color='#5BE6FF'>[" + timUserProfiles.get(0).getNickName() + "] </font>" + msg);
                    showMessage(message);
                }
            }
        });

    }

    /**
     * Sends an empty JSON body to fetch the user's current voice state; with an ok status the
     * response is stored in userVoiceInfo before any later step, because the playback helpers read
     * it.
     */
    private void loadLiveData() {
        Map<String, Object> params = new HashMap<>();
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().getUserVoiceStat2(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                Log.d(TAG, "---initLiveData---" + s);
                userVoiceInfo = JsonUtils.fromJson(s, UserVoiceFL.class);
                if (!userVoiceInfo.getStatus().equals("ok")) {
                    return;
                }
                // A non-zero fleet id switches the service to that fleet's chat group: the owner,
                // or a user whose voice_tp is 2, enters as anchor and anyone else as audience;
                // then the fleet details are fetched and the mic icon is shown.
                if (userVoiceInfo.getRes().getFleet().getFleet_id() != 0) {

                    orderId = userVoiceInfo.getRes().getFleet().getChat_group_id();
                    fleetId = userVoiceInfo.getRes().getFleet().getFleet_id();
                    if (String.valueOf(userVoiceInfo.getRes().getFleet().getOwner()).equals(AppSession.getUidString())) {
                        isEnterRoom(true);
                    } else if (userVoiceInfo.getRes().getVoice_tp() == 2) {
                        isEnterRoom(true);
                    } else {
                        isEnterRoom(false);
                    }
                    joinFleet(fleetId);
                    micIcon.setVisibility(View.VISIBLE);
                }
                // The live room is joined whether or not there is a fleet.
                joinMasterRoom(userVoiceInfo.getRes().getLive().getLive_id());
                // Reading the stored page value needs a Context, taken from the top activity, so
                // with no activity no playback starts. Page 5 stops family voice and loads the
                // live stream, page 4 stops the live stream and plays family audio, and other
                // values start nothing.
                if (ActivityStackManager.getInstance().getTopActivity() != null) {

                    int page = (int) SharedPrefUtils.getPackageSpValue(ActivityStackManager.getInstance().getTopActivity(), pageWindowPosKey, 0);
                    Log.d(TAG, "page" + page);

                    if (page == 5) {
                        stopNoMicVoice();

                        refreshLiveStream();
                    } else if (page == 4) {//4 表示在家族
                        stopFacePlayback();
                        playFamilyAudio();
                    }
                }
            }

            @Override
            public void httpFail(String s, int i) {
            }
        });
    }

    /**
     * Passes the flag to setRoomMute for the room in orderId, and only after a room has been
     * entered.
     */
    public void setMicMute(boolean enable) {
        if (!isEnterRoom)
            return;

        LantaRenManager.getInstance().setRoomMute(orderId, enable);
    }

    /**
     * Starts DialogFloatingService with an empty media type, and only when overlays are allowed on
     * Android M or later; otherwise nothing happens.
     */
    public void startDialogFloating() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, DialogFloatingService.class);
            intent.putExtra(DialogFloatingService.mediaTypeKey, "");
            startService(intent);
        }
    }



    /**
     * Needs the overlay permission on Android M or later; without it no view is created and the
     * view fields stay null, which showMessage and the playback helpers check for. The bubble
     * first shows the session user's avatar, which is later replaced by the fleet owner's or
     * family avatar.
     */
    public void createFloatingView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            // 创建浮动窗口视图
            if (mViewAdded) return;
            floatingView = LayoutInflater.from(this).inflate(R.layout.layout_window_player, null);
            avatarView = floatingView.findViewById(R.id.xuan_f_id);
            playerLayout = floatingView.findViewById(R.id.player_layout);
            videoView = floatingView.findViewById(R.id.xf_live_view);
            messageText = floatingView.findViewById(R.id.player_msg_text);
            micIcon = floatingView.findViewById(R.id.xuan_mic_id);

            ImageLoader2.displayImage(avatarView, AppSession.getAvatarUrl(), R.drawable.head_portrait, R.drawable.head_portrait, -1);


            // 添加视图
            windowManager.addView(floatingView, layoutParams);
            // Set right after addView, so the early return above stops a second window on the next
            // start.
            mViewAdded = true;
            // 设置触摸事件监听器
            floatingView.setOnTouchListener(new FloatingTouchListener());
            // Taps that are not drags open the dialog overlay, but only while ActivityStackManager
            // reports a top activity.
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityStackManager.getInstance().getTopActivity() != null) {
                        startDialogFloating();
                    } else {
                        Log.d(TAG,"d==null");
                    }
                }
            });
        }
    }


    /**
     * Shows the video view, then fetches the live room for the stored live id and reports its chat
     * group id to StatusClient before choosing how to play it.
     */
    private void refreshLiveStream() {
        if (videoView == null && playerLayout == null) {
            return;
        }

        if (userVoiceInfo == null) {
            return;
        }

        videoView.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<>();
        params.put("live_id", userVoiceInfo.getRes().getLive().getLive_id());
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().getMasterLiveRoom3(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                UserLiveRoomBean liveStream = JsonUtils.fromJson(s, UserLiveRoomBean.class);
                if (!liveStream.getStatus().equals("ok")) {
                    return;
                }

                if (liveStream.getRes().getLive() != null) {
                    StatusClient.getInstance().updateFormInfo(groupType, liveStream.getRes().getLive().getChat_group_id());
                }

                // Chooses playback from the have_face, have_voice and have_game flags. All three
                // 0, or face 0 voice 0 game 1, shows the avatar layout. Face 0 voice 1 plays sound
                // with no view. Any other mix, such as face 1, resumes media and plays the stream
                // into videoView.
                if (liveStream.getRes().getLive().getLiveroom().getHave_face() == 0 && liveStream.getRes().getLive().getLiveroom().getHave_voice() == 0 && liveStream.getRes().getLive().getLiveroom().getHave_game() == 0) {
                    videoView.setVisibility(View.GONE);
                    playerLayout.setVisibility(View.VISIBLE);

                } else if (liveStream.getRes().getLive().getLiveroom().getHave_face() == 0 && liveStream.getRes().getLive().getLiveroom().getHave_voice() == 1) {
                    videoView.setVisibility(View.GONE);
                    playerLayout.setVisibility(View.VISIBLE);

                    // 仅播放声音
                    faceUrl = liveStream.getRes().getLive().getLiveroom().getFace_url().getRtmp();
                    LantaRenManager.getInstance().playStream(faceUrl, true, null);
                } else if (liveStream.getRes().getLive().getLiveroom().getHave_face() == 0 && liveStream.getRes().getLive().getLiveroom().getHave_voice() == 0 && liveStream.getRes().getLive().getLiveroom().getHave_game() == 1) {
                    videoView.setVisibility(View.GONE);
                    playerLayout.setVisibility(View.VISIBLE);
                } else {
                    // 在悬浮窗中播放视频
                    faceUrl = liveStream.getRes().getLive().getLiveroom().getFace_url().getRtmp();
                    LantaRenManager.getInstance().resumeMedia();
                    LantaRenManager.getInstance().playStream(faceUrl, true, videoView);
                }
            }

            @Override
            public void httpFail(String s, int i) {

            }
        });
    }

    /**
     * Keeps the avatar layout showing and plays the live room's stream with no video view,
     * whatever flags the room reports.
     */
    private void playLiveAudio() {
        if (videoView == null && playerLayout == null) {
            return;
        }

        if (userVoiceInfo == null) {
            return;
        }

        videoView.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("live_id", userVoiceInfo.getRes().getLive().getLive_id());
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().getMasterLiveRoom3(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                UserLiveRoomBean liveStream = JsonUtils.fromJson(s, UserLiveRoomBean.class);
                if (!liveStream.getStatus().equals("ok")) {
                    return;
                }

                faceUrl = liveStream.getRes().getLive().getLiveroom().getFace_url().getRtmp();
                LantaRenManager.getInstance().playStream(faceUrl, true, null);
            }

            @Override
            public void httpFail(String s, int i) {

            }
        });
    }

    /**
     * Fetches the family voice room for the stored family id, reports its chat group to
     * StatusClient, shows the family avatar and saves the room's play URL in playUrl.
     */
    private void playFamilyAudio() {
        if (videoView == null && playerLayout == null) {
            return;
        }

        if (userVoiceInfo == null) {
            return;
        }

        videoView.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("family_id", userVoiceInfo.getRes().getFamily().getFamily_id());
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().getFamilyLantaRen3(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                FamilyLantaRenBean familyInfo = JsonUtils.fromJson(s, FamilyLantaRenBean.class);
                if (!familyInfo.getStatus().equals("ok")) {
                    return;
                }

                if (familyInfo.getRes().getLive() != null) {
                    StatusClient.getInstance().updateFormInfo(groupType, familyInfo.getRes().getLive().getChat_group_id());
                }

                ImageLoader2.displayImage(avatarView, familyInfo.getRes().getFamily().getAvatar(), R.drawable.head_portrait, R.drawable.head_portrait, -1);
                List<String> urls = new ArrayList<>();
                playUrl = familyInfo.getRes().getLive().getLiveroom().getPlay_url().getRtmp();
                urls.add(playUrl);
                // A current user found in the guide list (uid above 0 and equal to the session
                // uid) returns here, so the URL is saved but not pushed; otherwise the single URL
                // is pushed to the manager.
                for (int n = 0; n < familyInfo.getRes().getLive().getGuide().size(); n++) {
                    if (familyInfo.getRes().getLive().getGuide().get(n).getUid() > 0 && familyInfo.getRes().getLive().getGuide().get(n).getUid() == AppSession.getUid2()) {
                        return;
                    }
                }
                LantaRenManager.getInstance().pushUrls(urls.toArray(new String[urls.size()]));
            }

            @Override
            public void httpFail(String s, int i) {

            }
        });
    }

    /**
     * Stops the last live stream if one was started, even before the views exist, then returns the
     * bubble to the avatar layout.
     */
    private void stopFacePlayback() {
        if (faceUrl != null) {
            LantaRenManager.getInstance().stopPlay(faceUrl);
        }

        if (videoView == null || playerLayout == null) {
            return;
        }

        videoView.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
    }


    private void clearState() {

    }

    private void stopVoicePlayback() {
        if (playUrl != null) {
            LantaRenManager.getInstance().resetVoiceAndPush(playUrl);
        }

        if (videoView == null && playerLayout == null) {
            return;
        }

        videoView.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
    }

    private void stopVoice() {
        if (playUrl != null) {
            LantaRenManager.getInstance().resetVoiceAndPush(playUrl);
        }
    }

    /**
     * 进入直播房间
     */
    private void joinMasterRoom(int liveId) {
        // Tells the server that the user joined the live room; the response is only logged and
        // failures are ignored.
        Map<String, Object> params = new HashMap<>();
        params.put("live_id", liveId);
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().joinMasterRoom(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                Log.d(TAG, "---JoinMasterRoom---" + s);
            }

            @Override
            public void httpFail(String s, int i) {

            }
        });
    }

    private void leaveMasterRoom(int liveId) {
        Map<String, Object> params = new HashMap<>();
        params.put("live_id", liveId);
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().leaveMasterRoom(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                Log.d(TAG, "---LeaveMasterRoom---" + s);
            }

            @Override
            public void httpFail(String s, int i) {

            }
        });
    }

    /**
     * 上报通话用户
     */
    private void reportCallUid(String toUserId) {
        // Sends the other party's uid as t_uid; the reply is not used.
        Map<String, Object> params = new HashMap<>();
        params.put("t_uid", toUserId);
        HttpClient.request(ApiService.getInstance().getUserMicStat(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
            }

            @Override
            public void httpFail(String s, int i) {
            }
        });
    }

    // 同步状态
    private void syncStatus() {
        Map<String, Object> params = new HashMap<>();
        HttpClient.request(ApiService.getInstance().getUserVoiceStat2(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
            }

            @Override
            public void httpFail(String s, int i) {
            }
        });
    }

    /**
     * On success the notification title becomes the fleet name and is posted again under id 2,
     * replacing the foreground notification, and the bubble shows the fleet owner's avatar; a
     * failure only shows a toast.
     */
    private void joinFleet(int fleetId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fleet_id", fleetId);
        HttpClient.request(ApiService.getInstance().getFleet2Info(ApiService.mapBody(params)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                FleetInfo2Model infoModel = JsonUtils.fromJson(s, FleetInfo2Model.class);
                // 通知标题显示车队名称
                if (notificationBuilder != null) {
                    notificationBuilder.setContentTitle(infoModel.getRes().getName());
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2, notificationBuilder.build());
                }

                ImageLoader2.displayImage(avatarView, infoModel.getRes().getOwner().getAvatar(), R.drawable.head_portrait, R.drawable.head_portrait, -1);

            }

            @Override
            public void httpFail(String s, int i) {
                ToastUtil.toastShortMessage("请求失败，无法加入对方车队");
            }
        });
    }

    /**
     * Fetches the family room again to decide whether to stop family voice: a user in the guide
     * list keeps it, and anyone else has playUrl reset through the manager once the response
     * arrives, not right away.
     */
    private void stopNoMicVoice() {
        Log.d(TAG, "StopNoMicVoiceFamily");
        if (userVoiceInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("family_id", userVoiceInfo.getRes().getFamily().getFamily_id());
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().getFamilyLantaRen3(ApiService.jsonBody(json)), new HttpCallback2() {
            @Override
            public void httpSuccess(String s, int i) {
                FamilyLantaRenBean familyInfo = JsonUtils.fromJson(s, FamilyLantaRenBean.class);
                if (!familyInfo.getStatus().equals("ok")) {
                    return;
                }

                for (int n = 0; n < familyInfo.getRes().getLive().getGuide().size(); n++) {
                    if (familyInfo.getRes().getLive().getGuide().get(n).getUid() > 0 && familyInfo.getRes().getLive().getGuide().get(n).getUid() == AppSession.getUid2()) {
                        Log.d(TAG, "return" + familyInfo.getRes().getLive().getGuide().get(n).getUid());
                        return;
                    }
                }
                Log.d(TAG, "CloseLiveVoice" + playUrl);
                LantaRenManager.getInstance().resetVoiceAndPush(playUrl);
            }

            @Override
            public void httpFail(String s, int i) {

            }
        });
    }

}
