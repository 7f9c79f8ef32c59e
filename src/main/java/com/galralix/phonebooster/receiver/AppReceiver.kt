/*
 * Handles package-install broadcasts: if the new package matches the name saved under
 * PENDING_INSTALL_KEY, it reports ClickAction(5) and passes the package to LantaRenManager's
 * installGame.
 */
package com.galralix.phonebooster.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.draravia.commlib.utils.SharedPrefUtils
import app.popup.LantaRenManager

/**
 * @description 应用安装、卸载广播
 */
class AppReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data string looks like "package:com.example.app", so dropping 8 characters
            // leaves the package name; a null data string gives null, which never matches.
            val packageName = intent.dataString?.substring(8)
            val SP_Key = SharedPrefUtils.getPackageSpValue(context, PENDING_INSTALL_KEY, "") as String
            if (SP_Key == packageName) {
                Log.d("zhujian", "请求了:ClickAction 包名的程序");
                LantaRenManager.getInstance().httpService.ClickAction(5);
                LantaRenManager.getInstance().installGame(packageName)
            }
        }
        intent.action.equals(Intent.ACTION_PACKAGE_REMOVED)
    }

    companion object {
        //SP存入的key
        const val PENDING_INSTALL_KEY = "INSTAL"
    }
}
