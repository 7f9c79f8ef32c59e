/*
 * Shows the coupon store page from a locally downloaded web package kept under sp_common_dir. It
 * follows the same flow as the store page fragment with three differences: it reads
 * couponStorePage, binds no back button or title, and keeps no stored package name to compare.
 * Once the directory exists and is not empty, it loads logicServer plus localPath even if downUrl
 * has changed. downloadWebDir registers this fragment as a listener before starting the download.
 * onDestroy removes the fragment's callbackCache entry by class simple name.
 */
package com.draravia.fruit.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.draravia.cute.registerlogin.LoginTypeActivity
import com.draravia.fruit.utils.webserver.WebServiceConfig
import com.draravia.ydd.R
import com.draravia.ydd.YddApp
import app.account.DictHelper
import app.account.PageDirManager
import app.ui.AppSession
import java.io.File

class StoreWebFragment : BaseWebFragment() {


    companion object {
        /**
         * Stores urls, which may be null, under the "url" argument key.
         */
        fun newInstance(urls: String?): StoreWebFragment {
            val fragment = StoreWebFragment()
            val bundle = Bundle()
            bundle.putString("url", urls)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_web
    }

    override fun loadData() {

    }

    override fun loadContent() {

        Log.i("showWebView", this.javaClass.simpleName)


        val dictInfo = YddApp.getDictBean()
        val dictInfoRes = dictInfo.res
        // Falls back to empty when res, couponStorePage or downUrl is null, which triggers the
        // dictionary fetch.
        var gamePage =
            if (dictInfoRes?.couponStorePage?.downUrl != null) dictInfoRes.couponStorePage.downUrl else ""


        if (TextUtils.isEmpty(gamePage)) {                //没字典下载字典
            DictHelper.fetchDict(this, 1)
        } else {

            // Only whether the directory exists and what it contains decide the next step. A
            // different downUrl alone never causes a new download here.
            var dirManager = PageDirManager.getInstance("sp_common_dir")
            var baseDir = File(dirManager.dirUrl)
            if (!baseDir.exists()) {                      //本地如果不存在

                downloadWebDir(gamePage)

            } else {
                var files = baseDir.listFiles()
                var isEmpty = true
                if (files != null) {
                    isEmpty = if (files.size != 0) false else true
                }

                var hasIndex = File(baseDir, "index.html").exists()
                // This downloads when the directory is unreadable or has no files. A directory
                // with any file loads, with or without index.html.
                if (files == null || (isEmpty && !hasIndex)) {

                    downloadWebDir(gamePage)

                } else {
                    if (webView != null) {
                        // The URL is logicServer concatenated with couponStorePage.localPath, then
                        // passed through AppSession.buildUrl.
                        var path = YddApp.getDictBean().res.couponStorePage.localPath
                        var serverUrl = WebServiceConfig.game.logicServer
                        gamePage = AppSession.buildUrl(serverUrl + path)
                        log.LogUtils.d("getInstance", gamePage)
                        webView.loadUrl(gamePage)
                    } else {
                        startActivityWithAnim(LoginTypeActivity::class.java)
                    }
                }
            }
        }


    }

    fun downloadWebDir(gamePage: String) {
        // The listener is registered under gamePage before downloadPackage starts.
        PageDirManager.getInstance("sp_common_dir").addListener(gamePage, this)
        PageDirManager.getInstance("sp_common_dir").downloadPackage(
            gamePage
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The key is the class simple name, shared by every StoreWebFragment instance.
        callbackCache.remove(this.javaClass.simpleName)
    }


}
