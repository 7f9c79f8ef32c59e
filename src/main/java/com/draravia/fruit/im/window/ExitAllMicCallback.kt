/*
 * Logs a successful HTTP reply and then confirms the wrapped dialog action; failures are dropped
 * without notifying that action.
 */
package com.draravia.fruit.im.window

import android.util.Log

import callback.HttpCallback2

class ExitAllMicCallback(private val callback: MainDialog.ActionCallback): HttpCallback2 {
    override fun httpSuccess(data: String, code: Int) {
        Log.d("zhujian", "httpSuccess : $data")
        callback.onConfirm()
    }

    override fun httpFail(data: String, code: Int) {

    }
}
