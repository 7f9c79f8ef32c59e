/*
 * Hosts a FamilyFragment. init hides the title bar and puts the fragment into the frameLayout
 * container of the act_fruit_garden layout, and no listeners are set.
 */
package com.draravia.fruit.activity

import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.CommonUtils
import com.draravia.fruit.fragment.FamilyFragment
import com.draravia.ydd.R

class CooperativeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return  R.layout.act_fruit_garden
    }


    override fun init() {
        hideTitleBarView()
        CommonUtils.replaceFragment(FamilyFragment(), R.id.frameLayout, supportFragmentManager)
    }

    override fun setListeners() {
    }
}
