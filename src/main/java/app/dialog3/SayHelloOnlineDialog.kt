/*
 * A bottom sheet for sending one text or voice greeting to a group of users picked by day. When
 * the view is created it fetches the day list in the background and caches it in dayBean. Picking
 * a day stores selectedItem, which the send button needs. In voice mode, a press-and-hold touch
 * handler records through the shared AudioPlayer, drives the recording overlay through
 * RecordStatusListener, and onRecordComplete decides whether the clip is kept. The send button
 * checks its inputs, uploads the voice file if there is one, then posts a custom message and swaps
 * in the disabled button.
 */
package app.dialog3

import app.json.JsonUtils
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import api.AppApiService
import api.AppConfig

import com.aries.ui.view.radius.RadiusEditText
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.cute.chat.bean.ZhaohuDayBean
import com.draravia.cute.chat.dialog.SayHelloOnlineSelectTimeDialog
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog

import app.account.FileUploader
import app.network.CacheConfig

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import com.hjq.toast.ToastUtils

import com.flyco.dialog.widget.base.BottomBaseDialog

import toast.ToastUtils2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import network.setOnClickDelay
import network.toRequestBody

import java.util.HashMap

/**
 * The listener is kept in finishListener; the day list, the chosen day and the recording state all
 * live in the fields below and are shared between click handlers, the touch listener and
 * coroutines launched on the main dispatcher.
 */
class SayHelloOnlineDialog(
    context: Context?,
    listener: RecordFinishListener?
) : BottomBaseDialog<SayHelloOnlineDialog>(context) {

    /**
     * True sends the edited text and false sends the recorded clip; the two tab handlers flip it
     * and the send button branches on it.
     */
    var textMode = true
    /**
     * Set only by the callback in showTimeSelectDialog; sending is refused while it is null or its
     * uids list is null or empty.
     */
    private var selectedItem: ZhaohuDayBean.Item? = null
    /**
     * Built on first use from CacheConfig.apiClient with AppConfig.URL as the base URL.
     */
    private val chatApi: AppApiService by lazy { CacheConfig.apiClient.createService(AppApiService::class.java, AppConfig.URL) }

    // ----- 录音按住说话逻辑 -----
    var permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    )

    /**
     * The dialog builds its own implementation in setUiBeforShow; the status values map to overlay
     * updates: START shows it, SEND hides it, CANCEL shows the cancel hint, and TOO_SHORT or
     * FAILED show an error first.
     */
    interface RecordStatusListener {
        fun onRecordStatusChanged(status: Int)
        fun onInputAreaClick()

        companion object RecordStatus {
            const val STATUS_START: Int = 1 // 开始录音
            const val STATUS_SEND: Int = 2 // 发送录音
            const val STATUS_CANCEL: Int = 3 // 取消发送
            const val STATUS_TOO_SHORT: Int = 4 // 录音时间太短
            const val STATUS_FAILED: Int = 5 // 其他原因录制失败
        }
    }

    /**
     * Callback type taken by the constructor and stored in finishListener.
     */
    interface RecordFinishListener {
        fun onResult(success: Boolean)
    }

    private var finishListener: RecordFinishListener? = null

    /**
     * These overlay views stay null until setUiBeforShow looks them up; the overlay helpers
     * dereference them with !!, so recording events must not arrive earlier.
     */
    var recordingWindowView: View? = null
    var recordingIcon: ImageView? = null
    var recordingTips: TextView? = null
    var recordStatusListener: RecordStatusListener? = null

    /**
     * Set on touch down and cleared by every status the listener handles except START.
     */
    var recording = false
    /**
     * While the finger is held, true means the last move was past the swipe threshold;
     * onRecordComplete reads it to treat the clip as cancelled.
     */
    var cancelled = false
    /**
     * Y of the touch-down point, used as the baseline for the upward-swipe check.
     */
    var touchStartY = 0f
    /**
     * Assigned in startRecordingUi; hideRecordingWindowDelayed does nothing while it is still
     * null.
     */
    var volumeAnimation: AnimationDrawable? = null
    /**
     * True only after a successful recording until a new press or the clip's close button; voice
     * sending needs it.
     */
    private var voiceReady = false

    init {
        this.finishListener = listener
    }

    private object PlayVoiceAction : Function1<View?, Unit> {
        private object NoopPlayCallback : AudioPlayer.Callback {
            override fun onCompletion(b: Boolean?) {}
        }

        override fun invoke(p1: View?) {
            onVoicePreviewClick(p1)
        }

        private fun onVoicePreviewClick(view: View?) {
            AudioPlayer.getInstance().startPlay(
                AudioPlayer.getInstance().getPath(),
                NoopPlayCallback
            )
        }
    }

    /**
     * Attached to the disabled send button so taps on it do nothing.
     */
    private object NoopClick : Function1<View?, Unit> {
        override fun invoke(p1: View?) {
            onNoopClick(p1)
        }

        private fun onNoopClick(view: View?) {}
    }

    /**
     * Mode 0 shows the disabled button and hides the real one; any other value, for example 1,
     * shows the real send button.
     */
    fun updateSendButtons(mode: Int) {
        if (mode == 0) {
            findViewById<TextView>(R.id.sayhello_online_btn).visibility = View.GONE
            findViewById<RadiusTextView>(R.id.sayhello_online_btn_no).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.sayhello_online_btn).visibility = View.VISIBLE
            findViewById<RadiusTextView>(R.id.sayhello_online_btn_no).visibility = View.GONE
        }
    }

    /**
     * Wires every click handler on the inflated layout, then starts the day-list fetch so dayBean
     * may be ready before the user opens the picker.
     */
    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_sayhello_online, null)
        //點空白處是否消失
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        view.findViewById<ImageView>(R.id.sayhello_online_close).setOnClickDelay(block = {
            dismiss()
        })
        // Switching tabs only swaps the icons and textMode; a recorded clip and the typed text
        // both stay in place.
        view.findViewById<LinearLayout>(R.id.sayhello_online_txt).setOnClickDelay(block = {
            textMode = true
            view.findViewById<ImageView>(R.id.sayhello_online_txt_icon)
                .setImageResource(R.mipmap.icon_sayhello_online_selected)
            view.findViewById<ImageView>(R.id.sayhello_online_voice_icon)
                .setImageResource(R.mipmap.icon_sayhello_online_unselected)
        })
        view.findViewById<LinearLayout>(R.id.sayhello_online_voice_title)
            .setOnClickDelay(block = {
                textMode = false
                view.findViewById<ImageView>(R.id.sayhello_online_txt_icon)
                    .setImageResource(R.mipmap.icon_sayhello_online_unselected)
                view.findViewById<ImageView>(R.id.sayhello_online_voice_icon)
                    .setImageResource(R.mipmap.icon_sayhello_online_selected)
            })
        // Discards the kept clip by clearing voiceReady and brings back the hold-to-record area;
        // AudioPlayer's path is left alone, but the send check fails without voiceReady.
        view.findViewById<ImageView>(R.id.sayhello_online_voice_close)
            .setOnClickDelay(block = {
                voiceReady = false
                findViewById<ConstraintLayout>(R.id.sayhello_online_voice_show).visibility =
                    View.GONE
                findViewById<RadiusLinearLayout>(R.id.sayhello_online_voice).visibility =
                    View.VISIBLE
            })

        // Tapping the clip preview replays the last recorded file.
        view.findViewById<ConstraintLayout>(R.id.sayhello_online_voice_show)
            .setOnClickDelay(block = PlayVoiceAction)
        // Uses the cached dayBean when loadZhaohuDays has succeeded; otherwise it fetches again,
        // and this path does not store the result, so each tap refetches until dayBean is set.
        view.findViewById<LinearLayout>(R.id.sayhello_online_select_time)
            .setOnClickDelay(delay = 1500, block = {
                if (dayBean == null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val resTag = chatApi.getZhaohuDays()
                            if (resTag.isSuccess) {
                                // The response payload is cast to ZhaohuDayBean; cansend also
                                // refreshes which send button is visible.
                                updateSendButtons((resTag.res as ZhaohuDayBean).cansend)
                                showTimeSelectDialog((resTag.res as ZhaohuDayBean).list)
                            } else {
                                ToastUtils2.show(resTag.msg)
                            }
                        } catch (t: Throwable) {
                            ToastUtils2.show("网络请求失败")
                        }
                    }
                } else {
                    showTimeSelectDialog(dayBean!!.list)
                }

            })
        // Checks run in order — day chosen, recipients present, then text or voice content — and
        // the first failure shows a toast and stops.
        view.findViewById<TextView>(R.id.sayhello_online_btn).setOnClickDelay(1000) {
            if (selectedItem == null) {
                ToastUtils.show("请选择打招呼日期！")
                return@setOnClickDelay
            }
            if (selectedItem?.uids == null || selectedItem?.uids!!.size == 0) {
                ToastUtils.show("当前时期没有可打招呼的人！")
                return@setOnClickDelay
            }
            // In text mode, an empty edit box blocks sending.
            if (textMode &&
                TextUtils.isEmpty(view.findViewById<RadiusEditText>(R.id.sayhello_online_txt_edit).text)
            ) {
                ToastUtils.show("打招呼话语不能为空！")
                return@setOnClickDelay
            }
            // Voice mode requires AudioPlayer to hold a recorded path from a kept clip whose
            // preview is still shown.
            if (!textMode &&
                (!voiceReady || TextUtils.isEmpty(AudioPlayer.getInstance().path))
            ) {
                ToastUtils.show("打招呼语音不能为空！")
                return@setOnClickDelay
            }

            // The request body carries to_uids, msg_type 1, second_msg_type 0, and msg_data as a
            // JSON string of a map holding the text.
            if (textMode) {
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val pack: MutableMap<String, Any> = HashMap()
                        pack["to_uids"] = selectedItem?.uids!!
                        // 消息类型
                        pack["msg_type"] = 1
                        pack["second_msg_type"] = 0
                        val dataPack = HashMap<String, Any>()
                        dataPack["text"] =
                            view.findViewById<RadiusEditText>(R.id.sayhello_online_txt_edit).text.toString()
                        pack["msg_data"] = JsonUtils.toJson(dataPack)
                        val body = pack.toRequestBody()
                        val resTag = chatApi.sendCustomMsgToUsers(body)
                        if (resTag.isSuccess) {
                            ToastUtils.show("发送成功")
                            // A successful send leaves the same state as updateSendButtons(0), so
                            // the same greeting cannot be sent twice from this dialog.
                            findViewById<TextView>(R.id.sayhello_online_btn).visibility = View.GONE
                            findViewById<RadiusTextView>(R.id.sayhello_online_btn_no).visibility =
                                View.VISIBLE
                        } else {
                            ToastUtils.show(resTag.msg)
                        }
                    } catch (t: Throwable) {
                        ToastUtils.show("请求失败")
                    }
                }
            }

            // Voice mode uploads the recorded file to FileUploader.chatVoiceDir first; the message
            // is posted only from the upload callback, once a URL exists.
            if (!textMode) {
                CoroutineScope(Dispatchers.Main).launch {
                    FileUploader.upload(
                        FileUploader.chatVoiceDir, AudioPlayer.getInstance().getPath()
                    ) { url ->
                        if (TextUtils.isEmpty(url)) {
                            // An empty or null URL is treated as a failed upload and nothing is
                            // sent.
                            ToastUtils.show("发送失败，请重试！")
                            return@upload
                        }
                        // A new main-dispatcher coroutine is started because the suspend API call
                        // is made from inside the upload callback.
                        CoroutineScope(Dispatchers.Main).launch {
                            try {
                                val pack: MutableMap<String, Any> = HashMap()
                                pack["to_uids"] = selectedItem?.uids!!
                                // 消息类型
                                pack["msg_type"] = 1
                                // second_msg_type 3 marks the voice payload; duration is whole
                                // seconds, for example 4500 ms becomes 4.
                                pack["second_msg_type"] = 3
                                val dataPack = HashMap<String, Any>()
                                dataPack["duration"] =
                                    AudioPlayer.getInstance().getDuration() / 1000
                                dataPack["url"] = url!!
                                pack["msg_data"] = JsonUtils.toJson(dataPack)
                                val body = pack.toRequestBody()
                                val resTag = chatApi.sendCustomMsgToUsers(body)
                                if (resTag.isSuccess) {
                                    ToastUtils.show("发送成功")
                                    findViewById<TextView>(R.id.sayhello_online_btn).visibility =
                                        View.GONE
                                    findViewById<RadiusTextView>(R.id.sayhello_online_btn_no).visibility =
                                        View.VISIBLE
                                } else {
                                    ToastUtils.show(resTag.msg)
                                }
                            } catch (t: Throwable) {
                                ToastUtils.show("请求失败")
                            }
                        }
                    }
                }
            }
        }
        // Runs on every view creation, so cansend and dayBean reflect the server state when the
        // dialog opens.
        loadZhaohuDays()
        return view
    }

    /**
     * Opens the day picker; picking a day stores it in selectedItem and shows its day text in the
     * selector row.
     */
    fun showTimeSelectDialog(itemList: List<ZhaohuDayBean.Item>) {
        SayHelloOnlineSelectTimeDialog.show(context, itemList, object :
            SayHelloOnlineSelectTimeDialog.OnTimeSelectedListener {
            override fun onTimeSelected(item: ZhaohuDayBean.Item) {
                selectedItem = item
                findViewById<TextView>(R.id.sayhello_online_select_time_txt).text = item.day
            }
        })
    }

    /**
     * Cached day list; null until the first successful fetch in loadZhaohuDays.
     */
    var dayBean: ZhaohuDayBean? = null

    /**
     * Stores the response in dayBean and applies cansend; on an error response or an exception it
     * only shows a toast, leaving dayBean null.
     */
    private fun loadZhaohuDays() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val resTag = chatApi.getZhaohuDays()
                if (resTag.isSuccess) {
                    dayBean = resTag.res as ZhaohuDayBean
                    updateSendButtons((resTag.res as ZhaohuDayBean).cansend)
                } else {
                    ToastUtils2.show(resTag.msg)
                }
            } catch (t: Throwable) {
                ToastUtils2.show("网络请求失败")
            }
        }
    }

    /**
     * Looks up the overlay views and installs the status listener before attaching the touch
     * handler, because the handler's events go through that listener and its helpers.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun setUiBeforShow() {
        recordingWindowView = findViewById(R.id.voice_recording_window_view)
        recordingIcon = findViewById(R.id.recording_window_icon)
        recordingTips = findViewById(R.id.recording_window_tips)
        recordStatusListener = object : RecordStatusListener {

            override fun onRecordStatusChanged(i: Int) {
                when (i) {
                    RecordStatusListener.RecordStatus.STATUS_START -> startRecordingUi()
                    // SEND only hides the overlay after a short delay; whether the clip is kept is
                    // decided later in onRecordComplete.
                    RecordStatusListener.RecordStatus.STATUS_SEND -> {
                        recording = false
                        hideRecordingWindowDelayed()
                    }

                    // CANCEL swaps in the release-to-cancel hint while the finger is still down.
                    RecordStatusListener.RecordStatus.STATUS_CANCEL -> {
                        recording = false
                        showReleaseToCancelHint()
                    }

                    RecordStatusListener.RecordStatus.STATUS_TOO_SHORT, RecordStatusListener.RecordStatus.STATUS_FAILED -> {
                        recording = false
                        showRecordErrorAndHide(i)
                    }
                }
            }

            override fun onInputAreaClick() {
            }
        }
        findViewById<RadiusTextView>(R.id.sayhello_online_btn_no).setOnClickDelay(block = NoopClick)
        // Every branch returns true, so the view receives the whole gesture from down to up.
        findViewById<RadiusLinearLayout>(R.id.sayhello_online_voice).setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    if (motionEvent == null) {
                        return true
                    }

                    // Without all three permissions, a touch only starts the permission request;
                    // no recording begins until the user presses again.
                    if (!XXPermissions.isGranted(
                            context, *permissions
                        )
                    ) {
                        requestRecordPermissions()
                        return true
                    }

                    when (motionEvent.action) {
                        // A new press drops any earlier clip, starts the overlay and starts
                        // recording; the completion callback passes its flag to onRecordComplete.
                        MotionEvent.ACTION_DOWN -> {
                            recording = true
                            voiceReady = false
                            cancelled = true
                            touchStartY = motionEvent.y
                            recordStatusListener?.onRecordStatusChanged(RecordStatusListener.RecordStatus.STATUS_START)
                            AudioPlayer.getInstance()
                                .startRecord(object : AudioPlayer.Callback {
                                    override fun onCompletion(b: Boolean?) {
                                        onRecordComplete(b!!)
                                    }
                                })
                            return true
                        }

                        MotionEvent.ACTION_UP,
                        MotionEvent.ACTION_CANCEL -> {
                            // Up is 100 px or more above the press, as a strict check; for example
                            // a start at 800 and an end at 650 give −150, so cancelled is true.
                            val isCancelledBySwipe = motionEvent.y - touchStartY < -100
                            cancelled = isCancelledBySwipe
                            // SEND is reported even for a cancelling release; it only closes the
                            // overlay, and the cancelled flag makes onRecordComplete report CANCEL
                            // instead.
                            recordStatusListener?.onRecordStatusChanged(RecordStatusListener.RecordStatus.STATUS_SEND)
                            AudioPlayer.getInstance().stopRecord()
                            return true
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // Moving past the threshold shows the cancel hint; moving back below
                            // it while cancelled is true reports START again, which restores the
                            // recording overlay.
                            val isCancelledBySwipe = motionEvent.y - touchStartY < -100
                            if (isCancelledBySwipe) {
                                cancelled = true
                                recordStatusListener?.onRecordStatusChanged(
                                    RecordStatusListener.RecordStatus.STATUS_CANCEL
                                )
                                return true
                            }
                            if (cancelled) {
                                recordStatusListener?.onRecordStatusChanged(
                                    RecordStatusListener.RecordStatus.STATUS_START
                                )
                            }
                            cancelled = false
                            return true
                        }

                        else -> return true
                    }
                }
            }
        )

    }

    /**
     * Checks run in order: failure or zero duration, then cancelled, then under 1000 ms, otherwise
     * SEND; for example an 800 ms clip that was not cancelled reports TOO_SHORT.
     */
    @SuppressLint("SetTextI18n")
    fun onRecordComplete(success: Boolean) {
        val duration = AudioPlayer.getInstance().getDuration()
        TUIKitLog.i("zhangsan", "recordComplete duration:$duration")
        recordStatusListener?.let { listener: RecordStatusListener ->
            if (!success || duration == 0) {
                listener.onRecordStatusChanged(RecordStatusListener.RecordStatus.STATUS_FAILED)
                return
            }
            if (cancelled) {
                listener.onRecordStatusChanged(RecordStatusListener.RecordStatus.STATUS_CANCEL)
                return
            }
            if (duration < 1000) {
                listener.onRecordStatusChanged(RecordStatusListener.RecordStatus.STATUS_TOO_SHORT)
                return
            }
            listener.onRecordStatusChanged(RecordStatusListener.RecordStatus.STATUS_SEND)
        }

        // The preview is shown and voiceReady set whenever success is true, whatever status was
        // reported above; the label uses whole seconds, for example 3500 ms shows 3''.
        if (success) {
            voiceReady = true
            findViewById<ConstraintLayout>(R.id.sayhello_online_voice_show).visibility = View.VISIBLE
            findViewById<RadiusLinearLayout>(R.id.sayhello_online_voice).visibility = View.GONE
            findViewById<TextView>(R.id.sayhello_online_voice_show_len).text = (duration / 1000).toString()+"''"
        }
    }

    /**
     * Asks for storage and microphone access with XXPermissions; the only outcome is a toast, or
     * the settings page when the user chose never to be asked again.
     */
    fun requestRecordPermissions() {
        XXPermissions.with(context).permission(*permissions)
            .request(object : OnPermissionCallback {

                // Partial grants only raise a toast; the touch handler keeps asking until all
                // three permissions are granted.
                override fun onGranted(list: List<String>, allGranted: Boolean) {
                    if (!allGranted) {
                        ToastUtils.show("获取部分权限成功，但部分权限未正常授予")
                    }
                }

                override fun onDenied(list: List<String>, neverAskAgain: Boolean) {
                    // XXPermissions.startPermissionActivity is called with the denied list only when neverAskAgain is set.
                    if (neverAskAgain) {
                        ToastUtils.show("拒绝授权,录音不可用")
                        XXPermissions.startPermissionActivity(context, list)
                    } else {
                        ToastUtils.show("获取权限失败,录音不可用")
                    }
                }
            })
    }

    /**
     * Posted to the main thread; it stops any preview playback before the overlay starts its level
     * animation, which needs recording_volume to be an AnimationDrawable for the cast to succeed.
     */
    private fun startRecordingUi() {
        YddApp.postToMain { ->
            AudioPlayer.getInstance().stopPlay()

            recordingWindowView!!.visibility = View.VISIBLE
            recordingIcon!!.setImageResource(R.drawable.recording_volume)
            volumeAnimation = recordingIcon!!.drawable as AnimationDrawable
            volumeAnimation!!.start()
            recordingTips!!.setTextColor(Color.WHITE)
            recordingTips!!.text = "手指上划 取消发送"
            recordingTips!!.background = null
        }
    }

    /**
     * The error text is set right away, and the overlay is hidden 1000 ms later.
     */
    private fun showRecordErrorAndHide(status: Int) {
        YddApp.postToMain { ->
            volumeAnimation!!.stop()
            recordingIcon!!.setImageResource(R.drawable.ic_volume_dialog_length_short)
            recordingTips!!.setTextColor(Color.WHITE)
            if (status == RecordStatusListener.RecordStatus.STATUS_TOO_SHORT) {
                recordingTips!!.text = "说话时间太短"
            } else {
                recordingTips!!.text = "录音失败"
            }
        }
        YddApp.postDelayed({
            recordingWindowView!!.visibility = View.GONE
        }, 1000L)
    }

    /**
     * The overlay is hidden 500 ms after SEND, but only if startRecordingUi has created
     * volumeAnimation.
     */
    private fun hideRecordingWindowDelayed() {
        YddApp.postDelayed({
            if (volumeAnimation != null) {
                volumeAnimation!!.stop()
                recordingWindowView!!.visibility = View.GONE
            }
        }, 500L)
    }

    /**
     * Marks the release-to-cancel state with a red background, which startRecordingUi clears
     * again.
     */
    private fun showReleaseToCancelHint() {
        YddApp.postToMain { ->
            recordingIcon!!.setImageResource(R.drawable.ic_volume_dialog_cancel)
            recordingTips!!.text = "松开手指 取消发送"
            recordingTips!!.setBackgroundResource(R.drawable.voice_red_btn_bg)
        }
    }

    /**
     * Static entry point that builds the dialog with the given listener and shows it at once.
     */
    companion object {
        fun show15(context: Context, listener: RecordFinishListener) {
            SayHelloOnlineDialog(context, listener).show()
        }
    }
}
