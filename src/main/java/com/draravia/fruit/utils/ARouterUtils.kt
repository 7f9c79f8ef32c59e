/*
 * Sends deep-link URIs to app screens through ARouter. handleRoute first saves the channel id from
 * an "index" link to global shared preferences and to YddApp.channel. It then checks whether
 * MainActivity is running. If it is, the host picks a local H5 page built from getH5Config, a
 * remote H5 page limited to the backend's host, or the main screen with toMatch set. Otherwise it
 * starts SplashActivity with the same URI as intent data.
 */
package com.draravia.fruit.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.draravia.commlib.BaseApplication
import com.draravia.commlib.utils.SystemUtils
import com.draravia.commlib.utils.SharedPrefUtils
import com.draravia.fruit.activity.SplashActivity
import com.draravia.fruit.bean.DictBean
import com.draravia.fruit.im.main.MainActivity
import com.draravia.ydd.YddApp

import api.AppConfig
import app.ui.AppSession


import log.LogUtils

object ARouterUtils {

    const val PAGE_IDNEX="index"
    const val PAGE_MAIN = "/app/main"
    const val PAGE_LOCAL_H5="/h5/local"
    const val PAGE_REMOTE_H5="/h5/remote"

    /**
     * Only the key "matchPage" copies the download URL, local path, path and version from
     * AppSession's match page; any other key returns an unfilled default bean.
     */
    private fun getH5Config(key: String): DictBean.ResBean.CommonH5PageBean {
        val bean = DictBean.ResBean.CommonH5PageBean()
        return when (key) {
            "matchPage" -> bean.run {
                val _bean = AppSession.getMatchPage()
                setDownUrl(_bean.downUrl)
                setLocalPath(_bean.localPath)
                setPath(_bean.path)
                setVersion(_bean.version)
                this
            }
            else -> bean
        }
    }

    private fun routeToMain() {
        ARouter.getInstance()
            .build(PAGE_MAIN)
            .withBoolean("toMatch",true)
            .navigation()
    }

    /**
     * 处理 scheme 跳转
     * @param context 上下文
     * @param uri 解析后的Uri实例
     */
    fun handleRoute(context: Context, uri: Uri) {

        // A missing host or path becomes "", so the host checks fall through to routeToMain
        // instead of failing.
        val host = uri.host ?: ""
        val path = uri.path ?: ""

        // 从 scheme 中获取渠道号
        if (PAGE_IDNEX==host) {
            // cid is null when the query has no cid, and it is stored as null.
            val cid = uri.getQueryParameter("cid")
            SharedPrefUtils.putGlobalSpValue(BaseApplication.getContext(), "cache_channel", cid)
            YddApp.channel = cid
            LogUtils.log("debug", "get channel from scheme $cid")
        }

        // 如果主界面活着
        if (SystemUtils.isActivityRunning(context, MainActivity::class.java)) {
            when (host) {
                "localH5" -> {
                    val localPath = uri.getQueryParameter("url")
                    // The last path segment picks the H5 config; for example, "/page/matchPage"
                    // gives "matchPage", and a path with no "/" is used whole.
                    val key = path.substringAfterLast("/")
                    val config = getH5Config(key)
                    // The url query value replaces the configured local path, even when it is
                    // null.
                    config.localPath = localPath
                    val bundle = AppSession.buildBundle(config)
                    ARouter.getInstance()
                        .build(PAGE_LOCAL_H5)
                        .with(bundle)
                        .navigation()
                }
                "remoteH5" -> {
                    val webUrl = uri.getQueryParameter("url")
                    // The web view hands the page its script bridge, so it opens only the app's own server's pages.
                    if (Uri.parse(webUrl ?: "").host != Uri.parse(AppConfig.BACKEND).host) {
                        // A rejected page falls back to the main screen with toMatch set.
                        routeToMain()
                        return
                    }
                    val bundle = Bundle().apply {
                        putString("extras.url", webUrl)
                        putString("extras.title", "")
                    }
                    ARouter.getInstance()
                        .build(PAGE_REMOTE_H5)
                        .with(bundle)
                        .navigation()
                }
                else -> routeToMain()
            }

        } else {
            //相当于重新打开，需要一次Splash
            val intent = Intent(context, SplashActivity::class.java)
            // The URI travels as intent data so the splash screen receives the original link.
            intent.data = uri
            context.startActivity(intent)
        }
    }
}
