/*
 * Shows the app's cached game list in a pager and forwards game taps to a GameItemListener set by
 * the host. init gives each game without download info one holding an installed check, then
 * registers on EventBus. Each DownloadBean event updates the matching game's progress, rebuilds
 * the pager adapter, and unregisters once the event reports 100 and every game is installed.
 * Before any event, taps are forwarded for every game; after the first event, only taps on
 * installed games are forwarded.
 */
package com.draravia.fruit.fragment

import androidx.viewpager.widget.ViewPager
import com.fruitgarden.qiqiwan.R
import com.draravia.commlib.base.BaseFragment
import com.draravia.commlib.bean.DownloadBean
import com.draravia.commlib.bean.GameListBean
import com.draravia.fruit.adapter.AdapterGamePager
import com.draravia.ydd.YddApp
import org.greenrobot.eventbus.EventBus
import app.popup.LantaRenManager
import org.greenrobot.eventbus.Subscribe

class GameFragment : BaseFragment() {

    private lateinit var viewPager: ViewPager

    private var listener: GameItemListener? = null

    private var gameList = mutableListOf<GameListBean.GameInfo>()

    override fun getLayoutId(): Int {
        return com.draravia.ydd.R.layout.fragmeng_game
    }

    override fun init() {
        viewPager = findView(R.id.viewPagerGift)
        // A missing res leaves the list empty, which gives an empty pager.
        YddApp.getGameList().res?.let { gameList.addAll(it.list) }

        gameList.forEach {
            // Only games without download info get a fresh object, so any existing progress state
            // is kept.
            if(it.gameDownloadInfo==null){
                val gameDownloadInfo = GameListBean.GameDownloadInfo()
                gameDownloadInfo.isInstalled = LantaRenManager.getInstance().checkGameInstalled(it.id)
                it.gameDownloadInfo = gameDownloadInfo
            }
        }

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        val giftPagerAdapter = AdapterGamePager(gameList,object : AdapterGamePager.OnItemClickListener{
            override fun onGameClick(item: GameListBean.GameInfo) {
                listener?.onGameClick(item)
            }
        })
        viewPager.setAdapter(giftPagerAdapter)


    }


    /**
     * No threadMode is given, so EventBus's default delivers this event on whichever thread posted
     * it.
     */
    @Subscribe
    fun onEvent(bus: DownloadBean) {
        gameList.forEach {
            if(it.id==bus.gameId){
                it.gameDownloadInfo.percent = bus.percent
                // For example, a percent of 42 shows "42%".
                it.gameDownloadInfo.downloadText = bus.percent.toString() + "%"
                if (bus.percent == 100) {
                    it.gameDownloadInfo.isInstalled = true
                }
            }
        }

        // A new adapter is set on every event so the pager redraws with the updated progress.
        val giftPagerAdapter = AdapterGamePager(gameList,object : AdapterGamePager.OnItemClickListener{
            override fun onGameClick(item: GameListBean.GameInfo) {
                if (item.gameDownloadInfo.isInstalled) {
                    listener?.onGameClick(item)
                }
            }
        })
        viewPager.setAdapter(giftPagerAdapter)

        // For example, with two games where one is already installed, the other reaching 100 makes
        // every game installed and stops further events.
        if (bus.percent == 100 && gameList.all { it.gameDownloadInfo.isInstalled } && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        // The check is needed because onEvent may already have unregistered this fragment.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun setGameItemListener(listener: GameItemListener) {
        this.listener = listener
    }

    interface GameItemListener {
        fun onGameClick(item: GameListBean.GameInfo)
    }
}
