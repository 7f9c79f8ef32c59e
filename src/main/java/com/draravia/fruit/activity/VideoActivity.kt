/*
 * Hosts a single VideoPlayerFragment, created with an empty string and false, in the frameLayout
 * container of act_fruit_garden, with the title bar hidden and no listeners.
 */
package com.draravia.fruit.activity

import com.draravia.commlib.base.BaseActivity
import com.draravia.commlib.utils.CommonUtils
import com.draravia.fruit.fragment.VideoPlayerFragment
import com.draravia.ydd.R

class VideoActivity : BaseActivity() {
    override fun init() {
       hideTitleBarView()
        val videoPlayerFragment = VideoPlayerFragment.newInstance("",false)
        CommonUtils.replaceFragment(videoPlayerFragment,R.id.frameLayout,supportFragmentManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_fruit_garden
    }

    override fun setListeners() {

    }
}
