/*
 * Entry point for URI launches. A URI in the intent is handed to ARouterUtils.handleRoute; without
 * one the app opens SplashActivity. In both cases this activity finishes right after the hand-off.
 */
package com.draravia.fruit.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.draravia.fruit.utils.ARouterUtils

class SchemeFilterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取跳转 Uri
        val uri: Uri? = intent.data

        if (uri != null) {
            // 交给 ARouterUtils 处理跳转逻辑
            ARouterUtils.handleRoute(this, uri)
        } else {
            // 没有 Uri，直接跳启动页
            startActivity(Intent(this, SplashActivity::class.java))
        }

        // 跳转完成，立即关闭当前 Activity
        finish()
    }
}
