/*
 * Builds a bottom sheet that pages through the game list held by YddApp and passes the tapped game
 * to the caller's OnGameSelectListener before closing. The list is copied into a new ArrayList
 * when the view is created, so the pager shows the games present at that moment. The companion
 * show helper only constructs the dialog and shows it.
 */
package app.dialog2

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import api.AppApiService
import api.AppConfig
import com.draravia.commlib.bean.GameListBean
import com.draravia.fruit.adapter.AdapterGamePager
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import app.network.CacheConfig

/**
 * 选择游戏的弹窗
 */
class GameChooseDialog(
    context: Context,
    private val uid: String,
    listener: OnGameSelectListener
) : com.flyco.dialog.widget.base.BottomBaseDialog<GameChooseDialog>(context) {

    private var listener: OnGameSelectListener? = listener
    private var dialogContext: Context = context
    val api: AppApiService by lazy { CacheConfig.serviceFactory.createService(AppApiService::class.java, AppConfig.URL) }

    override fun onCreateView(): View {
        // In landscape the sheet is narrowed to half width; in portrait the base dialog's default
        // width is kept.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthScale(0.5f)
        }
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_game_choose, null)
        val list = arrayListOf<GameListBean.GameInfo>()
        // If getGameList() has no res, the pager gets an empty list instead of failing.
        YddApp.getGameList().res?.let { list.addAll(it.list) }
        val pagerAdapter = AdapterGamePager(list, object : AdapterGamePager.OnItemClickListener{
            override fun onGameClick(item: GameListBean.GameInfo) {
                listener?.onGameSelected(item)
                dismiss()
            }
        })
        val viewPager = rootView.findViewById<ViewPager>(R.id.game_choose_viewpager)
        viewPager.adapter = pagerAdapter

        return rootView
    }

    override fun setUiBeforShow() {
    }


    companion object {
        fun show(context: Context, uid: String, listener: OnGameSelectListener) {
            GameChooseDialog(context, uid, listener).show()
        }
    }

    interface OnGameSelectListener {
        fun onGameSelected(item: GameListBean.GameInfo)
    }

}
