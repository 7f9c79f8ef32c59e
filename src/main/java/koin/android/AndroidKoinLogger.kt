package koin.android

import android.util.Log
import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * Messages are dropped when the logger's level ranks above the requested level, using the enum order of Level.
 */
class AndroidKoinLogger(level: Level = Level.INFO) : Logger(level) {
    override fun log(level: Level, msg: String) {
        if (this.level > level) return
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
