/*
 * Starts and stops the app's floating call windows, which run as one of three services:
 * FloatingService for non-video calls, text chat and team audio, FloatingVideoService for
 * one-to-one video, and FloatingTeamVideoService for team video. Each start method first checks
 * which conflicting services are running and posts a DestroyServerEventBus event for each. It then
 * builds an intent with the call extras, records the chosen kind in serviceType and calls
 * startService. Incoming calls go through startBeingCall or startBeingCallAudio. These start the
 * service at once when permission is already held; otherwise the RecordPermissionChecker callback
 * leads into checkPermissionAndStart, which either starts the service or reports the call as
 * ended.
 */
package app.call;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import app.json.JsonUtils;
import model.ModelCallback2;
import app.network.ApiService;
import app.ringing.RecordPermissionChecker;
import toast.ToastUtils2;

import callback.HttpClient;

import com.draravia.commlib.BaseApplication;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.commlib.utils.SystemUtils;
import com.draravia.fruit.bean.DestroyServerEventBus;
import com.draravia.fruit.im.window.FloatingService;
import com.draravia.fruit.im.window.FloatingTeamVideoService;
import com.draravia.fruit.im.window.FloatingVideoService;
import com.draravia.ydd.R;
import com.draravia.ydd.YddApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallUtils {
    /**
     * Intent extra keys written by startCallService, startTextService and startTeamService.
     * PARAM_TYPE carries CALL_TYPE_VIDEO or CALL_TYPE_AUDIO.
     */
    public static final String PARAM_TYPE = "param_type";
    public static final String USER_ID1   = "user_id1";
    public static final String CALL_ID   = "call_id";
    public static final String  USER_INFO2      = "user_info2";
    public static final String  USER_INFO1      = "user_info1";


    public static final String USER_ID2   = "user_id2";
    public static final String INVITATION = "invitation";
    public static final String SPEED_MATCH = "speed_match";
    public static final String NEED_PAY = "need_pay";
    public static final String PLAY_URL = "playUrl";

    /**
     * Values sent under PARAM_TYPE. The value comes from which entry point was used, while the
     * separate isVideo flag picks the service class.
     */
    public static final int CALL_TYPE_VIDEO  = 1;
    public static final int CALL_TYPE_AUDIO  = 2;

    /**
     * Kind of floating service last started from here: 2 for FloatingService, 3 for
     * FloatingVideoService, 4 for FloatingTeamVideoService. The same numbers appear in the
     * DestroyServerEventBus events that close each of those services. It is written just before
     * each startService call and is not cleared by stopFloatingService.
     */
    public static int serviceType;
    public static final int    DELAY_MILLIS             = 2000;


    /**
     * Last checker created by startBeingCall or startBeingCallAudio. Each call replaces it, so
     * only the most recent call's checker stays reachable through this field.
     */
    public static RecordPermissionChecker permissionChecker;

    /**
     * 停止悬浮窗服务
     */
    public static void stopFloatingService() {
        Log.d("fangyu", "StopFloatingServer: 销毁 1");
        // Only posts the event; the actual stop is left to whatever subscribes to
        // DestroyServerEventBus, and serviceType keeps its value.
        EventBus.getDefault().post(new DestroyServerEventBus(1));
    }

    public static void reset() {
    }


    /**
     * 根据权限结果启动悬浮窗服务，未授权则提示并结束通话
     */
    public static void checkPermissionAndStart(Boolean isGranted,
                                                Context context,
                                                int paramType,
                                                boolean isVideo,
                                                boolean isSpeed,
                                                boolean isNeedPay,
                                                String userId1,
                                                String userId2,
                                                String callId) {
        // isGranted is unboxed here, so it must not be null. On denial, the toast mentions the
        // camera only for video, and the call id is reported as ended through sendCallEndRequest.
        if (isGranted) {
            // 权限已授予，启动悬浮窗服务
            startCallService(context, paramType, isVideo, isSpeed, isNeedPay, userId1, userId2, callId);
        } else {
            ToastUtils2.show(isVideo ? "未开权限录音或相机权限" : "未开权限录音权限");
            sendCallEndRequest(callId);
        }
    }

    public static String formatCalledTime(Context context, int seconds) {
        // Splits elapsed seconds into whole minutes and leftover seconds. For example, 125 gives
        // min 2 and sec 5, which fill the trtccalling_called_time_format resource.
        int min = seconds / 60;
        int sec = seconds % 60;
        return context.getString(R.string.trtccalling_called_time_format, min, sec);
    }

    public static boolean isFloatingServiceRunning(Context context) {
        // True when any of the three floating services is running. Each check is a separate scan
        // of the running-services list.
        if (isServiceRunning(context, FloatingService.class.getName())) {
            return true;
        }
        if (isServiceRunning(context, FloatingTeamVideoService.class.getName())) {
            return true;
        }
        if (isServiceRunning(context, FloatingVideoService.class.getName())) {
            return true;
        }
        return false;
    }

    //判断service是否运行
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 200 running services are returned, so a target beyond that count reads as not
        // running. The match is on the exact fully qualified class name.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(200);
        if (runningServices.size() <= 0) {
            return false;
        }
        boolean serviceRunning = false;
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().toString().equals(serviceName)) {
                serviceRunning = true;
                break;
            }
        }
        return serviceRunning;
    }

    public static void startVideoCall(Context context,boolean isVideo,boolean isSpeed,boolean isNeedPay,String userId1,String userId2,String callId,Boolean isGranted) {
        // Permission-callback entry for video. The call type is fixed to CALL_TYPE_VIDEO while
        // isVideo still chooses the service class.
        checkPermissionAndStart(isGranted,context,CALL_TYPE_VIDEO, isVideo,isSpeed,isNeedPay,userId1,userId2,callId);
    }
    public static void startAudioCall(Context context, boolean isVideo, boolean isSpeed, String userId1, String userId2, String callId, Boolean isGranted) {
        // The audio path always passes true for needPay, so NEED_PAY is true on every intent
        // started through here.
        checkPermissionAndStart(isGranted,context,CALL_TYPE_AUDIO, isVideo,isSpeed,true,userId1,userId2,callId);
    }


    //通话结束 请求
    public static void sendCallEndRequest(String callId){
        // Sends {"vc_id": callId} as a JSON request body to stopVideoChat for both audio and video
        // calls. No response callback is given, so the result is not looked at here.
        Map<String,Object> params = new HashMap<>();
        params.put("vc_id",callId);
        String json = JsonUtils.toJson(params);
        HttpClient.request(ApiService.getInstance().stopVideoChat(ApiService.toRequestBody(json)),null,0);

    }



    public static void startAudioTeam(Context context, String id, int mFleetId){
        // Team audio reuses FloatingService, so the other two floating kinds are asked to close
        // first. A FloatingService that is already running is left alone and receives the new
        // intent.
        if (isServiceRunning(context, FloatingTeamVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(4));
            Log.d("fangyu", "setStartAudioTeam: 销毁 4");
        }

        if (isServiceRunning(context, FloatingVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(3));
            Log.d("fangyu", "setStartAudioTeam: 销毁 3");
        }

        Log.d("CallUtils", "setStartIntentText:setStartAudioTeam ");
        Intent intent = new Intent(context, FloatingService.class);
        intent.putExtra(FloatingService.groupIdKey,id);
        intent.putExtra(FloatingService.fleetIdKey,mFleetId);

        // Stores 3 under FloatingService.pageWindowPosKey before starting, as startTeamService
        // also does.
        SharedPrefUtils.putPackageSpValue(context,FloatingService.pageWindowPosKey,3);
        serviceType =2;
        context.startService(intent);

    }

    /**
     * 启动通话悬浮窗服务，先销毁与之冲突的其他悬浮窗服务
     */
    public static void startCallService(Context context,
                                         int paramType,
                                         boolean isVideo,
                                         boolean isSpeed,
                                         boolean needPay,
                                         String userId1,
                                         String userId2,
                                         String callId) {

        Log.d("CallUtils", "setStartIntent: "+isVideo);
        Intent intent;
        // Each branch closes the two services that differ from the one it will start, then picks
        // the target class: FloatingVideoService for video, FloatingService otherwise.
        if (isVideo){

            if (isServiceRunning(context, FloatingTeamVideoService.class.getName())) {
                EventBus.getDefault().post(new DestroyServerEventBus(4));
                Log.d("fangyu", "setStartIntent: 销毁 4");
            }

            if (isServiceRunning(context, FloatingService.class.getName())){
                EventBus.getDefault().post(new DestroyServerEventBus(2));
                Log.d("fangyu", "setStartIntent: 销毁 2");
            }
            intent = new Intent(context, FloatingVideoService.class);

        }else {
            if (isServiceRunning(context, FloatingTeamVideoService.class.getName())) {
                EventBus.getDefault().post(new DestroyServerEventBus(4));
                Log.d("fangyu", "setStartIntent: 销毁 4");
            }
            if (isServiceRunning(context, FloatingVideoService.class.getName())) {
                EventBus.getDefault().post(new DestroyServerEventBus(3));
                Log.d("fangyu", "setStartIntent: 销毁 3");
            }


            Log.d("CallUtils", "setStartIntent:FloatingService ");
            intent = new Intent(context, FloatingService.class);
        }


        intent.putExtra(CallUtils.PARAM_TYPE, paramType);
        intent.putExtra(CallUtils.USER_ID1, userId1);
        intent.putExtra(CallUtils.USER_ID2, userId2);
        intent.putExtra(CallUtils.SPEED_MATCH,isSpeed);
        intent.putExtra(CallUtils.CALL_ID,callId);
        intent.putExtra(CallUtils.NEED_PAY,needPay);

        // flag is true only when the app is in the foreground and the screen is unlocked. In every
        // other case FLAG_ACTIVITY_NEW_TASK is put on the intent before it is sent.
        boolean appBackground = YddApp.isAppBackground();
        boolean screenLocked = SystemUtils.isScreenLocked(BaseApplication.getContext());
        boolean flag = !appBackground && !screenLocked;
        if (!flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Both branches send the same intent and differ only in recording 3 or 2 in serviceType,
        // matching the class chosen above.
        if (isVideo){
            serviceType = 3;
            context.startService(intent);
        }else {
            serviceType = 2;
            context.startService(intent);
        }

    }

    public static void startIntentService(Context context){
        // Starts FloatingService with no extras at all, after closing the video and team video
        // services.
        if (isServiceRunning(context, FloatingVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(3));
            Log.d("fangyu", "setStartIntentService: 销毁 3");
        }
        if (isServiceRunning(context, FloatingTeamVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(4));
            Log.d("fangyu", "setStartIntentService: 销毁 4");
        }

        Log.d("CallUtils", "setStartIntentText:setStartIntentService ");
        Intent intent = new Intent(context, FloatingService.class);
        serviceType = 2;
        context.startService(intent);

    }

    //开启集团服务
    public static void startTeamService(Context context,String playUrl,String id,int mFleetId,int anchorId){
        // Team video replaces both other kinds. playUrl and anchorId travel only on this intent,
        // and serviceType becomes 4.
        if (isServiceRunning(context, FloatingService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(2));
            Log.d("fangyu", "setStartIntentTeam: 销毁 2");
        }
        if (isServiceRunning(context, FloatingVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(3));
            Log.d("fangyu", "setStartIntentTeam: 销毁 3");
        }
        Intent intent = new Intent(context, FloatingTeamVideoService.class);
        Log.d("fangyu", "setStartIntentTeam ---- ");
        intent.putExtra(PLAY_URL,playUrl);
        intent.putExtra(FloatingService.fleetIdKey,mFleetId);
        intent.putExtra(FloatingService.groupIdKey,id);
        intent.putExtra(FloatingService.anchorIdKey,anchorId);
        SharedPrefUtils.putPackageSpValue(context,FloatingService.pageWindowPosKey,3);
        serviceType = 4;
        context.startService(intent);

    }



    //文字聊天 是否开启服务
    public static void startTextService(Context context,
                                        int paramType,
                                        boolean isSpeed,
                                        boolean needPay,
                                        String userId1,
                                        String userId2,
                                        String callId) {

        Log.d("CallUtils", "setStartIntentText: "+paramType);

        // Same stop-then-start order as the non-video branch of startCallService, but it always
        // targets FloatingService. It also adds INVITATION set to 1, which no other start method
        // sets.
        if (isServiceRunning(context, FloatingTeamVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(4));
            Log.d("fangyu", "setStartIntentText: 销毁 4");
        }
        if (isServiceRunning(context, FloatingVideoService.class.getName())) {
            EventBus.getDefault().post(new DestroyServerEventBus(3));
            Log.d("fangyu", "setStartIntentText: 销毁 3");
        }


        Log.d("CallUtils", "setStartIntentText:FloatingService ");
        Intent intent = new Intent(context, FloatingService.class);

        intent.putExtra(CallUtils.PARAM_TYPE, paramType);
        intent.putExtra(CallUtils.USER_ID1, userId1);
        intent.putExtra(CallUtils.USER_ID2, userId2);
        intent.putExtra(CallUtils.SPEED_MATCH,isSpeed);
        intent.putExtra(CallUtils.CALL_ID,callId);
        intent.putExtra(CallUtils.NEED_PAY,needPay);
        intent.putExtra(CallUtils.INVITATION, 1);
        // 悬浮窗打开操作 （文字）
        boolean appBackground = YddApp.isAppBackground();
        boolean screenLocked = SystemUtils.isScreenLocked(BaseApplication.getContext());
        boolean flag = !appBackground && !screenLocked;
        if (!flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        serviceType = 2;
        context.startService(intent);


    }


    //检查权限，已授权则直接启动通话悬浮窗服务，否则由权限回调处理
    public static void startBeingCall(Context context,
                                      boolean isVideo,
                                      boolean isSpeed,
                                      boolean needPay,
                                      String userId1,
                                      String userId2,
                                      String callId) {
        Log.d("CallUtils", "startBeingCall: ");
        // Uses the application context when the app is in the background or the screen is locked,
        // and the caller's context otherwise. The chosen context is used both for the direct start
        // and inside the permission callback.
        boolean appBackground = YddApp.isAppBackground();
        boolean screenLocked = SystemUtils.isScreenLocked(BaseApplication.getContext());
        boolean flag = !appBackground && !screenLocked;
        Context callContext;
        if (!flag) {
            callContext = context.getApplicationContext();
        } else {
            callContext = context;
        }

        // The callback goes through startVideoCall and checkPermissionAndStart. A later denial
        // therefore shows a toast and ends the call, while a grant starts the service the same way
        // the direct path below does.
        permissionChecker = new RecordPermissionChecker(callContext, isVideo, new ModelCallback2<Boolean>() {
            @Override
            public void onResult(Boolean isGranted) {
                startVideoCall( callContext,isVideo, isSpeed,needPay,userId1,userId2,callId, isGranted);
            }
        });

        // If permission is already held, the service starts here at once; otherwise nothing starts
        // until the checker calls onResult.
        if (permissionChecker.isGranted()) {
            startCallService(callContext, CallUtils.CALL_TYPE_VIDEO, isVideo, isSpeed,needPay,userId1,userId2,callId);
        }
    }



    public static void startBeingCallAudio(Context context,
                                           boolean isVideo,
                                           boolean isSpeed,
                                           String userId1,
                                           String userId2,
                                           String callId) {
        boolean appBackground = YddApp.isAppBackground();
        boolean screenLocked = SystemUtils.isScreenLocked(BaseApplication.getContext());
        boolean flag = !appBackground && !screenLocked;
        if (!flag) {
            context= context.getApplicationContext();
        }
        // context is reassigned above, so it is not effectively final and cannot be captured by
        // the anonymous callback; this final copy is captured instead.
        final Context callContext = context;

        // Same flow as startBeingCall, except the callback routes through startAudioCall, which
        // forces needPay to true, and the direct start passes CALL_TYPE_AUDIO.
        permissionChecker = new RecordPermissionChecker(context, isVideo, new ModelCallback2<Boolean>() {
            @Override
            public void onResult(Boolean isGranted) {
                startAudioCall( callContext,isVideo, isSpeed,userId1,userId2,callId, isGranted);
            }
        });

        if (permissionChecker.isGranted()) {
            startCallService(context, CallUtils.CALL_TYPE_AUDIO, isVideo, isSpeed,true,userId1,userId2,callId);
        }
    }
}
