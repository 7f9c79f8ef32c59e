/*
 * Runs a service that shows one floating overlay holding an image, built on the first start
 * request and removed when the service is destroyed. mWindowView is the shared state:
 * onStartCommand builds the view only while it is null, showFloatingWindow sets it, and onDestroy
 * removes and clears it. The view is handed to FollowFingerLayout with wrap-content, bottom-end
 * layout params that never take focus.
 */
package com.draravia.fruit.im.window

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.draravia.commlib.utils.ImageLoader2
import com.draravia.ydd.R

class WindowKtChatService : Service() {
    /** The floating view while it is shown. */
    private var mWindowView: View? = null

    override fun onBind(intent: Intent?): IBinder? {
        TODO("Not yet implemented")
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        // The null-safe call skips removal when no view was ever built.
        mWindowView?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        mWindowView = null
        super.onDestroy()
    }

    /**
     * The first start request inflates and shows the floating view; later ones keep it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (mWindowView == null) showFloatingWindow()
        return super.onStartCommand(intent, flags, startId)
    }

    fun showFloatingWindow() {
        val faContext = applicationContext
        var rootView = LayoutInflater.from(faContext)
            .inflate(R.layout.layout_window_player, null)
        var mImageView: ImageView = rootView.findViewById(R.id.xuan_f_id)
        // Loads a fixed remote image into the overlay's image view.
        ImageLoader2.load(
            mImageView,
            "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2F1111%2F10151Q15453%2F1Q015115453-9-1200.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1652426297&t=9863a9731986863160edc3367b8b0e58",
            0,
            -1
        )

        // Stored before show, so onDestroy can remove it and repeat start requests don't build a
        // second overlay.
        mWindowView = rootView
        var mFollowFingerLayout = FollowFingerLayout(rootView)
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Bottom-end gravity anchors the overlay to the screen's lower trailing corner.
        params.gravity = Gravity.END or Gravity.BOTTOM
        // From Android O an app's overlay must be TYPE_APPLICATION_OVERLAY; older releases use TYPE_PHONE.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_TOUCH_MODAL lets touches outside the view reach the windows beneath, and
        // NOT_FOCUSABLE keeps the overlay from taking key input.
        params.flags =
            (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        params.format = PixelFormat.TRANSLUCENT; // 背景透明
        mFollowFingerLayout.show(params)
    }
}
