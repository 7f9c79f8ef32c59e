/*
 * Keeps four strings in memory behind FlavorConfigService, registered under an ARouter path and
 * also shared through a companion instance. Setters and getters pair across names: setServerUrl
 * feeds getChannel, setVersion feeds getServerUrl, setChannel feeds getApiKey, and setApiKey feeds
 * getVersion.
 */
package com.draravia.fruit.config

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.draravia.commlib.service.FlavorConfigService
import app.ui.AppSession

@Route(path = "/utils/FlavorConfig")
class FlavorConfig : FlavorConfigService {

    var inviteKey = ""

    var clipTemp = ""

    var ekey = ""

    var clipBuffer = ""

    companion object {
        /**
         * Renaming the JVM getter to fetchInstance keeps it from clashing with the explicit
         * getInstance() below.
         */
        @get:JvmName("fetchInstance")
        var instance: FlavorConfig = FlavorConfig()

        fun getInstance(): FlavorConfig {
            return instance
        }
    }

    override fun getServerUrl(): String {
        return clipTemp
    }

    override fun getApiKey(): String {
        return ekey
    }

    /**
     * Clears only the value that setApiKey stores.
     */
    override fun reset() {
        clipBuffer = ""
    }

    override fun getVersion(): String {
        return clipBuffer
    }

    override fun setServerUrl(inviteKey: String) {
        this.inviteKey = inviteKey
    }

    override fun setVersion(clipTemp: String) {
        this.clipTemp = clipTemp
    }

    override fun getFlavorAt(type: Int): String {
        // type counts the clipboard's items from 0, readClipboard from 1
        return AppSession.readClipboard(type + 1)
    }

    override fun init(context: Context?) {

    }

    override fun getChannel(): String {
        return inviteKey
    }

    override fun setChannel(ekey: String) {
        this.ekey = ekey
    }

    override fun setApiKey(apiKey: String?) {
       // A null apiKey keeps the old value: after setApiKey("a") then setApiKey(null), getVersion
       // still returns "a".
       apiKey?.let { clipBuffer = it }
    }
}
