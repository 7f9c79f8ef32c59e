/*
 * Shows a store page served from a locally downloaded web package, downloading or refreshing that
 * package when needed. loadContent picks one path. If the dictionary has no storePage downUrl, it
 * fetches the dictionary. If the stored sp_game_dir value differs from the file name of downUrl,
 * it downloads again. If the package directory is missing, unreadable, or empty with no
 * index.html, it downloads. Otherwise it loads logicServer plus localPath into the web view.
 * downloadWebDir registers this fragment as a listener for the package before starting the
 * download. onDestroy removes the fragment's entry from callbackCache by class simple name.
 */
package com.draravia.fruit.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.cute.registerlogin.LoginTypeActivity
import com.draravia.fruit.utils.webserver.WebServiceConfig
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import app.account.DictHelper
import app.account.PageDirManager
import app.ui.AppSession
import java.io.File

class StorePageFragment : BaseWebFragment() {


    lateinit var ivBack: ImageView
    lateinit var tvTitle: TextView

    companion object {
        /**
         * Stores urls, which may be null, under the "url" argument key.
         */
        fun newInstance(urls: String?): StorePageFragment {
            val fragment = StorePageFragment()
            val bundle = Bundle()
            bundle.putString("url", urls)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_web
    }

    /**
     * The back button and title are bound before super.init runs.
     */
    override fun init() {
        ivBack = findView<ImageView?>(R.id.ivBack) as ImageView
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Finishes the host activity; if the fragment is detached, activity is null and
                // nothing happens.
                activity?.finish()
            }
        })
        tvTitle = findView<TextView?>(R.id.tvTitle) as TextView
        tvTitle.text="七七玩优选"
        super.init()
    }

    override fun loadData() {

    }

    override fun loadContent() {
        Log.i("showWebView", this.javaClass.simpleName)


        // The last recorded package name for sp_game_dir. It is compared below with the file name
        // derived from downUrl to detect a stale cache.
        val localPage =
            SharedPrefUtils.getGlobalSpValue(BaseApplication.getContext(), "sp_game_dir", "") as String
        val dictInfo = YddApp.getDictBean()
        val dictInfoRes = dictInfo.res
        // Falls back to empty when res, storePage or downUrl is null, which sends control to the
        // dictionary fetch below.
        var gamePage =
            if (dictInfoRes?.storePage?.downUrl != null) dictInfoRes.storePage.downUrl else ""


        if (TextUtils.isEmpty(gamePage)) {                //没字典下载字典
            DictHelper.fetchDict(this, 1)
        } else if (PageDirManager.getInstance("sp_game_dir").fileName(gamePage) != localPage) {  //本地缓存和字典内容不一致

            downloadWebDir(gamePage)

        } else {

            var dirManager = PageDirManager.getInstance("sp_game_dir")
            var baseDir = File(dirManager.dirUrl)
            if (!baseDir.exists()) {                      //本地如果不存在

                downloadWebDir(gamePage)

            } else {
                // listFiles returns null when the path is not a readable directory, which also
                // triggers a download.
                var files = baseDir.listFiles()
                var isEmpty = true
                if (files != null) {
                    isEmpty = if (files.size != 0) false else true
                }

                var hasIndex = File(baseDir, "index.html").exists()
                // An empty directory cannot hold index.html, so this downloads whenever the
                // directory is empty or unreadable. Example: a directory holding only app.js has
                // one file, so isEmpty is false and the page loads without checking for
                // index.html.
                if (files == null || (isEmpty && !hasIndex)) {

                    downloadWebDir(gamePage)

                } else {
                    if (webView != null) {
                        // The dictionary is read again here without null checks. The URL is
                        // logicServer concatenated with localPath, then passed through
                        // AppSession.buildUrl.
                        var path = YddApp.getDictBean().res.storePage.localPath
                        var serverUrl = WebServiceConfig.game.logicServer
                        gamePage = AppSession.buildUrl(serverUrl + path)
                        log.LogUtils.d("getInstance", "StorePage" + gamePage)
                        webView.loadUrl(gamePage)
                    } else {
                        // With no web view to load into, LoginTypeActivity is opened instead.
                        startActivityWithAnim(LoginTypeActivity::class.java)
                    }
                }
            }
        }


    }

    fun downloadWebDir(gamePage: String) {
        // The listener is added for this gamePage before the download starts, so the download's
        // callbacks can find this fragment.
        PageDirManager.getInstance("sp_game_dir").addListener(gamePage, this)
        PageDirManager.getInstance("sp_game_dir").downloadPackage(
            gamePage
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Entries are keyed by class simple name, so every StorePageFragment instance shares one
        // key.
        callbackCache.remove(this.javaClass.simpleName)
    }


}
