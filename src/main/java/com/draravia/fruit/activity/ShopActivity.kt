/*
 * Hosts a single StoreWebFragment, created with an empty URL string, in the frameLayout container
 * of act_fruit_garden, with the title bar hidden and no listeners.
 */
package com.draravia.fruit.activity

import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.CommonUtils
import com.draravia.fruit.fragment.StoreWebFragment
import com.draravia.ydd.R

class ShopActivity : BaseActivity() {

    override fun init() {
        hideTitleBarView()
        val webFragment = StoreWebFragment.newInstance("")
        CommonUtils.replaceFragment(webFragment,R.id.frameLayout,supportFragmentManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_fruit_garden
    }

    override fun setListeners() {
    }
}
