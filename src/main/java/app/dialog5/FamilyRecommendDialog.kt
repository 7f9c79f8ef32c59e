/*
 * Presents a chat-bar recommendation built from a NoticeChatBarBean passed at construction.
 * onCreateView inflates the layout and wires the close and enter buttons. setUiBeforShow then
 * fills in the name, gender icon and avatar from the same bean, so it depends on the content view
 * already being set. Entering hands the bean to the optional ChatBarEnterListener and then
 * dismisses the dialog.
 */
package app.dialog5

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import api.AppApiService
import api.AppConfig
import app.network.CacheConfig
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.fruit.bean.NoticeChatBarBean
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

class FamilyRecommendDialog(context: Context?, private val chatBarBean: NoticeChatBarBean) : BaseDialog<FamilyRecommendDialog>(context) {

    /**
     * The service is created only on the first read of api.
     */
    private val apiLazy = lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }
    val api: AppApiService by apiLazy

    interface ChatBarEnterListener {
        fun onChatBarEnter(bean: NoticeChatBarBean)
    }

    var listener: ChatBarEnterListener? = null

    fun setOnChatBarEnterListener(listener: ChatBarEnterListener) {
        this.listener = listener
    }


    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.dialog_chatbar_name).text = chatBarBean.nickname
        // Only gender 2 selects the female icon; any other value, such as 0 or an unknown code,
        // falls back to the male icon.
        if (chatBarBean.gender == 2 ) {
            findViewById<ImageView>(R.id.dialog_chatbar_sex)
                .setImageResource(R.mipmap.icon_game_female)
        } else {
            findViewById<ImageView>(R.id.dialog_chatbar_sex)
                .setImageResource(R.mipmap.icon_game_male)
        }
        ImageLoader2.load(
                findViewById<ImageView>(R.id.dialog_chatbar_avater),
                chatBarBean.avatar,
            R.drawable.goods_item_bg, R.drawable.goods_item_bg, 55
        )
    }

    override fun onCreateView(): View {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_family_recommend, null)
        setCancelable(false)
        widthScale(0.85f)
        view.findViewById<ImageView>(R.id.family_recommend_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                 dismiss()
            }
        })
        view.findViewById<LinearLayout>(R.id.dialog_chatbar_enter).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The listener runs before dismiss, so it still sees the dialog open; with no
                // listener set the tap just closes it.
                listener?.onChatBarEnter(chatBarBean)
                dismiss()
            }
        })
        return view
    }
}
