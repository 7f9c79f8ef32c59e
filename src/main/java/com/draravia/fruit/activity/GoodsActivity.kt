/*
 * Uses the same layout as CooperativeActivity, but init hides the title bar and puts a
 * StorePageFragment, built with an empty argument, into frameLayout.
 */
package com.draravia.fruit.activity

import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.CommonUtils
import com.draravia.fruit.fragment.StorePageFragment
import com.draravia.ydd.R

class GoodsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return  R.layout.act_fruit_garden
    }


    override fun init() {
        hideTitleBarView()
        CommonUtils.replaceFragment(StorePageFragment.newInstance(""), R.id.frameLayout, supportFragmentManager)
    }

    override fun setListeners() {
    }

}
