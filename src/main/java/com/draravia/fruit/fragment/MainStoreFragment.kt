/*
 * A fragment that only inflates fragment_main and does no setup in init.
 */
package com.draravia.fruit.fragment

import com.draravia.commlib.base.BaseFragment
import com.draravia.ydd.R

class MainStoreFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun init() {}
}
