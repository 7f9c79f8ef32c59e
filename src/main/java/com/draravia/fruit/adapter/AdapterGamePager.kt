/*
 * Splits a game list into ViewPager pages of four games, each page holding its own grid
 * RecyclerView. When the pager asks for a page, instantiateItem inflates a page view and
 * initRecycleView fills it with that page's slice of the list. The view itself is returned as the
 * page key, which isViewFromObject and destroyItem rely on. Tapping a game passes its GameInfo to
 * the OnItemClickListener given to the constructor. The list comes only from the constructor, and
 * nothing here changes it.
 */
package com.draravia.fruit.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.bean.GameListBean.GameInfo
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R

class AdapterGamePager(
    mGameList: List<GameInfo>,
    private val onItemClickListener: OnItemClickListener
) : PagerAdapter() {
    private val gameList = mGameList
    /**
     * Rounds up: 9 games give (9+3)/4 = 3 pages, the last holding one game; an empty list gives no
     * pages.
     */
    override fun getCount(): Int = (gameList.size + 3) / 4
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is the view that instantiateItem returned, so removing it undoes the addView
        // made there.
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.item_gift_viewpager, null)
        val recyclerView: RecyclerView = view.findViewById(com.fruitgarden.qiqiwan.R.id.recyclerView)
        initRecycleView(recyclerView, position, container.context)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
    /**
     * 游戏列表
     *
     * @param recyclerView 游戏列表
     * @param position 页码
     */
    fun initRecycleView(recyclerView: RecyclerView, position: Int, context: Context) {
        // A fresh adapter is built for each page; it only renders, and the page's data is set at
        // the end of initRecycleView.
        var mAdapter = object : BaseQuickAdapter<GameInfo, BaseViewHolder>(R.layout.item_game) {
            override fun convert(holder: BaseViewHolder?, info: GameInfo?) {
                holder?.setText(R.id.tvGame, info?.name)
                info?.let {
                    // Installed games hide the download label, as do games without download info
                    // (the game list as loaded, in GameChooseDialog). Otherwise the label shows
                    // downloadText, or the default text when that is empty.
                    if (it.gameDownloadInfo?.isInstalled != false) {
                        holder?.setVisible(R.id.ivGameBg, false)
                    } else {
                        holder?.setVisible(R.id.ivGameBg, true)

                        if (TextUtils.isEmpty(it.gameDownloadInfo.downloadText)) {
                            holder?.setText(R.id.ivGameBg, "立即下载")
                        } else
                            holder?.setText(R.id.ivGameBg, it.gameDownloadInfo.downloadText)
                    }
                }
                // Runs for every item, even when info is null, in which case a null icon is passed
                // to the loader.
                ImageLoader2.loadImage(
                    holder?.getView<ImageView>(R.id.ivGame),
                    info?.icon,
                    R.drawable.ic_default_image,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_8)
                )
            }
        }

        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // position counts within this page's adapter, so it indexes this page's slice and
                // not the full game list.
                onItemClickListener.onGameClick(mAdapter.data.get(position))
            }

        }
        // Four columns, so a page of up to four games fills one row.
        val manager: LinearLayoutManager = GridLayoutManager(context, 4)
        manager.orientation = LinearLayout.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        //添加数据
        val dataList: MutableList<GameInfo> =
            ArrayList()
        for (i in gameList.indices) {
            // Keeps indices in [position*4, position*4+4): page 1 takes games 4 to 7.
            if (i >= position * 4 && i < (position + 1) * 4) {
                dataList.add(gameList[i])
            }
        }
        mAdapter.setNewData(dataList)
    }

    /**
     * 游戏item点击事件
     */
    interface OnItemClickListener {
        fun onGameClick(gameInfo: GameInfo)
    }
}
