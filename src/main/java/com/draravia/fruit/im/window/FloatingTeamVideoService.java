/*
 * Runs a draggable floating video window for a team room and joins a TRTC room from a started
 * foreground service. onStartCommand first adds the overlay view, then posts a foreground
 * notification, requests the fleet name for its title, and enters the room. It enters as anchor
 * when the intent's anchor id equals the current uid, and as viewer otherwise; both paths render
 * into videoView, which exists only once showFloatingWindow has added the view. EventBus events
 * can show a short in-window message or stop the service. onDestroy leaves the room, resets call
 * and status state and removes the window.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.draravia.fruit.bean.DestroyServerEventBus;
import com.draravia.fruit.bean.FleetInfo2Model;
import com.draravia.fruit.bean.MecallAudioWinEventBus;
import com.draravia.fruit.bean.MecallWinEventBus;
import com.draravia.fruit.eventbus.MicJoinEventBus;
import com.draravia.fruit.im.chat.ChatActivity;
import com.draravia.fruit.im.main.MainActivity;
import com.draravia.fruit.socket.StatusClient;
import com.draravia.ydd.R;
import com.tencent.qcloud.tim.uikit.bean.CustomMsgStringBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import callback.HttpCallback2;
import callback.HttpClient;

import app.network.ApiService;

import app.json.JsonUtils;

import app.ui.AppSession;

import session.UserSession;

import app.call.CallUtils;

import app.popup.LantaRenManager;

import app.activity.ActivityStackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FloatingTeamVideoService extends Service {

    public static final String TAG = "FloatingTeamVideoService";

    public static boolean running = false;
    // 声明悬浮球控件
    public View floatView;
    /**
     * Guards against adding floatView to the WindowManager twice; removeFloatView and onDestroy
     * clear it.
     */
    public boolean windowAdded = false;
    // 记录按下，抬起时X，Y的坐标，来判断用户是算滑动还是触动
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /**
     * Set on touch up when the finger moved; the drag listener returns it, which decides whether
     * the click handler runs.
     */
    public boolean touchMoved;
    //第一次点击时间
    public long lastTapTime = 0;

    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public TXCloudVideoView videoView;
    public RadiusTextView messageText;
    /**
     * Created on the thread that constructs the service, the main thread, so the delayed hide in
     * showMessage runs on the UI thread.
     */
    public Handler handler = new Handler();
    public Context context;
    /**
     * Kept after start so that later mute events can target the same room.
     */
    public String roomId = "";
    /**
     * Held in a field so the fleet request's success callback can set the title on it.
     */
    public NotificationCompat.Builder notificationBuilder;
    /**
     * The shared TRTC instance is taken in onCreate; exitTrtcRoom sets this field to null.
     */
    public TRTCCloud trtcCloud;


    @Override
    public IBinder onBind(Intent intent) {

        return new FloatingBinder();
    }

    /**
     * Stops local audio and preview, then leaves the room and detaches the listener so no more
     * TRTC callbacks reach this service. Because the field is nulled afterwards, a second call
     * does nothing.
     */
    public void exitTrtcRoom(){
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if an object registers twice, so registration is checked first.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        context = this;

        trtcCloud = TRTCCloud.sharedInstance(getApplicationContext());

        Log.d("devuser", "onCreate : FloatingTeamVideoService");

        // 赋值WindowManager &LayoutParam.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // One params object serves the first addView and every later drag update, so the window's
        // position lives in its x and y fields.
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置效果为背景透明.
        layoutParams.format = PixelFormat.RGBA_8888;

        // With TOP|LEFT gravity, x and y are pixel offsets from the top-left corner, which lets
        // the drag code add raw finger deltas to them directly.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // 设置flags.不可聚焦及不可使用按钮对悬浮窗进行操控.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 设置悬浮窗的长得宽
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.x = 540;
        // The window starts 540 px from the left and 960 px from the top.
        layoutParams.y = 960;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Passing true also removes the foreground notification.
        stopForeground(true);
        Log.d("devuser", "tV: onDestroy");
        CallUtils.serviceType = 0;
        windowAdded = false;
        exitTrtcRoom();
        StatusClient.getInstance().setInGame(0);
        StatusClient.resetHeartbeat();
        // The floating view is removed last, after the room has been left and the status client
        // reset.
        removeFloatView();
    }

    @Subscribe
    public void onEvent(MecallWinEventBus win) {
        if (win == null) {
            return;
        }
        win.getCallState();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The window is shown even when the intent is null, so videoView is set before any room
        // entry that depends on it.
        showFloatingWindow();

        // The foreground notification, fleet lookup and room entry all need the intent extras, so
        // they run only when an intent arrived.
        if (intent != null) {

            Intent notificationIntent = new Intent(this, MainActivity.class);
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; tapping the
            // notification opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            //Android-O以上需要调用此方法。


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "com.draravia.qiqiwan";
                String CHANNEL_ONE_NAME = "Channel One";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                        CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableLights(true);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // Creating a channel whose id already exists does not add a duplicate, so
                // repeating this on each start is harmless.
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new NotificationCompat.Builder(this).setChannelId(CHANNEL_ONE_ID);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
            }

            // 构造通知的 内容:标题、文本、...
            notificationBuilder.setContentTitle("正在房间中")
                    .setContentText("悬浮球正在使用中")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.icon_msg_not_samll)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.icon))
                    .setContentIntent(pendingIntent)
                    .build();

            // Promotes the service to the foreground with notification id 4, which keeps it
            // running while the overlay is up.
            startForeground(4, notificationBuilder.build());

            roomId = intent.getStringExtra(FloatingService.groupIdKey);
            // A missing anchor extra reads as 0, and a missing fleet extra passes 0 to
            // fetchFleetTitle.
            int anchorId = intent.getIntExtra(FloatingService.anchorIdKey, 0);

            fetchFleetTitle(intent.getIntExtra(FloatingService.fleetIdKey, 0));

            Log.d("devuser", "onStartCommand : FloatingTeamVideoService");

            // Example: with anchor extra 1001 and current uid 1001 the user publishes their own
            // camera; with uid 1002 they watch user "1001" instead.
            if (anchorId == AppSession.getUid2()) {
                enterRoomAsAnchor(roomId);
            } else {
                enterRoomAsViewer(roomId, String.valueOf(anchorId));
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts fleet_id to the fleet info endpoint. On success it copies the fleet's name into the
     * notification builder's title; on failure it shows a toast.
     */
    public final void fetchFleetTitle(int fleetId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fleet_id", fleetId);

        HttpClient.request(ApiService.getInstance().getFleet2Info(ApiService.buildBody(params)), new HttpCallback2() {

            @Override
            public void httpFail(String result, int status) {
                ToastUtil.toastShortMessage("请求失败，无法加入对方车队");
            }

            @Override
            public void httpSuccess(String result, int status) {
                FleetInfo2Model fleetInfo2Model = JsonUtils.fromJson(result, FleetInfo2Model.class);
                notificationBuilder.setContentTitle(fleetInfo2Model.getRes().getName());
            }
        });
    }

    /**
     * A second call within interval milliseconds of the previous one opens ChatActivity as a
     * launcher entry in a new task. For example, with interval 500, calls at t=1000 and t=1300
     * open it because 300 < 500. lastTapTime is then set to the current time on every call,
     * including right after an open.
     */
    public final void handleDoubleTap(int interval) {
        if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < interval) {
            lastTapTime = 0;
            //启动
            Intent intent = new Intent(this, ChatActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        lastTapTime = System.currentTimeMillis();
    }

    public void removeFloatView() {
        if (floatView != null) {
            // Clearing the flag lets showFloatingWindow add a freshly inflated view again.
            windowAdded = false;
            windowManager.removeView(floatView);
        }
    }


    /**
     * Lets a client that binds in the same process get this service instance directly.
     */
    public class FloatingBinder extends Binder {
        public FloatingTeamVideoService getService() {
            return FloatingTeamVideoService.this;
        }
    }

    /**
     * Collects the packages of every activity that answers the MAIN plus HOME intent, which are
     * the installed home screens.
     */
    public final List<String> getLauncherPackages() {
        List<String> packageNames = new ArrayList<>();
        //获取 PackageManager
        PackageManager packageManager = getPackageManager();
        //隐式意图
        Intent intent = new Intent(Intent.ACTION_MAIN);
        //category
        intent.addCategory(Intent.CATEGORY_HOME);
        //查询符合隐式意图的activities
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
        //填充
        for (ResolveInfo info : resolveInfoList) {
            packageNames.add(info.activityInfo.packageName);
        }
        return packageNames;
    }

    /**
     * Reports whether the top activity of the most recent task belongs to a home-screen package.
     * On Android 5.0 and later, getRunningTasks returns only a limited subset of tasks, such as
     * the caller's own.
     */
    public final boolean isHomeForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);
        ActivityManager.RunningTaskInfo task = runningTaskList.get(0);
        List<String> homePackages = getLauncherPackages();
        return homePackages.contains(task.topActivity.getPackageName());
    }


    public void startDialogService(){
        // Below Android M, or without overlay permission, no dialog service is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, DialogFloatingService.class);
            intent.putExtra(DialogFloatingService.mediaTypeKey, "");
            startService(intent);
        }
    }

    /**
     * Joins as audience. The listener starts drawing a user's video when it becomes available and
     * stops it when it goes away. The anchor's view is also requested right after entering, so
     * video shows as soon as the stream arrives.
     */
    public void enterRoomAsViewer(String roomId, String anchorId) {
        trtcCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                if (available) {
                    trtcCloud.startRemoteView(userId, 1, videoView);
                } else {
                    trtcCloud.stopRemoteView(userId);
                }
            }
        });

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 1400360385;
        params.userId = AppSession.getUidString();
        params.strRoomId = roomId;
        // The signature must have been issued for the same userId set above, or room entry fails.
        params.userSig = UserSession.userSig;
        params.role = TRTCCloudDef.TRTCRoleAudience;
        trtcCloud.enterRoom(params, 0);

        trtcCloud.startRemoteView(anchorId, 1, videoView);
    }

    /**
     * Joins as anchor. Encoder settings are applied before enterRoom, then the local camera
     * preview starts with the front camera (the true argument), and microphone capture begins.
     */
    public void enterRoomAsAnchor(String roomId) {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 110;
        encParam.videoFps = 15;
        encParam.videoBitrate = 1200;
        encParam.videoResolutionMode = 1;
        trtcCloud.setVideoEncoderParam(encParam);

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 1400360385;
        params.userId = AppSession.getUidString();
        params.strRoomId = roomId;
        params.userSig = UserSession.userSig;
        params.role = TRTCCloudDef.TRTCRoleAnchor;
        trtcCloud.enterRoom(params, 0);

        trtcCloud.startLocalPreview(true, videoView);
        trtcCloud.startLocalAudio(2);
    }

    // 显示悬浮窗
    public void showFloatingWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                if (windowAdded) {
                    return;
                } else {
                    // 解析 Layout资源文件获取 View
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    floatView = layoutInflater.inflate(R.layout.layout_window_team_video_player, null);

                    videoView = floatView.findViewById(R.id.video_view);
                    messageText = floatView.findViewById(R.id.player_msg_text);
                    // 添加View
                    windowManager.addView(floatView, layoutParams);
                    windowAdded = true;

                    Log.d("devuser", "showFloatingWindow : FloatingTeamVideoService");
                    // Touch events reach this listener before click handling. Its return value
                    // after a drag consumes the up event, so a drag is not also treated as a
                    // click.
                    floatView.setOnTouchListener(new DragTouchListener());

                    floatView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("devuser", "display_view ------- ");
                            // The dialog service is started only while the app has an activity on
                            // its stack.
                            if (ActivityStackManager.getInstance().getTopActivity() != null) {
                                startDialogService();
                            }
                        }
                    });
                }
            }
        }
    }


    // 悬浮球拖动
    public class DragTouchListener implements View.OnTouchListener {
        public int lastRawX;
        public int lastRawY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used for the tap-or-drag check and to track
                    // the drag, because the view itself moves.
                    downX = (int) motionEvent.getRawX();
                    downY = (int) motionEvent.getRawY();
                    // 重置为未移动，抬起时根据两次坐标比对判断是否移动过。
                    touchMoved = false;
                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int newRawX = (int) motionEvent.getRawX();
                    int newRawY = (int) motionEvent.getRawY();
                    int xMovedDis = newRawX - lastRawX;
                    int yMovedDis = newRawY - lastRawY;

                    lastRawX = newRawX;
                    lastRawY = newRawY;

                    layoutParams.x = layoutParams.x + xMovedDis;
                    layoutParams.y = layoutParams.y + yMovedDis;
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    upX = (int) motionEvent.getRawX();
                    upY = (int) motionEvent.getRawY();
                    // Any difference of 1 px or more between down and up counts as a move. For
                    // example, down x 300 and up x 301 blocks the click.
                    if (Math.abs(downX - upX) >= 1 || Math.abs(downY - upY) >= 1) {
                        touchMoved = true;
                    }
                    break;
            }
            //如果没有移动，说明是点击执行onClick。否则是不会执行的。
            return touchMoved;
        }
    }

    @Subscribe
    public void onEvent(MecallAudioWinEventBus win) {
        if (win == null) {
            return;
        }

        // State 2 stops the service. State 4 sets the remote mute of uid in this room to the
        // forbidden flag. Other states are ignored.
        switch (win.getCallState()) {
            case 2:
                stopSelf();
                break;

            case 4://禁麦只锁麦

                Log.d("devuser", "onEvent: 4--" + win.getUid() + "---" + win.IsForbidden());
                LantaRenManager.getInstance().setRemoteMute(roomId, win.getUid(), win.IsForbidden());
                break;
        }
    }


    /**
     * Shows the text in the window and hides it again after 2000 ms; it does nothing until the
     * window has been added.
     */
    public final void showMessage(String message) {
        if (messageText != null) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageText.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Subscribe
    public void onEvent(MicJoinEventBus event) {
        CustomMsgStringBean.MessageDataBean data = event.data;
        // Events without data are dropped whatever their code. Code 138 shows a message and stops
        // the service, 146 only shows a message, 145 exits the room named by voice_id, and 0 does
        // nothing.
        if (data == null) return;
        switch (event.event) {
            case 0:
                break;
            case 138:
                showMessage("车队已解散");
                stopSelf();
                break;

            case 146:
                showMessage("你已离开房间");
                break;

            case 145:
                String dis = data.voice_id;
                LantaRenManager.getInstance().exitRoom2(dis);
                break;
        }
    }
    @Subscribe // 用于接车队小窗的内销事件
    public void onEvent(DestroyServerEventBus dd){
        Log.d("devuser", "onEvent: 团队直播销毁"+ dd.getCallState());
        // Call states 1 and 4 both stop the service, which then runs the onDestroy cleanup; other
        // states are ignored.
        switch (dd.getCallState()) {//结束直播间
            case 4:
                stopSelf();
                break;
            case 1:
                stopSelf();
                break;
        }
    }
}
