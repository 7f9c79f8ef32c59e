/*
 * Shows a full-width dialog that previews the image at shareImg and cannot be cancelled. It has
 * save and share buttons, and each passes that same string to the ShareListener and then closes
 * the dialog. ShareDialogLauncher.launch builds and shows it in one call. The view is inflated in
 * onCreateView, and the image is loaded later in setUiBeforShow.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.aries.ui.view.radius.RadiusTextView
import com.flyco.dialog.widget.base.BaseDialog
import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R

// 分享页面
class ShareImageDialog(
    activity: Activity?,
    private val shareImg: String,
    listener: ShareListener
) : BaseDialog<ShareImageDialog>(activity) {
    private var listener: ShareListener? = listener

    companion object ShareDialogLauncher {

        fun launch(
            activity: Activity,
            shareImg: String,
            listener: ShareListener
        ) {
            ShareImageDialog(activity, shareImg, listener).show()
        }
    }

    override fun onCreateView(): View {
        val contentView = LayoutInflater.from(context).inflate(R.layout.act_share_pape, null)
        // Back presses and outside taps are both disabled, so the save and share buttons are the
        // only ways this dialog closes.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // The listener is called before dismiss and gets the same shareImg that the preview was
        // loaded from.
        contentView.findViewById<RadiusTextView>(R.id.share_page_save).setOnClickListener {
            listener?.onSave(shareImg)
            dismiss()
        }
        contentView.findViewById<RadiusTextView>(R.id.share_page_share).setOnClickListener {
            listener?.onShare(shareImg)
            dismiss()
        }

        widthScale(1f)
        return contentView
    }

    @SuppressLint("SetTextI18n")
    override fun setUiBeforShow() {
        // This runs after onCreateView, so findViewById finds the inflated image view. One
        // drawable serves as both placeholder and error image, and FitCenter scales the picture to
        // fit inside the view while keeping its aspect ratio.
        ImageLoader2.loadImageWithTransform(
            shareImg,
            findViewById<ImageView>(R.id.share_page_img),
            R.drawable.goods_item_bg,
            R.drawable.goods_item_bg,
            com.bumptech.glide.load.resource.bitmap.FitCenter()
        )
    }

    interface ShareListener {
        fun onShare(shareimg: String)
        fun onSave(shareImg: String)
    }
}
