/*
 * Posts the app's notifications on the single "im" channel: interactive messages, family join
 * alerts and match alerts. Each kind has a fixed id, so a new one replaces the previous one of
 * that kind, and clearNotification can cancel all three. Tapping opens MainActivity with a boolean
 * extra naming the source, or, for match alerts, CommonLocalWebviewAct with a fleet_id parameter.
 * On Android 8.0 and above, createNotificationChannel must run before posting, because the builder
 * targets channelId. The object also reports whether notifications are enabled and opens the
 * settings page that fits the OS version.
 */
package com.draravia.fruit.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.draravia.commlib.BaseApplication
import com.draravia.fruit.bean.MatchNoticeBean
import com.draravia.fruit.im.main.MainActivity
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.draravia.ydd.activity.CommonLocalWebviewAct

import app.json.JsonUtils

import app.ui.AppSession

/**
 * 通知栏工具类
 */
object NotificationsUtils {

    /**
     * 从Notification跳转
     */
    const val EXTRAS_FROM_NOTIFY = "fromNotify"

    /**
     * Extra key set to true on the MainActivity intent when the family notification is tapped.
     */
    const val EXTRAS_TO_FAMILY = "toFamily"

    /**
     * 消息渠道
     */
    private const val channelId = "im"
    /**
     * Name and description shown to the user in the system channel settings.
     */
    private const val channelName = "互动消息"
    private const val channelDesc = "用于互动消息推送"

    /**
     * 通知的标识
     */
    private const val imNotificationId = 65281
    private const val familyNotificationId = 65282
    private const val matchNotificationId = 65283


    /**
     * Created lazily, so the application context is read on first use rather than when the object
     * is initialized.
     */
    private val notificationManager by lazy {
        NotificationManagerCompat.from(BaseApplication.getContext())
    }

    private fun createFamilyIntent():PendingIntent{
        return createIntent(EXTRAS_TO_FAMILY)
    }

    //点击notification后直接唤起主界面
    private fun createIntent(key:String): PendingIntent {
        // The key's hashCode becomes the request code, so message and family taps get separate
        // PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent
        // with the same code instead of creating a second one.
        val intent = Intent(YddApp.getAppInstance(), MainActivity::class.java).apply {
            putExtra(key, true)
        }
        return PendingIntent.getActivity(
            YddApp.getAppInstance(), key.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun createMessageIntent(): PendingIntent {
        return createIntent(EXTRAS_FROM_NOTIFY)
    }

    /**
     * 判断是否打开通知权限
     */
    fun isNotificationEnabled() = NotificationManagerCompat
        .from(BaseApplication.getContext()).areNotificationsEnabled()

    /**
     * 去通知设置页面
     */
    fun openNotificationSettings() {
        // The three version ranges (26 and up, 21 to 25, below 21) do not overlap, so exactly one
        // block sets the action. API 26 uses the official constants, while 21 to 25 uses the
        // literal action and extra names.
        val intent = Intent().apply {
            /**
             * android 8.0引导
             */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, BaseApplication.getContext().packageName);
            }

            /**
             * 5.0-7.1
             */
            if (Build.VERSION.SDK_INT in 21..25) {
                action = "android.settings.APP_NOTIFICATION_SETTINGS";
                putExtra("app_package", BaseApplication.getContext().packageName);
                putExtra("app_uid", BaseApplication.getContext().applicationInfo.uid);
            }

            if (Build.VERSION.SDK_INT < 21) {
                //5.0以下跳转到应用详情页
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", BaseApplication.getContext().packageName, null)
            }

            /**
             *  从非Activity的Context启动Activity需要 Intent.FLAG_ACTIVITY_NEW_TASK
             */
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Uses the application context, which is why the NEW_TASK flag above is required.
        BaseApplication.getContext().startActivity(intent)
    }

    /**
     * 创建我们约定好的渠道
     */
    fun createNotificationChannel() {
        // Channels exist only from API 26; on older versions the channel id passed to the builder
        // is ignored. Registering the same id again keeps the channel's existing user-visible
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 注册通知渠道
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = channelDesc
                })
        }
    }

    /**
     * @param contentIntent 消息被点击时的动作
     */
    private fun sendNotification(
        title: String,
        content: String,
        notificationId: Int,
        contentIntent: PendingIntent? = null
    ) {

        // Every notification goes to channelId and the same group "group", and no summary is
        // posted for that group.
        val notification = NotificationCompat.Builder(BaseApplication.getContext(), channelId).apply {
            setSmallIcon(R.mipmap.icon)
            setContentTitle(title)
            setContentText(content)
            setWhen(System.currentTimeMillis())//时间戳
            setAutoCancel(true)//点击后自动取消
            setGroupSummary(false)
            //消息分组
            setGroup("group")
            // If contentIntent is null, tapping the notification performs no action and only
            // auto-cancels it.
            contentIntent?.also { setContentIntent(it) }
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            setDefaults(8)
            //震动
            setVibrate(longArrayOf(0))
            //声音
            setSound(null)
            //优先级
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }.build()
        // 向消息渠道发送我们的通知信息
        notificationManager.notify(notificationId, notification)
    }

    /**
     * 清除一系列通知
     */
    fun clearNotification() {
        notificationManager.cancel(imNotificationId)
        notificationManager.cancel(familyNotificationId)
        notificationManager.cancel(matchNotificationId)
    }

    /**
     * 发送互动消息通知
     */
    fun sendNotification(title: String, content: String) {
        Log.d("NotifyDebug","Notification" + content)

        // The message is still logged, but while a forced update is pending it is dropped without
        // posting anything.
        if (YddApp.forceUpdate) return
        sendNotification(title, content, imNotificationId, createMessageIntent())
    }


    /**
     * 家族消息通知
     */
    fun sendFamilyNotification() {
        // The fixed id means a second join alert replaces the first rather than stacking.
        sendNotification("系统提醒", "您有新成员加入，请接待！", familyNotificationId, createFamilyIntent())
    }

    /**
     * 赛事通知
     */
    fun sendMatchNotification(matchNoticeBean: MatchNoticeBean) {
        val intent = Intent(YddApp.getAppInstance(), CommonLocalWebviewAct::class.java).apply {
            // The bundle from AppSession.getBlackHallBundle() gains "extras.params", a JSON object
            // holding only fleet_id. For example, fleet_id 12 serializes to a map with that single
            // entry.
            with(AppSession.getBlackHallBundle()) {
                val map = mutableMapOf<String, Any>().apply {
                    put("fleet_id", matchNoticeBean.fleet_id)
                }
                putString("extras.params", JsonUtils.toJson(map))
                putExtras(this)
            }
        }
        // Request code 0 is fixed, and FLAG_UPDATE_CURRENT is set. A later match alert therefore
        // updates the extras of this same PendingIntent, so a tap opens the newest fleet_id.
        val intent1 = PendingIntent.getActivity(
            YddApp.getAppInstance(), 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        sendNotification("赛事提醒",matchNoticeBean.info, matchNotificationId, intent1)
    }

}
