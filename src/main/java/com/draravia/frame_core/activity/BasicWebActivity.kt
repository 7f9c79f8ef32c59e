/*
 * Supplies the fixed activity_web_basic layout, which RootActivityUi inflates during onCreate.
 */
package com.draravia.frame_core.activity

import android.os.Bundle
import com.draravia.commlib.R

abstract class BasicWebActivity : RootActivityUi() {
    override val layoutId: Int
        get() = R.layout.activity_web_basic

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
