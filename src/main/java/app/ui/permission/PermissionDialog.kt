/*
 * Shows a permission-explanation dialog whose title, up to two icons and up to two labels all
 * depend on the PermissionType passed in. getDescription, getIcons and getDescriptions map the
 * type to that content. setUiBeforShow, which BaseDialog runs before the dialog shows, fills the
 * inflated layout from those lists. It hides the second row and the divider when there is only one
 * entry. onCreateView wires both buttons to whatever listener is set at click time, so the
 * listener can be assigned or swapped after construction.
 */
package app.ui.permission

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.commlib.permission.PermissionType
import com.draravia.commlib.permission.PermissionType.*
import com.draravia.ydd.R
import com.flyco.dialog.widget.base.BaseDialog

/***
 *权限选择对话框
 */
class PermissionDialog(context: Context?, permissionType: PermissionType?) :
    BaseDialog<PermissionDialog>(context) {
    /**
     * Fixed at construction; every title, icon and label in setUiBeforShow is looked up from this
     * value.
     */
    @JvmField
    val permissionType: PermissionType? = permissionType



    /**
     * Resolves the drawable through the dialog's own context and passes through ContextCompat's
     * nullable result.
     */
    fun loadIcon(@DrawableRes res: Int): Drawable? {
        return ContextCompat.getDrawable(mContext, res)
    }

    /**
     * Returns zero to two icons in display order: index 0 fills the first row and index 1 the
     * second. For example, PERMISSION_IMAGE gives [file, camera]. Types not matched here give an
     * empty list, which leaves the icon views as the layout defines them.
     */
    fun getIcons(permissionType: PermissionType): List<Drawable?> {
        val ret: MutableList<Drawable?> = ArrayList()
        ret.clear()
        when (permissionType) {
            PERMISSION_IMEI -> {
                ret.add(loadIcon(R.mipmap.icon_permission_phone))
            }
            // Both recording variants share the same file plus recording pair.
            PERMISSION_RECORDING, PERMISSION_CHAT_RECORDING -> {
                ret.add(loadIcon(R.mipmap.icon_permission_file)) // 文件
                ret.add(loadIcon(R.mipmap.icon_permission_recording)) // 录音
            }
            PERMISSION_IMAGE, PERMISSION_VIDEO -> {
                ret.add(loadIcon(R.mipmap.icon_permission_file)) // 文件
                ret.add(loadIcon(R.mipmap.icon_permission_camera)) // 相机
            }
            PERMISSION_POSITION, PERMISSION_RECOMMEND_POSITION -> {
                ret.add(loadIcon(R.mipmap.icon_permission_position)) // 定位
            }
            PERMISSION_NOTICE -> {
                ret.add(loadIcon(R.mipmap.icon_permission_notice)) // 通知
            }
            PERMISSION_READ_CONTACTS -> {
                ret.add(loadIcon(R.mipmap.icon_permission_phone))
            }
            PERMISSION_GAME -> {
                ret.add(loadIcon(R.mipmap.icon_permission_camera))
                ret.add(loadIcon(R.mipmap.icon_permission_recording))
            }
            else -> {}
        }
        return ret
    }

    /**
     * Read only when a button is clicked, not captured when the view is built, so it may be set
     * before or after show; while null, clicks do nothing.
     */
    @JvmField
    var listener: PermissionListener? = null

    fun getListener(): PermissionListener? {
        return listener
    }

    /**
     * Accepts only a non-null listener.
     */
    fun setListener(listener: PermissionListener) {
        this.listener = listener
    }

    /**
     * Unlike setListener, also accepts null, which detaches the current listener.
     */
    fun updateListener(listener: PermissionListener?) {
        this.listener = listener
    }

    /**
     * Labels run parallel to getIcons by index, so entry 0 pairs with the first icon row. For
     * example, PERMISSION_GAME gives ["相机权限", "录音权限"]. Unmatched types give an empty list.
     */
    fun getDescriptions(permissionType: PermissionType): List<String> {
        val ret: MutableList<String> = ArrayList()
        ret.clear()
        when (permissionType) {
            PERMISSION_IMEI -> ret.add("手机信息IMEI权限")
            PERMISSION_RECORDING, PERMISSION_CHAT_RECORDING, PERMISSION_CHAT_MIC -> {
                ret.add("文件权限")
                ret.add("录音权限")
            }
            PERMISSION_IMAGE, PERMISSION_VIDEO -> {
                ret.add("文件权限")
                ret.add("相机权限")
            }
            PERMISSION_POSITION, PERMISSION_RECOMMEND_POSITION -> ret.add("定位权限")
            PERMISSION_NOTICE -> ret.add("通知权限")
            PERMISSION_READ_CONTACTS -> ret.add("通讯录权限")
            PERMISSION_GAME -> {
                ret.add("相机权限")
                ret.add("录音权限")
            }
            else -> {}
        }
        return ret
    }

    /**
     * One title sentence per type; any type not listed falls through to the generic text.
     */
    fun getDescription(permissionType: PermissionType): String {
        return when (permissionType) {
            PERMISSION_IMEI -> "为了确定确定本机号码和设备ID，以保证账户登录的安全性，需获取您以下权限："
            PERMISSION_RECORDING -> "语音厅上麦功能需获取您以下权限："
            PERMISSION_CHAT_RECORDING -> "使用语音功能需获取您以下权限："
            PERMISSION_CHAT_MIC -> "使用连麦功能需获取您以下权限："
            PERMISSION_IMAGE -> "使用图片或视频的拍摄相关的功能，需获取您以下权限："
            PERMISSION_VIDEO -> "使用视频通话功能需获取您以下权限："
            PERMISSION_POSITION -> "为了获取您的个人信息定位，需获取您以下权限："
            PERMISSION_RECOMMEND_POSITION -> "为了根据您所在位置推荐本地相关信息，需获取您以下权限："
            PERMISSION_NOTICE -> "为了确保您及时接收活动、反馈、私聊、打赏消息，需获取您以下权限："
            PERMISSION_READ_CONTACTS -> "请允许示例APP访问您的通讯录功能，以读取通讯录中的好友信息"
            PERMISSION_GAME -> "游戏功能要使用语音或视频需获 取您以下权限："
            else -> "使用些功能，需要以后权限"
        }
    }

    /**
     * Neither the back key nor an outside touch closes the dialog, so the user has to press one of
     * the two buttons. Neither click handler dismisses the dialog itself; closing it is left to
     * the listener.
     */
    override fun onCreateView(): View {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_permission, null)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        inflate.findViewById<RadiusTextView>(R.id.dialog_permission_open)
            .setOnClickListener { getListener()?.onOpenNowClick() }
        inflate.findViewById<TextView>(R.id.dialog_permission_cancel)
            .setOnClickListener { getListener()?.onNotOpenClick() }
        // Sizes the dialog to 0.85 of the screen width through BaseDialog.
        widthScale(0.85f)
        return inflate
    }

    /**
     * Fills the title first, then the icon rows, then the label rows. Each of the two passes can
     * hide the second row on its own.
     */
    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.dialog_permission_title).text = permissionType?.let {
            getDescription(
                it
            )
        }
        // Three outcomes for the icons. A null first icon hides both rows and the divider. A
        // single icon hides the divider and the second row. Two icons set both backgrounds. For
        // example, PERMISSION_NOTICE yields one icon, so only the first row stays visible.
        val icons = permissionType?.let { getIcons(it) }
        if (icons!!.size > 0) {
            if (icons.get(0) != null) {
                findViewById<ImageView>(R.id.dialog_permission_one_icon).background = icons[0]
                if (icons.size > 1) {
                    if (icons.get(1) != null) {
                        findViewById<ImageView>(R.id.dialog_permission_two_icon).background =
                            icons[1]
                    } else {
                        findViewById<TextView>(R.id.dialog_permission_line).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.dialog_permission_two).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.dialog_permission_line).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.dialog_permission_two).visibility =
                        View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.dialog_permission_one).visibility =
                    View.GONE
                findViewById<TextView>(R.id.dialog_permission_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.dialog_permission_two).visibility =
                    View.GONE
            }
        }
        // Applies the same hiding rules to the labels. A row hidden by either pass stays hidden,
        // because this pass only ever sets views to GONE.
        val descriptions = permissionType?.let { getDescriptions(it) }
        if (descriptions!!.size > 0) {
            if (descriptions[0] != null) {
                findViewById<TextView>(R.id.dialog_permission_one_desc).text =
                    descriptions.get(0)
                if (descriptions.size > 1) {
                    if (descriptions.get(1) != null) {
                        findViewById<TextView>(R.id.dialog_permission_two_desc).text =
                            descriptions.get(1)
                    } else {
                        findViewById<TextView>(R.id.dialog_permission_line).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.dialog_permission_two).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.dialog_permission_line).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.dialog_permission_two).visibility =
                        View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.dialog_permission_one).visibility =
                    View.GONE
                findViewById<TextView>(R.id.dialog_permission_line).visibility = View.GONE
                findViewById<LinearLayout>(R.id.dialog_permission_two).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Callbacks for the two buttons: onOpenNowClick for the open button, onNotOpenClick for the
     * cancel text.
     */
    interface PermissionListener {
        fun onNotOpenClick()
        fun onOpenNowClick()
    }
}
