package com.draravia.fruit.im.window

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import dialog.BaseDialog
import callback.HttpCallback2
import callback.HttpClient
import app.network.ApiFactory
import network.ApiService
import app.json.JsonUtils
import app.popup.LantaRenManager
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.Gson
import com.draravia.fruit.bean.JoinMicWinModel
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.bean.User1
import com.draravia.fruit.bean.VoiceToTxtBean
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.FleetInfo
import com.draravia.fruit.im.window.model.User
import com.draravia.fruit.im.window.model.UserVoiceFL
import com.draravia.fruit.im.window.model.Users
import com.draravia.ydd.bean.BaseBean
import com.draravia.ydd.bean.mine.UploadCodeBean
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import org.greenrobot.eventbus.EventBus
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class MainDialog : BaseDialog {
    var recordState: Int = 0
    private lateinit var animation: AnimationDrawable
    var popup = false

    var recordProgress: ProgressBar? = null
    var audioButtonText: TextView? = null
    var confirmButton: RadiusTextView? = null
    var cancelButton: RadiusTextView? = null
    var recordLinearLayout: RadiusLinearLayout? = null
    var emptyText: TextView? = null
    var audioKeyIndex: Int = 0
    var inputListener : InputListener? = null
    var fleetInfo: FleetFL? = null
    var chatGroupId: String=""
    var avatar: ImageView? = null
    var statusText: TextView? = null
    var alpha=0f
    var titleView: TextView? = null
    var countView: TextView? = null
    val topView:View
    val bottomView:View
    val chatPageView: View
    val chatBar: View
    val roomId: String

    val familyMode:Int

    lateinit var users: List<Users>
    val user1List: List<User1>
    val micMembers: MutableList<User>
    val members: MutableList<User>

    var micLayout: RadiusRelativeLayout? = null
    var hintText: TextView? = null
    var memberLayout: RadiusRelativeLayout? = null
    var noticeLayout: RadiusRelativeLayout? = null
    var nameText: TextView? = null
    var teamIcon: ImageView? = null
    var showing = false
    var lockIcon: ImageView? = null
    var micIcon: ImageView? = null
    var noticeText: TextView? = null
    var userVoiceInfo: UserVoiceFL? = null
    var otherDetail: OtherDetailBean.ResBean? = null
    var mode: Int = 0
    var tipView: View? = null
    var closeIcon: ImageView? = null
    var tipText: TextView? = null
    lateinit var textTeamAdapter: TextImTeamAdapter
    lateinit var imageAdapter: ImageImAdapter2
    val teamWheatAdapter: ImageImTeamWheatAdapter
    val familyWheatAdapter: ImageImFamilyWheatAdapter
    val liveWheatAdapter: ImageImLiveWheatAdapter
    val teamAdapter: ImageImTeamAdapter
    lateinit var handler: Handler

    /**
     * 语聊房申请上麦
     */
    fun requestJoinMic(pos:Int) {
        // pos is sent as t_uid. The parsed model goes to EventBus.getDefault().post only when status equals "ok";
        // otherwise the server's msg is shown.
        val map = HashMap<String, Any>()
        map["t_uid"] = pos
        map["mini_win"] = 1
        val params = JsonUtils.toJson(map)
        HttpClient.send(ApiService.get().joinMic(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    val voiceInfoModel = Gson().fromJson(data, JoinMicWinModel::class.java)
                    if ("ok" == voiceInfoModel.status) {
                        EventBus.getDefault().post(voiceInfoModel)
                    } else {
                        showToast(voiceInfoModel.msg)
                    }
                }
                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                    showToast(data)
                }

            })
    }

    /**
     * 语聊房下麦
     */
    fun leaveMic() {
        val map = HashMap<String, Any>()
        // Requires userVoiceInfo to be set, because the !! throws otherwise. The same holds for
        // upMic.
        map["live_id"] = userVoiceInfo!!.res.family.live_id
        val params = JsonUtils.toJson(map)
        HttpClient.send(ApiService.get().downMic(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    val base = JsonUtils.fromJson(data, BaseBean::class.java)
                    if (base.isOk) {
                        showToast("下麦成功")
                    } else {
                        showToast(base.msg)
                    }
                }

                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                    showToast(data)
                }
            })
    }
    /**
     * 语聊房上麦
     */
    fun upMic(index: Int) {
        val map = HashMap<String, Any>()
        map["live_id"] = userVoiceInfo!!.res.family.live_id
        // For example, index 0 is sent as seat 1.
        map["index"] = index + 1//麦序从1开始
        val params = JsonUtils.toJson(map)
        HttpClient.send(ApiService.get().upMic(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    val base = JsonUtils.fromJson(data, BaseBean::class.java)
                    if (base.isOk) {
                        showToast("上麦成功")
                    } else {
                        showToast(base.msg)
                    }
                }

                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                    showToast(data)
                }
            })
    }
    /**
     * Records one voice message and hands its recognized text to listener. The confirm button
     * works in two phases: while recordDone is false a click stops recording, uploads the file and
     * requests transcription; once recordDone is true a click sends the transcription. The local
     * mic stays muted from here until one of those paths, or a failed recording, unmutes it.
     */
    fun startVoiceInput(listener: StringCallback) {
        recordState = InputListener.STATUS_START
        showToast("开始录制，最大59秒")
        recordLinearLayout!!.visibility = View.VISIBLE
        recordProgress!!.max = 59
        recordProgress!!.progress = 0
        recordProgress!!.visibility = View.VISIBLE
        audioButtonText!!.text = "语音录入中" + recordProgress!!.getProgress().toString() + "秒"
        confirmButton!!.text = "说完了"
        LantaRenManager.getInstance().muteLocalCurrent()
        // recordDone is written by the recorder's completion callback and by cancel; it picks the
        // confirm branch and also stops the timer. processing becomes true only after voiceToText
        // succeeds, so until then a send click only shows a wait toast.
        var recordDone = false
        var processing = false
        var elapsedSeconds = 0
        AudioPlayer.getInstance().startRecord(object : AudioPlayer.Callback {
            override fun onCompletion(aBoolean: Boolean) {
                // On a failed recording the UI and room audio are reset here. recordDone stays
                // false, so the next confirm click takes the upload branch again.
                if (!aBoolean) {
                    audioButtonText!!.text = "转换失败，请重试"
                    confirmButton!!.text = "重试"
                    setStartPage(0)
                    recordLinearLayout!!.visibility = View.GONE
                    showToast("转换失败，请稍后")
                    LantaRenManager.getInstance().unmuteCurrentRoom()
                }
                recordDone = aBoolean
            }
        })
        // 每秒刷新一次录音进度，最多59秒
        Timer().schedule(object : TimerTask() {
            override fun run() {
                if (elapsedSeconds >= 59 || recordDone) {
                    cancel()
                    return
                }
                elapsedSeconds++
                refreshRecordProgress()
            }
        }, 0, 1000)
        confirmButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!recordDone) {
                    setStartPage(0)
                    AudioPlayer.getInstance().stopRecord()
                    LantaRenManager.getInstance().unmuteCurrentRoom()
                    recordProgress!!.visibility = View.GONE
                    confirmButton!!.text = "发送"
                    audioButtonText!!.text = "转换中..."
                    // Uploads the file found at the recorder's current path as a multipart part
                    // named "file", keeping the file's own name.
                    val recordFile = File(AudioPlayer.getInstance().getPath())
                    val requestBody = recordFile.asRequestBody("multipart/form-data".toMediaType())
                    val body = MultipartBody.Part.createFormData("file", recordFile.getName(), requestBody)


                    HttpClient.send(ApiFactory.getInstance().create(api.ApiService::class.java).uploadFile(body), object : HttpCallback2 {
                            override fun httpFail(data: String, code: Int) {}
                            override fun httpSuccess(data: String, code: Int) {
                                val uploadBean = JsonUtils.fromJson(data, UploadCodeBean::class.java)
                                // The chain continues only when the upload returns status "ok" and
                                // a non-empty url. Otherwise, and on any upload failure,
                                // processing stays false and send clicks keep showing the wait
                                // toast.
                                if (uploadBean == null || uploadBean.status != "ok") return
                                if (TextUtils.isEmpty(uploadBean.res.url)) return
                                Log.d("zhujian", "httpSuccess 上传: " + uploadBean.res.url)

                                val map = HashMap<String, Any?>()
                                map["url"] = uploadBean.res.url
                                map["format"] = "m4a"

                                val voiceToTxtJson = JsonUtils.toJson(map)
                                HttpClient.send(ApiService.get().voiceToText(ApiService.toRequestBody(voiceToTxtJson)), object : HttpCallback2 {
                                        override fun httpSuccess(data: String, code: Int) {
                                            Log.d("zhujian", "httpSuccess : " + data)
                                            val json = JsonUtils.fromJson(data, VoiceToTxtBean::class.java)
                                            Log.d("voiceTotxt", "httpSuccess_Josn :" + json.res.result)
                                            // The recognized text is kept in audioButtonText, and
                                            // the send branch later reads it back from there.
                                            audioButtonText!!.text = json.res.result
                                            processing = true
                                        }

                                        override fun httpFail(data: String, code: Int) {
                                            Log.d("zhujian", "httpFail : " + data)
                                            showToast(data)
                                        }
                                    })
                            }
                        })
                } else {
                    if (!processing) {
                        showToast("转换中，请稍后")
                        return
                    }
                    val voiceText = audioButtonText!!.getText().toString()
                    // Text made only of whitespace, e.g. " \n", counts as no speech, and nothing
                    // is passed to listener. Either way the page is reset and the room unmuted.
                    if (voiceText.replace("\\s".toRegex(), "") == "") {
                        showToast("未识别到语音")
                        setStartPage(0)
                        LantaRenManager.getInstance().unmuteCurrentRoom()
                        recordLinearLayout!!.visibility = View.GONE

                    } else {
                        setStartPage(0)
                        LantaRenManager.getInstance().unmuteCurrentRoom()
                        listener.onMessage(voiceText.trim())
                        recordLinearLayout!!.visibility = View.GONE
                    }
                }
            }
        })
        cancelButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting recordDone makes the timer stop on its next tick. A later confirm click
                // takes the send branch, where processing is still false.
                stopRecording()
                recordDone = true
            }
        })
    }

    interface InputListener {

        fun onInputAreaClick()
        fun onRecordStatusChanged(state: Int)
        companion object {
            const val STATUS_START = 1
            const val STATE_RECORD_END = 2
            const val STATE_RECORD_CANCEL = 3
            const val STATE_RECORD_WAIT = 4
            const val STATE_RECORD_LOCKED = 5

         }

    }

    fun disconnectVoice(vcId: String){
        Log.d("zhujian", "1对1发送断开")
        // topConversation runs only when a chat group id has been set. The disconnect itself
        // always sends an empty reason with reason_code 0, and a failure is ignored.
        if (chatGroupId != "") {
            imageAdapter.topConversation(chatGroupId)
        }
        val map = HashMap<String, Any?>()
        map["vc_id"] = vcId
        map["reason"] = ""
        map["reason_code"] = 0
        val params = ApiService.toMapRequestBody(map)
        HttpClient.send(ApiService.get().disconnect(params), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    Log.d("zhujian", "httpSuccess : " + data)
                    showToast("已断开")
                }

                override fun httpFail(data: String, code: Int) {}
            })
    }
    //退出所有麦
    fun exitAllMic(callback:ActionCallback) {
        Log.d("zhujian", "退出所有mic")
        val map = HashMap<String, Any?>()
        // The request body is an empty map, and the outcome goes to callback through
        // ExitAllMicCallback.
        HttpClient.send(ApiService.get().exitAllMic(ApiService.toMapRequestBody(map)), ExitAllMicCallback(callback))
    }

    /**
     * 获取队伍信息
     */
    fun loadFleetInfo() {
        // An audioKeyIndex of 0 means there is no fleet, so the lists are emptied without any
        // request.
        if (audioKeyIndex == 0) {
            showEmptyWheat()
            return
        }
        val map = HashMap<String, Any?>()
        map["fleet_id"] = audioKeyIndex
        val params = JsonUtils.toJson(map)

        HttpClient.send(ApiService.get().fleetInfo(ApiService.toRequestBody(params)), object : HttpCallback2 {
                override fun httpSuccess(data: String, code: Int) {
                    // Both lists are cleared before refilling, so repeated responses never
                    // accumulate entries.
                    micMembers.clear()
                    members.clear()
                    val info = Gson().fromJson(data, FleetInfo::class.java)
                    emptyText!!.text =info.res.name
                    // titleView shows the size of res.users, not the size of either list built
                    // below.
                    titleView!!.text = info.res.users.size.toString()
                    //队长打头
                    members.add(
                        0, User(
                            info.res.owner.avatar,
                            info.res.owner.gender,
                            info.res.owner.nickname,
                            info.res.owner.uid,
                            0,
                            false
                        )
                    )
                    // The owner already heads members, so an owner entry in users goes only to the
                    // front of micMembers, and only when in_mic is 1. Users whose in_mic is
                    // neither 0 nor 1 go into neither list.
                    for (user in info.res.users) {
                        if (user.uid == info.res.owner.uid) {
                            if (user.in_mic == 1) {
                                micMembers.add(0, user)
                            }
                        } else {
                            if (user.in_mic == 1) {
                                micMembers.add(user)
                            } else if (user.in_mic == 0) {
                                members.add(user)
                            }
                        }
                    }

                    teamAdapter.setNewData(members)
                    //麦序不足6家占位图
                    val diff = 6 - micMembers.size
                    // For example, 4 users on mic gives diff 2, so 2 placeholder seats are added.
                    // With 6 or more on mic, diff is at most 0 and nothing is added.
                    if (0 < diff && diff <= 6) {
                        for (i in 1..diff) {
                            val user = User("https://img.cdn.example/uploads/oss/img/202204/15/093316s45mS99v.png",
                                                    0, "", 0, 0, false)
                            micMembers.add(user)
                        }

                    }
                    teamWheatAdapter.setNewData(micMembers)

                }

                override fun httpFail(data: String, code: Int) {
                    Log.d("zhujian", "httpFail : " + data)
                }
            })
    }

    /**
     * Shows the no-team state: both lists are emptied and pushed to their adapters, so no stale
     * members remain.
     */
    fun showEmptyWheat() {
        emptyText!!.text = "暂时没有加入队伍"
        titleView!!.text ="0"
        members.clear()
        micMembers.clear()
        teamAdapter.setNewData(members)
        teamWheatAdapter.setNewData(micMembers)
    }

    interface StringCallback {
        fun onMessage(message: String)
    }

    interface ActionCallback {
        fun onConfirm()
    }

}
