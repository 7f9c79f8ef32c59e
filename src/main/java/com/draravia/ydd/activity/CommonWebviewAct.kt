/*
 * Joins a voice room tied to an order id and controls its audio through event bus messages, on top
 * of a local web view activity. An enter-room event stores the order id and checks runtime
 * permissions. Once all are granted, either at once or later in onRequestPermissionsResult,
 * enterRoom creates the TRTCCloud instance, enters as anchor and publishes the microphone. Later
 * voice events turn local publishing and remote muting on or off, using flags that stop repeated
 * SDK calls. An exit event or onDestroy leaves the room and drops the instance.
 */
package com.draravia.ydd.activity

import app.ui.AppSession
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.draravia.fruit.eventbus.EnterRoomEventBus
import com.draravia.fruit.eventbus.ExitVoiceEventBus
import com.draravia.fruit.eventbus.GameOtherVoiceEventBus
import com.draravia.fruit.eventbus.GameVoiceEventBus
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.yanzhenjie.permission.Action
import log.LogUtils
import org.greenrobot.eventbus.Subscribe
import permission.PermissionRationaleCallback
import session.UserSession
import toast.ToastUtils2
import com.draravia.commlib.utils.StatusBarUtils
import java.lang.ref.WeakReference

private const val TRTC_SDK_APP_ID = 1400360385 //腾讯云 TRTC 的 SDKAppID (as RoomManager, LantaRenManager, FloatingTeamVideoService)

open class CommonWebviewAct : CommonLocalWebviewAct() {
    private val logTag = CommonWebviewAct::class.java.simpleName + "321"
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    var permissionRequestCode = 4096
    /**
     * Set when a join starts and cleared by exitRoom; enterRoom returns early while it is true, so
     * a second invitation does not enter again.
     */
    var inRoom = false //在房间里
    var localAudioStarted = false //发布流
    var remoteAudioMuted = false
    val requiredPermissions = arrayOf(//所需申请的动态权限
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Counts granted results for one permission callback and is reset to zero after it, so results
     * from separate requests never add up.
     */
    var grantedPermissionCount = 0
    private var orderId2: String? = null
    var trtcCloud: TRTCCloud? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        StatusBarUtils.setImmersiveMode(window)
        // EventBus throws when the same subscriber registers twice, so registering happens only
        // when it has not already been done.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves the room before unregistering; exitRoom returns at once when no room was entered.
        exitRoom()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    @Subscribe
    open fun onEvent(bean: EnterRoomEventBus) {
        //接收语音电话邀请
        orderId2 = bean.orderId
        if (checkAndRequestPermissions()) {
            enterRoom()
        }
    }

    @Subscribe
    fun onEvent(eb: GameVoiceEventBus) {
        // Flag 1 turns the microphone on. With no TRTCCloud yet, the whole join path runs, and
        // that path starts publishing itself; otherwise publishing starts once. Any other flag
        // stops publishing. localAudioStarted keeps repeated events from calling the SDK twice.
        if (eb.flag == 1) {
            if (trtcCloud == null) {
                if (checkAndRequestPermissions()) {
                    enterRoom()
                }
            } else {
                if (!localAudioStarted) {
                    localAudioStarted = true
                    trtcCloud!!.startLocalAudio() //开始发布流
                }
            }
        } else {
            if (trtcCloud != null) {
                if (localAudioStarted) {
                    localAudioStarted = false
                    trtcCloud!!.stopLocalAudio() //停止发布流
                }
            }
        }
    }

    @Subscribe
    fun onEvent(eb: GameOtherVoiceEventBus) {
        // Flag 1 unmutes all remote users and any other flag mutes them. Nothing happens while
        // there is no TRTCCloud, and remoteAudioMuted keeps repeat events from reaching the SDK.
        if (eb.flag == 1) {
            if (trtcCloud != null) {
                if (remoteAudioMuted) {
                    remoteAudioMuted = false
                    trtcCloud!!.muteAllRemoteAudio(false)
                }
            }
        } else {
            if (trtcCloud != null) {
                if (!remoteAudioMuted) {
                    remoteAudioMuted = true
                    trtcCloud!!.muteAllRemoteAudio(true)
                }
            }
        }
    }

    @Subscribe
    open fun onEvent(bean: ExitVoiceEventBus?) {
        exitRoom()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissionCount++
                }
            }
            // Compared with the array that was requested, which holds only the permissions still
            // missing. If two were asked for and both granted, 2 equals 2 and the room is entered;
            // one denial gives 1 and shows the failure toast.
            if (grantedPermissionCount == permissions.size) {
                enterRoom()
            } else {
                Toast.makeText(this, "用户没有允许需要的权限，加入通话失败", Toast.LENGTH_SHORT).show()
            }
            grantedPermissionCount = 0
        }
    }

    /**
     * 请求运行时权限
     *
     * @return true:已获取所有权限 false进行其它异步操作
     */
    fun checkAndRequestPermissions(): Boolean {
        // Below Marshmallow permissions are granted at install time, so the method returns true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = ArrayList<String>()
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            }
            // When something is missing, the request runs asynchronously and false tells the
            // caller not to enter yet; the answer arrives in onRequestPermissionsResult.
            if (permissions.size != 0) {
                ActivityCompat.requestPermissions(
                    this,
                    permissions.toTypedArray<String>(),
                    permissionRequestCode)
                return false
            }
        }
        return true
    }

    fun enterRoom() {
        // The logged-in user id becomes the room user id, so without it there is no way to join.
        if (TextUtils.isEmpty(AppSession.getUserId())) {
            ToastUtils2.show(this, "没有用户信息")
            return
        }
        // orderId2 supplies the room number, so without an invitation there is nothing to join.
        if (inRoom || orderId2 == null) {
            LogUtils.debug("GamePlayActivity", "isEnterRoom")
            return
        }
        // Marked before the SDK calls, so another event that arrives during setup returns at the
        // guard above.
        inRoom = true
        // The room is entered only when there is no instance yet. exitRoom nulls the field, so
        // each join after an exit builds a fresh listener and enters again.
        if (trtcCloud == null) {
            trtcCloud =
                TRTCCloud.sharedInstance(applicationContext)
            trtcCloud?.setListener(TrtcRoomListener(this))
            val param = TRTCCloudDef.TRTCParams()
            param.sdkAppId = TRTC_SDK_APP_ID //腾讯云相关的appId
            param.userId = AppSession.getUserId()
            // The order id must be a decimal integer string, because toInt throws otherwise.
            param.roomId = orderId2!!.toInt() //房间id
            param.userSig = UserSession.userSig
            param.role = TRTCCloudDef.TRTCRoleAnchor //角色
            trtcCloud?.enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        }
        localAudioStarted = true
        trtcCloud?.startLocalAudio()
    }

    fun exitRoom() {
        // Returns when no room was entered, so onDestroy and exit events can both call this
        // without checking first.
        if (!inRoom) return
        inRoom = false
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom();
        trtcCloud?.setListener(null);
        // Clearing the field makes the next enterRoom create an instance and enter again, rather
        // than only restarting audio.
        trtcCloud = null
    }

    inner class TrtcRoomListener(activity: CommonWebviewAct) : TRTCCloudListener() {
        /**
         * Callbacks reach the activity through this reference and return early once it has been
         * cleared.
         */
        val activityRef: WeakReference<CommonWebviewAct>
        override fun onError(errorCode: Int, errMsg: String, extraInfo: Bundle) {
            val activity = activityRef.get() ?: return
            Toast.makeText(activity, "onError: $errMsg[$errorCode]", Toast.LENGTH_SHORT).show()
            // Only this error code also leaves the room; every other error only shows the toast.
            if (errorCode == -3301) {
                activity.exitRoom()
            }
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {}

        init {
            activityRef = WeakReference(activity)
        }
    }

    /**
     * Second permission path through the AndPermission runtime request. enterRoom runs only when
     * all requiredPermissions are granted, and NoOpDeniedListener ignores a denial.
     */
    fun requestRequiredPermissions() {
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
            .permission(*requiredPermissions)
            .rationale(PermissionRationaleCallback())
            .onGranted(Action<List<String>> {
                enterRoom()
            })
            .onDenied(NoOpDeniedListener())
            .start()
    }

    private class NoOpDeniedListener : Action<List<String>> {
        override fun onAction(arg: List<String>) {}
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }

    /**
     * Works like the cache in CommonWebView: the map is built on the first lookup and filled with
     * each findViewById result.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A stored null counts as a miss, so an id with no matching view is searched again on
        // every call.
        var view = viewCache!![id]

        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
