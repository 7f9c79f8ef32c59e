/*
 * Shows a game prompt pairing the current user's avatar from AppSession with the other user's
 * avatar, which is fetched by uid. The game icon is picked from gameType by OrderInfoUtils.
 * setUiBeforShow starts the avatar request, then sets the local avatar, icon and click handlers.
 * The request's callback later fills ivAvatarRight only when the parsed response has status "ok"
 * and a non-null res; every failure leaves the view as it was. Tapping the icon or the name
 * reports onSelected, if a listener was given, and dismisses.
 */
package app.dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.json.JsonUtils
import app.network.ApiService
import app.ui.AppSession
import callback.HttpCallback2
import callback.HttpClient
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.OtherDetailBean
import com.draravia.ydd.R
import com.tencent.qcloud.tim.uikit.utils.OrderInfoUtils

/**
 * 游戏礼物弹窗
 */
class GameGiftDialog(
    context: Context,
    private val uid: String,
    private val gameType: Int,
    private var listener: OnGameSelectedListener?
) : BaseDialog<GameGiftDialog>(context) {
    
    /**
     * All five are bound in onCreateView, which must run before setUiBeforShow uses them.
     */
    private lateinit var ivClose: ImageView
    private lateinit var ivGameIcon: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var ivAvatarLeft: ImageView
    private lateinit var ivAvatarRight: ImageView
    
    interface OnGameSelectedListener {
        fun onSelected()
    }
    
    companion object {
        fun show(context: Context, uid: String, gameType: Int, listener: OnGameSelectedListener?) {
            GameGiftDialog(context, uid, gameType, listener).show()
        }
    }
    
    /**
     * 加载对方用户头像
     */
    private fun loadOpponentAvatar() {
        // The only request field is uid, serialized to JSON and wrapped as the request body.
        val params = mutableMapOf<String, String>()
        params["uid"] = uid
        val data = JsonUtils.toJson(params)
        // enqueue returns at once, and the avatar is applied whenever the callback arrives.
        HttpClient.enqueue(ApiService.getInstance().queryUserDetail(ApiService.toBody(data)), object : HttpCallback2 {
            override fun httpSuccess(data: String, i: Int) {
                val baseBean = JsonUtils.fromJson(data, OtherDetailBean::class.java)

                // Writing the literal first means a null status compares false instead of
                // throwing.
                if (baseBean != null && "ok" == baseBean.status) {
                    // Without res there is no avatar URL, so the right view is left untouched.
                    if (baseBean.res == null) return
                    val resData = baseBean.res
                    // The same drawable is passed for both trailing arguments.
                    ImageLoader2.load(resData.avatar, ivAvatarRight, R.drawable.head_portrait, R.drawable.head_portrait)
                }
            }
            
            override fun httpFail(data: String, i: Int) {
                // 加载失败不影响使用
            }
        })
    }
    
    override fun onCreateView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_game_gift, null)
        
        ivClose = view.findViewById(R.id.ivClose)
        ivGameIcon = view.findViewById(R.id.ivGameIcon)
        tvGameName = view.findViewById(R.id.tvGameName)
        ivAvatarLeft = view.findViewById(R.id.ivAvatarLeft)
        ivAvatarRight = view.findViewById(R.id.ivAvatarRight)
        
        return view
    }
    
    override fun setUiBeforShow() {
        widthScale(0.8f)
        
        // 加载对方头像
        loadOpponentAvatar()
        
        // 关闭按钮
        ivClose.setOnClickListener {
            dismiss()
        }
        
        // 加载自己的头像
        val avatarUrl = AppSession.getAvatarUrl()
        ImageLoader2.load(avatarUrl, ivAvatarLeft, R.drawable.head_portrait, R.drawable.head_portrait)
        
        // 设置游戏图标
        val gameIcon = OrderInfoUtils.getChatGameIcon(gameType)
        // getChatGameIcon returns a drawable resource id for the given gameType.
        ivGameIcon.setImageResource(gameIcon)
        
        // 点击游戏图标
        ivGameIcon.setOnClickListener {
            // With a null listener the tap just dismisses.
            listener?.onSelected()
            dismiss()
        }
        
        // 点击游戏名称
        tvGameName.setOnClickListener {
            listener?.onSelected()
            dismiss()
        }
    }
}
