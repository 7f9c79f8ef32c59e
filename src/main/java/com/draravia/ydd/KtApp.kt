package com.draravia.ydd

import com.draravia.commlib.BaseApplication
import module.AppModules

open class KtApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // super.onCreate runs first; AppModules.all() is handed to m inside this block.
        yh.a_2.e {
            ph.a_2.a(this, this@KtApp)
            m(AppModules.all())
        }
    }
}
