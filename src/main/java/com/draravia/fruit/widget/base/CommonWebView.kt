/*
 * Configures a WebView at construction for script-driven pages that fill the view width with no
 * zoom or scroll bars. It reports the current scroll position to onScrollChanged when a finger
 * touches down or lifts, and caches findViewById lookups in a map that clearViewCache empties.
 */
package com.draravia.fruit.widget.base

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

class CommonWebView : WebView {
    /**
     * Created on the first findCachedView call, so it stays null until a lookup is made.
     */
    private var viewCache: HashMap<Int, View?>? = null //用来缓存findCachedView查找到的view

    constructor(context: Context?) : super(context) {
        initWebSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initWebSettings()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initWebSettings()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebSettings() {
        val ws = settings
        ws.javaScriptEnabled = true

        ws.domStorageEnabled = true
        ws.databaseEnabled = true

        ws.defaultTextEncodingName = "UTF-8"

        /*关闭缩放功能*/
        ws.builtInZoomControls = false
        ws.setSupportZoom(false)
        ws.displayZoomControls = false

        // Together with loadWithOverviewMode, pages are laid out at their viewport width and then
        // scaled out to fit the screen.
        ws.useWideViewPort = true
        ws.allowFileAccess = true
        ws.loadWithOverviewMode = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.loadsImagesAutomatically = true
        setVerticalScrollBarEnabled(false)
        setHorizontalScrollBarEnabled(false)
        // The mixed content setting exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //自动播放音频
        ws.mediaPlaybackRequiresUserGesture = false
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 按下和松开时都通知一次当前滚动位置
        if (event.action == MotionEvent.ACTION_DOWN) { // 按下
            // Old and new positions are equal, so an overriding onScrollChanged gets the current
            // offset even when nothing has moved.
            onScrollChanged(this.scrollX, this.scrollY, this.scrollX, this.scrollY)
        } else if (event.action == MotionEvent.ACTION_UP) { // 松开
            onScrollChanged(this.scrollX, this.scrollY, this.scrollX, this.scrollY)
        }
        return super.onTouchEvent(event)
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A stored null reads the same as a miss, so an id with no matching view is searched again
        // on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
