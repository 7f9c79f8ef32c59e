package koin.android

import android.util.Log
import org.koin.core.logger.Level

/**
 * Messages are dropped when e() ranks above the requested level, using the enum order of Level.
 */
class AndroidKoinLogger(level: Level = Level.INFO) : bi.b_2(level) {
    override fun h(level: Level, msg: String) {
        if (e() > level) return
        printLog(msg, level)
    }
    fun printLog(msg: String, level: Level) {
        when (level) {
            Level.DEBUG -> {
                Log.d("[Koin]", msg)
            }
            Level.INFO -> {
                Log.i("[Koin]", msg)
            }
            Level.ERROR -> {
                Log.e("[Koin]", msg)
            }
            else -> {
                Log.e("[Koin]", msg)
            }
        }
    }
}
