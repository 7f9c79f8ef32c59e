/*
 * Runs app-wide start-up and holds process-wide state. onCreate sets up routing, IM, toasts,
 * downloads, crash handling and notifications, registers the popup manager and this instance on
 * the default EventBus, and restores the install channel. Static accessors serve code without a
 * context: the instance, posting, the dictionary and push token (held by AppSession and
 * PushManager), the game list, the OAID flag and a foreground count kept by ForegroundTracker.
 * onEvent shows or removes the floating voice bubble, onLogin re-enables auto-login, and
 * onTerminate undoes the registrations.
 */
package com.draravia.ydd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.toast.ToastUtils;
import com.draravia.commlib.bean.GameListBean;
import com.draravia.fruit.utils.NotificationsUtils;
import com.draravia.commlib.utils.GameDownloader;
import com.draravia.commlib.utils.SharedPrefUtils;
import com.draravia.cute.pop.bean.GlobalFloatingAudioBean;
import com.draravia.fruit.bean.DictBean;
import com.draravia.fruit.eventbus.common.CommonEvenBusEnum;
import com.draravia.fruit.eventbus.common.CommonObjectEvenBus;
import com.draravia.ydd.evenbus.LoginEventBus;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.account.CrashHandler;
import app.activity.ActivityStackManager;
import app.popup.InvitePopupManager;
import app.popup.LantaRenManager;
import app.prirobex.FloatingAudioWindow;
import app.prirobex.GlobalAudioManager;
import arouter.RouteTableLoader;
import lantaren.RoomManager;
import app.ui.AppSession;
import app.ui.OaidHelper;
import push.PushManager;

/**
 * The application: the app instance and main-thread posting for code without a context, the
 * server dictionary, the game list, the install channel and a few app-wide states.
 */
public class YddApp extends KtApp {

    private static final String TAG = "YddApp";

    /** The id the backend knows this app by ("soft_id" of the pay and bind requests). */
    private static final int SOFT_ID = 300;

    /**
     * Set first thing in onCreate; static callers get null before the application has been
     * created.
     */
    private static YddApp appInstance;

    /** The install channel: from the last "index?cid=" deep link (kept under "cache_channel"), else "0". */
    public static String channel = "0";
    /** The id of the running game match, 0 when none. */
    public static long lastActiveTime;
    /** True while a chat screen or the family room is in front: no popups or notifications then. */
    public static boolean forceUpdate;
    public static String deviceId = "";

    /**
     * Written by both setServiceEnabled and setStatus; false until one of them runs.
     */
    private static boolean serviceEnabled;
    /**
     * The number of started activities minus stopped ones, kept by ForegroundTracker and reset in
     * onCreate; both run on the main thread.
     */
    private static int startedActivities;

    /** The popups (invitations, notices) shown over the top screen. */
    public static InvitePopupManager invitePopupManager;

    /**
     * The default handler as it was before CrashHandler installed its own; onTerminate puts it
     * back.
     */
    private Thread.UncaughtExceptionHandler previousCrashHandler;

    /** The floating voice bubble over the screen in front, while one is open. */
    private FloatingAudioWindow floatingAudioWindow;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other initialisers run, so any of them that reach getAppInstance already
        // get this instance.
        appInstance = this;
        startedActivities = 0;
        RouteTableLoader.load(this);
        ARouter.init(this);
        TUIKit.init(this);
        ToastUtils.init(this);
        invitePopupManager = new InvitePopupManager();
        invitePopupManager.registerHandlers();
        // onTerminate unregisters this same instance, so the static field has to keep pointing at
        // it until then.
        EventBus.getDefault().register(invitePopupManager);
        // Registers onEvent and onLogin. The default EventBus rejects a subscriber class that has
        // no @Subscribe method, so at least one of them has to stay annotated.
        EventBus.getDefault().register(this);
        RoomManager.INSTANCE.setContext(this);
        LantaRenManager.getInstance().initFloatingManager();
        FileDownloader.setup(this);
        // Read before CrashHandler.install replaces the default handler. In the other order,
        // onTerminate would restore CrashHandler's handler instead of the earlier one.
        previousCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler.INSTANCE.install();
        // Falls back to "0" when no channel was ever saved; the cast expects the stored value to
        // be a String.
        channel = (String) SharedPrefUtils.getGlobalSpValue(this, "cache_channel", "0");
        // Registered before any activity starts, so the count begins at the 0 set above and every
        // start is matched by a stop.
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        NotificationsUtils.INSTANCE.createNotificationChannel();
        // The OAID arrives through the callback, which hands it to AppSession.setOaid.
        new OaidHelper(AppSession::setOaid).requestOaid(this);
    }

    // A device never calls this; a host that runs the application again (the tests) must not keep
    // this run's crash handler, which ends the process, nor this run's screens in the stack, nor
    // this run's popups listening for messages, nor this run's IM login polling the server.
    @Override
    public void onTerminate() {
        Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler);
        // Passes no callback, so the result of the logout is not observed here.
        TIMManager.getInstance().logout(null);
        EventBus.getDefault().unregister(invitePopupManager);
        EventBus.getDefault().unregister(this);
        ActivityStackManager.instance = new ActivityStackManager();
        super.onTerminate();
    }

    /**
     * GlobalAudioManager's open (isOpen true, e.g. a 1:1 chat left with its mic link on) puts the
     * floating voice bubble over the screen in front; its close takes the bubble away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonObjectEvenBus event) {
        if (event.getEvenBusEnum() != CommonEvenBusEnum.Common_Global_Audio) {
            return;
        }
        // Any bubble already shown is hidden first. A close event therefore only does this, and an
        // open event replaces the old bubble instead of adding a second one.
        if (floatingAudioWindow != null) {
            floatingAudioWindow.hide();
        }
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        // Only a Boolean true counts as open. A missing or non-Boolean isOpen, or no activity in
        // front, leaves the bubble hidden.
        if (!Boolean.TRUE.equals(event.getMap().get("isOpen")) || top == null) {
            return;
        }
        GlobalFloatingAudioBean bean = new GlobalFloatingAudioBean();
        // jumpType, uid and gameId must be Integers in the map. Casting an Object to int unboxes
        // it, so a missing key throws NullPointerException and a value of another type throws
        // ClassCastException; avater must be a String or null.
        bean.type = (int) event.getMap().get("jumpType");
        bean.icon = (String) event.getMap().get("avater");
        bean.uid = (int) event.getMap().get("uid");
        bean.gameId = (int) event.getMap().get("gameId");
        GlobalAudioManager.getInstance().setAudioBean(bean);
        // The bubble is built for the activity on top of the stack at the moment the event
        // arrives.
        floatingAudioWindow = new FloatingAudioWindow(top);
        floatingAudioWindow.show();
    }

    /**
     * A login has succeeded: the next launch signs in by itself again (a forced offline turned
     * that off), and a push token that came before the login, which the server refused then,
     * reaches it now.
     */
    @Subscribe
    public void onLogin(LoginEventBus event) {
        // commit writes synchronously, so the flag is saved before the token sync starts. With no
        // threadMode given, this method runs on whichever thread posted the event.
        getSharedPreferences("userInfo", MODE_PRIVATE).edit().putBoolean("auto_login", true).commit();
        PushManager.getInstance().syncPushToken();
    }

    public static YddApp getAppInstance() {
        return appInstance;
    }

    public int getSessionTimeout() {
        return SOFT_ID;
    }

    public static void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs the runnable after delayMillis milliseconds, on the same handler that postToMain uses.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * getDictInfo and getDictBean return the same AppSession value, which setDictInfo replaces.
     */
    public static DictBean getDictInfo() {
        return AppSession.getDictBean();
    }

    public static DictBean getDictBean() {
        return AppSession.getDictBean();
    }

    public static void setDictInfo(DictBean dictBean) {
        AppSession.setDictBean(dictBean);
    }

    /** The games the server offers (kept by GameDownloader); an empty list before they load. */
    public static GameListBean getGameList() {
        GameListBean gameList = GameDownloader.getInstance().gameList;
        // The empty GameListBean is created anew on each call and never stored, so anything
        // written to it is lost.
        return gameList != null ? gameList : new GameListBean();
    }

    public static GameListBean.GameInfo findGameById(int id) {
        return GameDownloader.getInstance().findGameInfo(id);
    }

    /** Whether the device's OAID service answers. */
    public static boolean isServiceEnabled() {
        return serviceEnabled;
    }

    public static void setServiceEnabled(boolean enabled) {
        serviceEnabled = enabled;
    }

    /** The OAID service's answer to its start: enabled or not, with the SDK's result code. */
    public static void setStatus(boolean enabled, int code) {
        // Sets the same flag as setServiceEnabled; this path also logs the SDK code under TAG.
        serviceEnabled = enabled;
        Log.d(TAG, "OAID service " + (enabled ? "enabled" : "unavailable") + ", code " + code);
    }

    public static String getPushId() {
        return PushManager.getInstance().getToken();
    }

    /** No screen of the app is started. */
    public static boolean isAppBackground() {
        // Starts minus stops. For example, moving from screen A to B starts B before A stops, so
        // the count goes 1, 2, 1 and never reads 0 during the switch.
        return startedActivities == 0;
    }

    /**
     * Only the start and stop callbacks matter here; the interface requires the other five, so
     * they stay empty.
     */
    private static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
