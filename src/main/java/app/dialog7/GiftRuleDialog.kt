/*
 * Shows a cancelable rule dialog whose body is an image fetched from the page host, with a close
 * button. In landscape the dialog takes half the width. The view is inflated and wired in
 * onCreateView, and the image is loaded in setUiBeforShow.
 */
package app.dialog7

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import api.AppConfig
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R
import com.bumptech.glide.load.resource.bitmap.FitCenter

class GiftRuleDialog(context: Context?) : BaseDialog<GiftRuleDialog>(context) {
    @SuppressLint("InflateParams")
    override fun onCreateView(): View {
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In portrait the base dialog's own width setting is left unchanged.
            widthScale(0.5f)
        }
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_gift_rule, null)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val ivClose = inflate.findViewById<ImageView>(R.id.dialog_gift_rule_close)
        ivClose.setOnClickListener { dismiss() }
        return inflate
    }

    override fun setUiBeforShow() {
        val ivBg = findViewById<ImageView>(R.id.dialog_gift_rule_content)
        // The same drawable serves as placeholder and error image, and FitCenter scales the
        // picture to fit inside the view without cropping.
        ImageLoader2.display(
            AppConfig.PAGE_HOST + "match-img/static/images/3.15/luck_gift_rule.png",
            ivBg, R.drawable.goods_item_bg, R.drawable.goods_item_bg, FitCenter()
        )
    }
}
