/*
 * Installed as the default handler for uncaught exceptions, it gathers the user id, device id, app
 * version, OS release and stack trace into a JSON body. It posts that body to the crash endpoint,
 * blocking the crashing thread for at most five seconds. It then asks the activity stack to finish
 * activities and ends the process. install() must run first, and the API service is built only
 * when a crash needs it.
 */
package app.account

import android.os.Build
import android.os.Process
import api.AppApiService
import api.AppConfig
import app.activity.ActivityStackManager
import app.json.JsonUtils
import app.network.ApiFactory
import app.network.CacheConfig
import app.ui.AppSession
import com.draravia.commlib.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.system.exitProcess

object CrashHandler : Thread.UncaughtExceptionHandler {
    private object ApiHolder {
        val instance: () -> AppApiService = {
            CacheConfig.serviceFactory.createCustomService(AppApiService::class.java, AppConfig.URL)
        }
    }
    /**
     * Because the service is lazy, the first crash is what constructs it.
     */
    private val api by lazy(ApiHolder.instance)

    fun install() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val map = HashMap<String, Any>()
        map["uid"] = AppSession.getUserId()
        map["device_id"] = AppSession.getOaidOrEmpty(BaseApplication.getContext())
        map["app_version"] = 10135500
        map["system_version"] = Build.VERSION.RELEASE

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // The whole stack trace becomes the "info" string field.
        e.printStackTrace(pw)
        map["info"] = sw.toString()

        val body = ApiFactory.apiService().createBody(JsonUtils.toJson(map))
        // Upload the crash report synchronously before the process is killed
        try {
            runBlocking {
                // A stalled upload returns null after 5,000 ms and the catch below swallows any
                // thrown error, so shutdown always proceeds.
                withTimeoutOrNull(5_000L) {
                    CoroutineScope(Dispatchers.IO).async {
                        api.handleException(body)
                    }.await()
                }
            }
        } catch (ignored: Throwable) {
        }

        ActivityStackManager.getInstance().finishAllActivitiesExcept(null)
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
