/*
 * Shows the personal page: a four-column grid of menu entries fed by the view model, plus close,
 * settings, meal, copy-WeChat and call rows. The grid adapter is built in initView, and both
 * initParams and initData use it, so initView has to run before either of them; reading the
 * lateinit adapter earlier throws. fetchCustomer loads the customer contact data. The copy and
 * call rows read viewModel.wechatId and viewModel.tel only when tapped, and if a value is still
 * empty they show a failure toast instead.
 */
package com.draravia.fruit.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.ui.view.radius.RadiusRelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.corelib.BaseVMActivity
import com.draravia.fruit.bean.MineBean
import com.draravia.fruit.viewmodel.MineViewModel
import com.draravia.ydd.R
import com.draravia.ydd.activity.order.YddOrderManagementActivity
import com.draravia.ydd.databinding.ActivityMineBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.ui.AppSession

class MineActivity : BaseVMActivity<MineViewModel>() {

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(p0: View?) {
        }
    }

    private val MealClickListener = object: View.OnClickListener{
        override fun onClick(p0: View?) {

        }
    }

    /**
     * Assigned only in initView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseQuickAdapter<MineBean, BaseViewHolder>

    override fun initData() {
        findViewById<ImageView>(R.id.mineIvClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<ImageView>(R.id.mineIvSetting).setOnClickListener(
            NoOpClickListener
        )

        // Only the item at position 2 reacts, by opening order management; taps on other positions
        // do nothing. The position follows the order of the list emitted by viewModel.menus, so
        // reordering that list changes which entry opens orders.
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (position) {
                    2 -> {
                        jumpActivity(YddOrderManagementActivity::class.java)
                    }
                }
            }

        }

        findViewById<RadiusRelativeLayout>(R.id.mineRlMeal).setOnClickListener(MealClickListener)

        findViewById<RelativeLayout>(R.id.mineRlCopyWX).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // With a non-empty id, the id is copied first, then a toast confirms it, then
                // WeChat opens so the user can paste it there.
                if (EmptyUtils.isEmpty(viewModel.wechatId)) {
                    toastShort("客服信息获取失败")
                }else{
                    AppSession.copyToClipboard(viewModel.wechatId)
                    toastShort("复制成功")
                    AppSession.openWeChatApp(this@MineActivity)
                }
            }
        })

        findViewById<RelativeLayout>(R.id.mineRlCall).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (EmptyUtils.isEmpty(viewModel.tel)) {
                    toastShort("客服信息获取失败")
                }else{
                    // ACTION_DIAL only fills the dialer with the number and the user still places
                    // the call, so no call permission is involved.
                    val intent = Intent(
                        Intent.ACTION_DIAL, Uri
                            .parse("tel:${viewModel.tel}")
                    )
                    startActivity(intent)
                }
            }
        })
        // Runs after all listeners are attached; the copy and call rows pick up its results
        // whenever they are tapped later.
        viewModel.fetchCustomer()
    }

    override fun initParams() {
        // Each emission replaces the whole grid data through setNewData. Because the observer is
        // bound to this activity's lifecycle, updates stop once the activity is destroyed.
        viewModel.menus.observe(this, object : Observer<List<MineBean>> {
            override fun onChanged(t: List<MineBean>) {
                adapter.setNewData(t)
            }
        })
    }

    override fun initView() {
        (mBinding as ActivityMineBinding).setViewModel(viewModel)
        hideTitleBarView()

        findViewById<RecyclerView>(R.id.mineRecycle).also {
            // Four columns, so, for example, eight menu entries lay out as two full rows.
            it.layoutManager = GridLayoutManager(this, 4)
            adapter = object :
                BaseQuickAdapter<MineBean, BaseViewHolder>(R.layout.item_mine_recycle) {
                override fun convert(helper: BaseViewHolder?, item: MineBean?) {
                    if (helper != null) {
                        // A null item falls back to resource id 0.
                        helper.setImageResource(R.id.itemIvMine, item?.res ?: 0)
                    }

                    helper?.setText(R.id.itemTvMine, item?.desc)
                }

            }
            it.adapter = adapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after creation.
        viewModel.debounceClick()
    }

    /**
     * Resolved through Koin's getViewModel rather than constructed directly.
     */
    override fun createViewModel(): MineViewModel = getViewModel(MineViewModel::class)
    override fun getLayoutId() = R.layout.activity_mine
}
