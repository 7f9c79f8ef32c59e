/*
 * Shares one lazily created Gson for map and string JSON conversion, and throttles clicks by
 * keeping each view's delay and last click time in view tags. It also turns raw response text into
 * ApiResponse subclasses, falling back to a new instance with a message when the text is null or
 * parses to nothing.
 */
package network

import android.view.View
import app.event.CodeEvent
import app.json.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.draravia.corelib.bean.ApiResponse
import kotlinx.coroutines.coroutineScope
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull

val gsonLazy = lazy { Gson() }

fun Map<String, Any>.toJson(): String = getGson().toJson(this)

/**
 * The reified TypeToken keeps generic arguments, so a type such as List<Foo> parses into Foo
 * elements.
 */
inline fun <reified T> String.fromJson(): T = getGson().fromJson(this, object : TypeToken<T>() {}.type)

fun Map<String, Any>.toRequestBody(): RequestBody = toJson().toRequestBody("application/json".toMediaTypeOrNull())

fun getGson(): Gson = gsonLazy.value

fun <T : View> T.isDelayPassed(): Boolean {
    val currentTime = System.currentTimeMillis()
    // The time is stored even when the click is rejected. With a 300 ms delay, taps at 1000, 1200
    // and 1400 give pass, reject, reject, so steady tapping keeps blocking.
    return (currentTime - getLastClickTime() >= getClickDelay()).also {
        setLastClickTime(currentTime)
    }
}

fun <T : View> T.setOnClickDelay(delay: Long = 300, block: (View) -> Unit) {
    setClickDelay(delay)
    setOnClickListener { if (isFastClick()) block(it) }
}

fun <T : View> T.isFastClick(): Boolean {
    return isDelayPassed()
}

fun <T : View> T.getClickDelay(): Long {
    return getTag(1123461123) as Long? ?: 300L
}

fun <T : View> T.getLastClickTime(): Long {
    return getTag(1123460103) as Long? ?: 0L
}

fun <T : View> T.setClickDelay(delay: Long) {
    setTag(1123461123, delay)
}

fun <T : View> T.setLastClickTime(time: Long) {
    setTag(1123460103, time)
}


// Parses the response into clazz; a missing response or a failed parse yields a new instance carrying an error message
suspend fun <T : ApiResponse> parseResponse(clazz: Class<T>, response: String?): T = coroutineScope {
    log.LogUtils.i("getData %s", response)
    log.LogUtils.e("getData %s", response)
    
    if (response == null) {
        // newInstance needs a public no-argument constructor on clazz, or it throws.
        clazz.newInstance().apply {
            msg = "网络异常"
        }
    } else {
        JsonUtils.fromJson(response, clazz)?.also {
            if (it.code == 2007) {
                org.greenrobot.eventbus.EventBus.getDefault().post(CodeEvent(-100))
            }
        } ?: clazz.newInstance().apply {
            msg = "解析错误"
        }
    }
}
