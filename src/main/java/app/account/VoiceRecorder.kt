/*
 * Drives a hold-to-talk voice recording overlay on top of an activity, using the TUIKit
 * AudioPlayer singleton to capture audio. show() adds the overlay to the activity's decor view and
 * installs a ChatInputHandler that turns numeric status codes into overlay states. startRecord2,
 * setWillCancel, stopRecord2 and the recording completion callback all report through that
 * handler, so show must run first: activity and the handler are lateinit. On completion,
 * finishRecord checks for failure, cancellation and a minimum length, in that order, before
 * passing the file path and duration to the RecordListener.
 */
package app.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import app.activity.ActivityStackManager
import com.yanzhenjie.permission.AndPermission
import permission.PermissionRationaleCallback

class VoiceRecorder {
    private lateinit var activity: Activity
    private var dialog: AlertDialog? = null
    private lateinit var mRecordingGroup: RelativeLayout
    private lateinit var mRecordingIcon: ImageView
    private lateinit var mRecordingTips: TextView
    private lateinit var mVolumeAnim: AnimationDrawable
    private lateinit var mChatInputHandler: InputLayout.ChatInputHandler
    /**
     * Set to true only after every permission check passes; a missing permission leaves it false
     * and no recording starts.
     */
    var recording = false
    /**
     * Only finishRecord reads this, so it must be set before the recording completes to discard
     * the take.
     */
    private var willCancel = false
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * With a permission missing, hasPermissions has already launched a request and this call does
     * nothing more, so the caller has to call again once access is granted. Otherwise it reports
     * status 1 and starts capture, and the completion callback leads to finishRecord.
     */
    fun startRecord2() {
        if (!hasPermissions(activity)) {
            recording = false
            return
        }
        recording = true

        mChatInputHandler?.onRecordStatusChanged(1)

        AudioPlayer.getInstance().startRecord(object : AudioPlayer.Callback {
            override fun onCompletion(success: Boolean) {
                finishRecord(success)
            }
        })
    }

    /**
     * Switches the overlay between the cancel hint and the recording hint without touching the
     * capture itself.
     */
    fun setWillCancel(flag: Boolean) {
        willCancel = flag
        if (flag) {
            mChatInputHandler.onRecordStatusChanged(3)
        } else {
            mChatInputHandler.onRecordStatusChanged(1)
        }
    }

    /**
     * Reports status 2 before stopping capture; the completion callback that follows runs
     * finishRecord, which reports a second status.
     */
    fun stopRecord2() {
        mChatInputHandler.onRecordStatusChanged(2)
        AudioPlayer.getInstance().stopRecord()
    }

    fun dismissDialog() {
        dialog?.cancel()
    }

    private var listener: RecordListener? = null
    fun interface RecordListener {
        fun onRecordFinished(path: String, duration: Int)
    }

    fun setRecordListener(listener: RecordListener) {
        this.listener = listener
    }

    /**
     * The && chain stops at the first missing permission, so at most one request dialog is
     * launched per call, and it asks for all three permissions.
     */
    private fun hasPermissions(activity: Activity): Boolean {
        return (hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermission(activity, Manifest.permission.RECORD_AUDIO))
    }

    private fun hasPermission(activity: Activity, permission: String): Boolean {
        // Below API 23 permissions are granted at install time, so this always returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(activity)
                return false
            }
        }
        return true
    }

    /**
     * Saves the activity for later permission checks and inflates the overlay. Each call adds a
     * new overlay view, and the fields then point at the newest one.
     */
    fun show(activity: Activity) {
        this.activity = activity
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_voice, null)
        mRecordingGroup = view.findViewById(R.id.voice_recording_view)
        mRecordingIcon = view.findViewById(R.id.recording_icon)
        mRecordingTips = view.findViewById(R.id.recording_tips)
        mRecordingIcon.setImageResource(R.drawable.recording_volume)
        mVolumeAnim = mRecordingIcon.drawable as AnimationDrawable
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        view.layoutParams = lp
        // The decor view is a FrameLayout, so FrameLayout params with CENTER gravity center the
        // overlay over the whole window.
        val dv = activity.window.decorView as ViewGroup
        dv.addView(view)

        mChatInputHandler = object : InputLayout.ChatInputHandler {
            override fun onRecordStatusChanged(status: Int) {
                // 1: started, 2: finished, 3: about to cancel, 4: too short, 5: failed
                when (status) {
                    1 -> {
                        showRecordingHint()
                    }
                    3 -> {
                        showCancelHint()
                    }
                    2 -> {
                        hideRecordingHint()
                    }
                    4, 5 -> {
                        showError(status)
                    }
                }
            }

            override fun onInputAreaClick() {
                mRecordingGroup.post { }
            }

            private fun showRecordingHint() {
                // post runs the view changes on the UI thread, so callers on other threads can
                // report statuses.
                mRecordingGroup.post {
                    AudioPlayer.getInstance().stopPlay()
                    mRecordingGroup.visibility = View.VISIBLE
                    mRecordingTips.setTextColor(Color.WHITE)
                    mRecordingTips.text = "手指上划 取消发送"
                    mRecordingIcon.setImageResource(R.drawable.recording_volume)
                    // The drawable is fetched again because the cancel or error hint may have
                    // replaced the image, which would leave a stale animation to start.
                    mVolumeAnim = mRecordingIcon.drawable as AnimationDrawable
                    mVolumeAnim.start()
                    mRecordingTips.background = null
                }
            }

            private fun showCancelHint() {
                mRecordingGroup.post {
                    mVolumeAnim.stop()
                    mRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_cancel)
                    mRecordingTips.text = "松开手指 取消发送"
                    mRecordingTips.setBackgroundResource(R.drawable.voice_red_btn_bg)
                }
            }

            private fun showError(errorCode: Int) {
                mRecordingGroup.post {
                    mVolumeAnim.stop()
                    mRecordingIcon.setImageResource(R.drawable.ic_volume_dialog_length_short)
                    mRecordingTips.setTextColor(Color.WHITE)
                    if (errorCode == 4) {
                        mRecordingTips.text = "说话时间太短"
                    } else {
                        mRecordingTips.text = "录音失败"
                    }
                }
            }

            private fun hideRecordingHint() {
                // The overlay stays on screen for 500 ms after the finished status before it is
                // hidden.
                mRecordingGroup.postDelayed(
                    {
                        mVolumeAnim.stop()
                        mRecordingGroup.visibility = View.GONE
                    },
                    500
                )
            }
        }
    }

    /**
     * Checks run in a fixed order: a failed capture or zero duration gives 5, then a pending
     * cancel gives 3, then a duration under 1000 gives 4. For example, success with duration 800
     * and willCancel false reports 4, and the listener is not called.
     */
    private fun finishRecord(validMinDuration: Boolean) {
        val duration = AudioPlayer.getInstance().duration
        TUIKitLog.i("TAG", "recordComplete duration:$duration")
        if (!validMinDuration || duration == 0) {
            mChatInputHandler.onRecordStatusChanged(5)
            return
        }
        if (willCancel) {
            mChatInputHandler.onRecordStatusChanged(3)
            return
        }
        if (duration < 1000) {
            mChatInputHandler.onRecordStatusChanged(4)
            return
        }
        mChatInputHandler.onRecordStatusChanged(2)
        if (validMinDuration) {
            listener?.onRecordFinished(
                AudioPlayer.getInstance().path,
                AudioPlayer.getInstance().duration
            )
        } else {
            ToastUtil.toastLongMessage("录制失败")
        }
    }

    /**
     * The request uses the top activity from ActivityStackManager, not the activity that was
     * passed in. The granted and denied callbacks are empty, so nothing here reacts to the result.
     */
    private fun requestPermissions(activity: Activity) {
        val requester = AndPermission.with(ActivityStackManager.getInstance().topActivity).runtime()
        requester.permission(*permissions)
            .rationale(PermissionRationaleCallback())
            .onGranted { permissions: List<String?>? -> }
            .onDenied { permissions: List<String?>? -> }
            .start()
    }

    companion object {
        @Volatile
        private var instance: VoiceRecorder? = null

        fun getInstance(): VoiceRecorder {
            return instance ?: synchronized(this) {
                instance ?: VoiceRecorder().also { instance = it }
            }
        }

        /**
         * The next getInstance builds a fresh recorder with no listener, views or handler, so show
         * must be called again.
         */
        fun clearInstance() {
            instance = null
        }
    }
}
