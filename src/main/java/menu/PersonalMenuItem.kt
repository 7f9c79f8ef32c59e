package menu

import android.view.View
import androidx.annotation.DrawableRes

/**
 * 个人中心菜单项：标题，本地图标（优先）或网络图标，点击回调
 */
class PersonalMenuItem(
    val title: String?,
    @DrawableRes val iconRes: Int?,
    val iconUrl: String?,
    val clickListener: View.OnClickListener?
)
