/*
 * Shows a shared image whose URL comes from the "shareImg" intent extra and offers save and share
 * buttons for it. init binds the views, keeps the URL in shareImageUrl and loads it into the image
 * view. setListeners wires the save button to a runtime write-storage permission request that
 * downloads the same URL on grant or shows a toast on denial. It wires the share button to a share
 * dialog for that URL. The handlers read shareImageUrl when clicked, so they use whatever init
 * stored.
 */
package com.draravia.fruit.activity

import android.Manifest
import android.view.View
import android.widget.ImageView
import com.aries.ui.view.radius.RadiusTextView
import com.draravia.commlib.base.BaseActivity
import com.draravia.ydd.R
import app.ui.ImageDownloader
import app.ui.ShareUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import permission.PermissionRationaleCallback
import toast.ToastUtils2
import com.bumptech.glide.load.resource.bitmap.FitCenter

/**
 *分享图片界面
 */
class SharePageAct : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_share_pape
    }

    lateinit var shareButton:RadiusTextView
    lateinit  var saveButton:RadiusTextView
    lateinit  var pageImage:ImageView
    override fun init() {
         initNoTitle("#000000", true, R.drawable.icon_back_white)
         // The extra may be absent, leaving shareImageUrl null; the value is passed unchanged to
         // the loader, the downloader and the share dialog.
         shareImageUrl=intent.getStringExtra("shareImg")
         pageImage=findViewById<ImageView>(com.fruitgarden.qiqiwan.R.id.share_page_img)
         saveButton=findViewById<RadiusTextView>(com.fruitgarden.qiqiwan.R.id.share_page_save)
         shareButton=findViewById<RadiusTextView>(com.fruitgarden.qiqiwan.R.id.share_page_share)
        // The same goods_item_bg drawable is given for both drawable arguments, and Glide's
        // FitCenter scales the image to fit inside the view while keeping its aspect ratio.
        com.draravia.commlib.utils.ImageLoader2.loadImage(shareImageUrl, pageImage, R.drawable.goods_item_bg, R.drawable.goods_item_bg, FitCenter())
    }

    override fun setListeners() {
        findViewById<RadiusTextView>(com.fruitgarden.qiqiwan.R.id.share_page_save).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The download starts only from the granted callback, so it never runs without the
                // storage permission; the rationale callback handles the case where the system
                // wants an explanation first.
                AndPermission.with(this@SharePageAct).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .rationale(PermissionRationaleCallback())
                        .onGranted(object : Action<MutableList<String>> {
                            override fun onAction(t: MutableList<String>?) {
                                intent.getStringExtra("image_data")
                                 ImageDownloader.saveImage(this@SharePageAct,shareImageUrl,true)
                            }
                        })
                        .onDenied(object : Action<MutableList<String>> {
                            override fun onAction(t: MutableList<String>?) {
                               // Denial only shows a save-failed toast, and nothing is downloaded.
                               ToastUtils2.show(this@SharePageAct,"图片保存失败")
                            }
                        })
                        .start()
            }
        })
        findViewById<RadiusTextView>(com.fruitgarden.qiqiwan.R.id.share_page_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ShareUtils.showShareDialog(this@SharePageAct,shareImageUrl)
            }
        })
    }
    /**
     * Set once in init and read by both click handlers.
     */
    var shareImageUrl:String? =null

}
