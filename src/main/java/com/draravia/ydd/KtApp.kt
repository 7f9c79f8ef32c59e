package com.draravia.ydd

import com.draravia.commlib.BaseApplication
import module.AppModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

open class KtApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // super.onCreate runs first; AppModules.all() is handed to modules inside this block.
        startKoin {
            androidContext(this@KtApp)
            modules(AppModules.all())
        }
    }
}
