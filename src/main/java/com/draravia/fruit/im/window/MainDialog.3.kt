package com.draravia.fruit.im.window

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BaseDialog
import callback.HttpCallback2
import callback.HttpClient
import app.json.JsonUtils
import app.network.ApiService
import com.aries.ui.view.radius.RadiusLinearLayout
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.aries.ui.view.radius.RadiusTextView
import com.google.gson.Gson
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.JavaCommonBean
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.fruit.im.window.model.FleetFL
import com.draravia.fruit.im.window.model.User
import com.draravia.ydd.R

class MainDialog(context: Context) : BaseDialog(context) {
    interface InputListener {
        fun onRecordStatusChanged(status: Int)

        fun onInputAreaClick()

        /**
         * Status values 1 to 5 passed to onRecordStatusChanged.
         */
        companion object {
            const val STATUS_START = 1

            const val STATE_RECORD_END = 2

            const val STATE_RECORD_CANCEL = 3

            const val STATE_RECORD_WAIT = 4

            const val STATE_RECORD_LOCKED = 5
        }
    }

    var statusText: TextView? = null

    var wheatLayout: RadiusRelativeLayout? = null

    var detailLayout: RadiusRelativeLayout? = null

    var mode = 0

    var audioKeyIndex = 0

    var animating = false

    var avatarView3: ImageView? = null

    var genderIcon: ImageView? = null

    var textView: TextView? = null

    var nameView: TextView? = null

    var idView: TextView? = null

    var inviteView: TextView? = null

    var closeIcon: ImageView? = null

    var familyBgView: ImageView? = null

    var familyTitleBar: TextView? = null

    var cancelView: TextView? = null

    /**
     * The Handler is created on first access and always posts to the main thread, whichever thread
     * reads it first.
     */
    val lazyValue = lazy {
        Handler(Looper.getMainLooper())
    }

    lateinit var animation: AnimationDrawable

    var fleetInfo: FleetFL? = null

    lateinit var chatGroupId: String

    lateinit var textAdapter: TextImAdapter

    lateinit var liveAdapter: ImageImLiveAdapter

    lateinit var familyTeamAdapter: ImageImFamilyTeamAdapter

    lateinit var cpAdapter: WindowCPAdapter

    lateinit var userList: MutableList<User>

    lateinit var inviteUsers: MutableList<User>

    var mOtherResBean: OtherDetailBean.ResBean? = null

    lateinit var roomId: String

    var imUserBarTag: ImageView? = null

    lateinit var topView: View

    lateinit var chatBar: View

    /**
     * Requires mOtherResBean to be set before the call: every read of it uses !! and throws
     * otherwise. A type of 0 or 1 only changes the kick button label. Any other type hides both
     * the kick and the voice buttons.
     */
    fun showTeamBar(type: Int, tilistenr: ActionCallback, closelistenr: ActionCallback, voiceClosed: Boolean) {
        findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.VISIBLE
        findViewById<RadiusLinearLayout>(R.id.alert_tool_bar).visibility = View.GONE
        if (type == 0) {
            findViewById<TextView>(R.id.alert_tool_team_bar_kick).text = "踢下麦位"
        } else if (type == 1) {
            findViewById<TextView>(R.id.alert_tool_team_bar_kick).text = "关闭"
        } else {
            findViewById<TextView>(R.id.alert_tool_team_bar_kick).visibility =
                View.GONE
            findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).visibility =
                View.GONE
        }
        //icon
        val headView: ImageView = findViewById(R.id.alert_tool_team_bar_icon)
        ImageLoader2.loadImage(
            headView,
            mOtherResBean!!.avatar,
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )

        val numView: RadiusTextView = findViewById(R.id.alert_tool_team_bar_num)
        numView.text = "ID:" + mOtherResBean!!.uid
        val nameView: TextView = findViewById(R.id.alert_tool_team_bar_name)
        nameView.text = mOtherResBean!!.nickname
        // Only gender 1 gets icon_altre_nan. Every other value, including unknown ones, gets
        // icon_altre_nv.
        if (mOtherResBean!!.gender == 1) {
            findViewById<ImageView>(R.id.alert_tool_team_bar_icon_people).setImageResource(
                R.mipmap.icon_altre_nan
            )
        } else {
            findViewById<ImageView>(R.id.alert_tool_team_bar_icon_people).setImageResource(
                R.mipmap.icon_altre_nv
            )
        }
        // Levels 0 and 1 pick a tag icon. Any other level hides the tag.
        if (mOtherResBean!!.huiyuandengji == 0) {
            findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).setImageResource(R.mipmap.icon_vip_window_0)
        } else if (mOtherResBean!!.huiyuandengji == 1) {
            findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).setImageResource(R.mipmap.icon_vip_window_1)
        } else {
            findViewById<ImageView>(R.id.alert_tool_team_user_bar_tag).visibility =
                View.GONE
        }
        val family = mOtherResBean!!.family
        // The family row shows only when family_id is non-zero and family_name is non-empty.
        if (family.family_id == 0 || family.family_name.equals("")) {
            findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).visibility =
                View.GONE
            findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).visibility =
                View.GONE
        } else {
            // For a family_back outside 1..3 the row is made visible, but neither the name nor the
            // background is set, so it shows what the views already held.
            findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).visibility =
                View.VISIBLE

            //设置背景图
            if (family.family_back == 1) {
                findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).setText(family.family_name)
                findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg1)
                )
            } else if (family.family_back == 2) {
                findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).setText(family.family_name)
                findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg2)
                )
            } else if (family.family_back == 3) {
                findViewById<TextView>(R.id.alert_tool_team_user_faimly_text).setText(family.family_name)
                findViewById<ImageView>(R.id.alert_tool_team_user_faimly_bg).setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg3)
                )
            }
        }
        // The label offers the opposite of the current state: with voice on, it offers to turn it
        // off.
        if (!voiceClosed) {
            findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).text =
                "关闭声音"
        } else {
            findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).text =
                "开启声音"
        }
        // Kick hides the bar before calling its callback. The voice button calls first and hides
        // after, so its callback still sees the bar visible.
        findViewById<TextView>(R.id.alert_tool_team_bar_kick).setOnClickListener {
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
            tilistenr.onConfirm()
        }
        findViewById<TextView>(R.id.alert_tool_team_bar_close_voice).setOnClickListener {
            closelistenr.onConfirm()
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
        }
        // Closing only hides the bar and calls neither callback.
        findViewById<ImageView>(R.id.alert_tool_team_bar_close).setOnClickListener {
            findViewById<RadiusRelativeLayout>(R.id.alert_tool_team_bar).visibility = View.GONE
        }
    }

    /**
     * Needs mOtherResBean and every view field used below to be assigned first, since each is
     * dereferenced with !!. Listeners are replaced on each call, so only the latest handlers fire.
     */
    fun showFamilyPanel() {
        detailLayout!!.visibility = View.VISIBLE
        ImageLoader2.loadImage(
            avatarView3!!,
            mOtherResBean!!.avatar,
            R.drawable.head_portrait,
            R.drawable.head_portrait,
            -1
        )
        idView!!.text = "ID:" + mOtherResBean!!.uid
        nameView!!.text = mOtherResBean!!.nickname
        if (mOtherResBean!!.gender == 1) {
            genderIcon!!.setImageResource(R.mipmap.icon_altre_nan)
        } else {
            genderIcon!!.setImageResource(R.mipmap.icon_altre_nv)
        }
        if (mOtherResBean!!.huiyuandengji == 0) {
            imUserBarTag!!.setImageResource(R.mipmap.icon_vip_window_0)
        } else if (mOtherResBean!!.huiyuandengji == 1) {
            imUserBarTag!!.setImageResource(R.mipmap.icon_vip_window_1)
        } else {
            imUserBarTag!!.visibility = View.GONE
        }
        val family = mOtherResBean!!.family
        if (family.family_id == 0 || family.family_name.equals("")) {
            familyBgView!!.visibility = View.GONE
            familyTitleBar!!.visibility = View.GONE
        } else {
            familyBgView!!.visibility = View.VISIBLE
            familyTitleBar!!.visibility = View.VISIBLE

            //设置背景图
            if (family.family_back == 1) {
                familyTitleBar!!.setText(family.family_name)
                familyBgView!!.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg1)
                )
            } else if (family.family_back == 2) {
                familyTitleBar!!.setText(family.family_name)
                familyBgView!!.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg2)
                )
            } else if (family.family_back == 3) {
                familyTitleBar!!.setText(family.family_name)
                familyBgView!!.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), R.mipmap.icon_fiamly_bg3)
                )
            }
        }
        // Invite the shown user into the current user's family
        inviteView!!.setOnClickListener {
            // These checks run at click time against whatever mOtherResBean holds then, not the
            // values the panel was drawn from. A target with any non-zero family_id cannot be
            // invited.
            if (mOtherResBean!!.family.family_id != 0) {
                showToast("对方已加入家族")
                return@setOnClickListener
            }
            // family_id 0 means no family here too, so no request is sent when this side has none.
            if (voiceInfo!!.res.family.family_id == 0) {
                showToast("你没有家族")
                return@setOnClickListener
            }
            // The request body is a JSON object with exactly family_id and uid.
            val map: MutableMap<String, Any?> = HashMap()
            map["family_id"] = voiceInfo!!.res.family.family_id
            map["uid"] = mOtherResBean!!.uid
            val json = JsonUtils.toJson(map)
            HttpClient.request(
                ApiService.getApi().inviteFamily(ApiService.createBody(json)),
                object : HttpCallback2 {
                    override fun httpFail(data: String, code: Int) {
                        Log.d("MainDialog", "httpFail : " + data)
                        showToast(data)
                    }

                    override fun httpSuccess(data: String, code: Int) {
                        Log.d("MainDialog", "httpSuccess : " + data)
                        val gameiv = Gson().fromJson(data, JavaCommonBean::class.java)
                        // A successful HTTP call can still report failure in its body: status
                        // "fail" shows the server's msg instead of the success toast.
                        if (gameiv.status.equals("fail")) {
                            showToast(gameiv.msg)
                        } else {
                            showToast("邀请成功")
                        }
                    }
                }
            )
        }
        // Cancel and close both only hide the detail panel, with no request sent.
        cancelView!!.setOnClickListener {
            detailLayout!!.visibility = View.GONE
        }
        closeIcon!!.setOnClickListener {
            detailLayout!!.visibility = View.GONE
        }
    }

    /**
     * showTeamBar takes one of these for the kick button and one for the voice button.
     */
    interface ActionCallback {
        fun onConfirm()
    }
}
