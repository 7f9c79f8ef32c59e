/*
 * Shows a privacy agreement dialog that the user cannot cancel. It loads a web page and lets the
 * user agree, disagree, or open the user protocol and privacy pages in
 * ThirdPlatformWebViewActivity. The WebViewClient and the agree button share state through the
 * button's text. A main-frame load error turns it into a reload button, and a clean page finish
 * sets the agree label again. initViews assigns the lateinit views that the click handlers use, so
 * setUiBeforShow calls it before setting them.
 */
package app.dialog2

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.draravia.fruit.widget.base.CommonWebView
import com.draravia.ydd.R
import com.draravia.ydd.activity.ThirdPlatformWebViewActivity
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.ui.AppSession

class PrivacyDialog(context: Context) : com.flyco.dialog.widget.base.BaseDialog<PrivacyDialog>(context) {

    private lateinit var btnAgree: Button
    lateinit var userProcolTv: TextView
    lateinit var privacyTv: TextView
    private var clickListener: PrivacyClickListener? = null
    /**
     * pageLoaded starts true and any of the three error callbacks clears it. onPageFinished then
     * leaves the reload label in place and resets the flag, so the next load starts clean.
     */
    var webViewClient: WebViewClient = object : WebViewClient() {

        private var pageLoaded = true

        fun isPageLoaded(): Boolean {
            return pageLoaded
        }

        fun setPageLoaded(pageLoaded: Boolean) {
            this.pageLoaded = pageLoaded
        }

        override fun onPageFinished(view: WebView?, s: String?) {
            if (pageLoaded) {
                btnAgree.text = "同意"
            }
            pageLoaded = true
            super.onPageFinished(view, s)
        }

        // This older error callback has no request to check, so any failure it reports marks the
        // page as failed.
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            pageLoaded = false
            btnAgree.text = "重新加载"
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            // HTTP errors from subresources are ignored; only a main-frame error switches the
            // button to reload.
            if (request.isForMainFrame) {
                pageLoaded = false
                btnAgree.text = "重新加载"
            }
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            if (request.isForMainFrame) {
                pageLoaded = false
                btnAgree.text = "重新加载"
            }
            super.onReceivedError(view, request, error)
        }
    }

    override fun onCreateView(): View {
        val rootView: View = layoutInflater.inflate(R.layout.dialog_privacy_agreement, null, false)
        return rootView
    }

    /**
     * The client is attached before loadUrl so that the callbacks from the first load already
     * drive the button label.
     */
    fun initViews() {
        findViewById<CommonWebView>(R.id.web_content)!!.setWebViewClient(webViewClient)
        findViewById<CommonWebView>(R.id.web_content).loadUrl("https://agreement.example/page/copyright/licence.html")
        btnAgree = findViewById(R.id.btn_agree)
        userProcolTv = findViewById(R.id.user_protocol_tv)
        privacyTv = findViewById(R.id.user_privacy_tv)
    }

    fun setClickListener(clickListener: PrivacyClickListener) {
        this.clickListener = clickListener
    }

    override fun setUiBeforShow() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        widthScale(0.85f)
        initViews()
        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            // The button's current text decides what it does. With the reload label it loads the
            // same URL again and keeps the dialog open; otherwise it reports agreement and closes.
            if ("重新加载" == btnAgree.text) {
                findViewById<CommonWebView>(R.id.web_content)
                    .loadUrl("https://agreement.example/page/copyright/licence.html")
            } else {
                clickListener?.onAgree()
                dismiss()
            }
        }
        // Disagree always reports and dismisses. Back press and outside touch are disabled, so
        // this button and agree are how the user closes the dialog.
        findViewById<Button>(R.id.btn_disagree).setOnClickListener {
            clickListener?.onDisagree()
            dismiss()
        }
        userProcolTv.setOnClickListener {
            val intent = Intent()
            intent.putExtras(AppSession.getUserProtocolBundle())
            intent.setClass(context, ThirdPlatformWebViewActivity::class.java)
            context.startActivity(intent)
        }
        privacyTv.setOnClickListener {
            val intent = Intent()
            intent.putExtras(AppSession.getPrivacyBundle())
            intent.setClass(context, ThirdPlatformWebViewActivity::class.java)
            context.startActivity(intent)
        }
    }

    interface PrivacyClickListener {
        fun onAgree()

        fun onDisagree()
    }
}
