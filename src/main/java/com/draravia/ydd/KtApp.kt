package com.draravia.ydd

import com.draravia.commlib.BaseApplication
import module.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

open class KtApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // super.onCreate runs first; AppModules.all() is handed to modules inside this block.
        startKoin {
            androidContext(this@KtApp)
            modules(AppModules.all())
        }
    }

    // A device never calls this; a host that runs the application again (the tests) needs Koin
    // stopped first.
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
