/*
 * Abstract activity base that builds every screen inside a shared shell layout with a toolbar,
 * places the subclass layout in a container, and connects a view model's LiveData streams to a
 * dialog, toasts and a LoadingLayout. onCreate fixes the order: register with
 * ActivityStackManager, create the view model, attach observers, initParams, inflate the layout,
 * initView, initData, then fetch two services through ARouter. The toolbar helpers use view fields
 * that inflateLayout fills, so they only work after that step. onDestroy cancels the view model's
 * scope and unregisters the activity, and onResume re-applies flavor settings after the next
 * frame.
 */
package com.draravia.corelib

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.activity.ActivityStackManager
import kotlinx.coroutines.cancel
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.draravia.commlib.R
import com.draravia.commlib.service.AnalyzeService
import com.draravia.commlib.service.FlavorConfigService
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.utils.SizeUtils
import com.draravia.commlib.utils.StatusBarUtils
import com.draravia.commlib.utils.StringUtils
import com.draravia.commlib.widget.LoadingLayout
import com.umeng.analytics.MobclickAgent
import toast.ToastUtils2
import java.lang.ref.WeakReference
import ui.loading.LoadingDialog
import log.LogUtils

/**
 * @description:Activity基类
 */
abstract class BaseVMActivity<VM : BaseViewModel> @JvmOverloads constructor(useDataBinding: Boolean = true) :
    AppCompatActivity(), LoadingDialog {

    lateinit var mBaseBinding: ViewDataBinding
    lateinit var viewModel: VM
    /**
     * Assigned only in the data-binding branch of inflateLayout; with data binding off it stays
     * uninitialized and reading it throws.
     */
    lateinit var mBinding: ViewDataBinding
    private val mUseDataBinding: Boolean = useDataBinding
    /**
     * This and the view fields below are found by id in inflateLayout and stay null until then.
     */
    private var mContainerLayout: FrameLayout? = null
    var mToolbar: Toolbar? = null
    var mTitleView: TextView? = null
    var mLeftImageView: ImageView? = null
    /**
     * The addRight helpers dereference this with !!, so calling them before inflateLayout throws.
     */
    private var mRightLayout: LinearLayout? = null
    var mLeftTextView: TextView? = null
    var mLeftLayout: LinearLayout? = null
    /**
     * Holds the last TextView that addView placed, which is the view setRightText changes.
     */
    private var mRightTextView: TextView? = null
    /**
     * The same reference object is pushed in onCreate and removed in onDestroy, so the stack
     * manager holds the activity only weakly.
     */
    private var mActivityRef: WeakReference<Activity>? = null
    private lateinit var mAnalyzeService: AnalyzeService
    /**
     * Assigned at the end of onCreate and read by the block that onResume posts.
     */
    lateinit var mFlavorConfigService: FlavorConfigService

    /**
     * 初始化参数
     */
    abstract fun initParams()

    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 初始化data
     */
    abstract fun initData()

    /**
     * 创建viewModel
     */
    abstract fun createViewModel(): VM

    /**
     * resId is a color resource resolved with ContextCompat.getColor; the left image must already
     * hold a drawable, since the !! throws on null.
     */
    fun tintLeftImage(resId: Int) {
        var drawable = mLeftImageView?.drawable
        drawable = DrawableCompat.wrap(drawable!!)
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, resId))
        mLeftImageView?.setImageDrawable(drawable)
    }

    /**
     * Returns null when the current content has no R.id.loading_frame, and the view-state observer
     * then skips its layout calls.
     */
    open fun getLoadingLayout(): LoadingLayout? {
        return findViewById<LoadingLayout>(R.id.loading_frame)
    }

    /**
     * Extra action run after a retry tap in showLoadingFailed; with the default null, a retry only
     * restarts the loading animation.
     */
    open fun getLeftClickListener(): View.OnClickListener? {
        return null
    }

    /**
     * Sets the background, not the image source, so tintLeftImage does not affect it.
     */
    fun addLeftImageView(@DrawableRes resId: Int) {
        mLeftImageView?.setBackgroundResource(resId)
    }

    fun addRightImageView(
        @DrawableRes resId: Int,
        onClickListener: View.OnClickListener
    ): ImageView {
        val imageView: ImageView = getImageView(resId)
        addView(mRightLayout!!, imageView, onClickListener)
        return imageView
    }

    fun addRightTextView(text: String, rightClick: View.OnClickListener): TextView {
        val textView: TextView = getTextView(text)
        addView(mRightLayout!!, textView, rightClick)
        return textView
    }

    fun addRightTextView(
        text: String,
        @ColorInt textColor: Int,
        rightClick: View.OnClickListener
    ): TextView {
        val textView: TextView = getTextView(text)
        textView.setTextColor(textColor)
        addView(mRightLayout!!, textView, rightClick)
        return textView
    }

    /**
     * Each view fills the bar's height, is centered vertically and gets 15dp of left padding to
     * space it from its neighbour; a TextView also becomes mRightTextView, so the last one added
     * wins.
     */
    fun addView(group: ViewGroup, view: View, listener: View.OnClickListener) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER_VERTICAL
        view.layoutParams = params
        view.setPadding(SizeUtils.dpToPxByDensity(this, 15f), 0, 0, 0)
        when (view) {
            is TextView -> {
                mRightTextView = view
                view.gravity = Gravity.CENTER
            }
        }
        view.setOnClickListener(listener)
        group.addView(view)
    }

    fun getImageView(@DrawableRes resId: Int): ImageView {
        val view = ImageView(this)
        view.setImageResource(resId)
        return view
    }

    /**
     * 提示错误信息
     *
     * @param e 错误
     */
    open fun onError2(e: Throwable?) {
        // toastShort replaces a null or empty message with its fallback text.
        e?.printStackTrace()
        toastShort(e?.localizedMessage)
        LogUtils.e("getData---%s--", e?.localizedMessage)
    }

    /**
     * Lazy, so the styled Dialog is only built the first time the LoadingDialog show or dismiss
     * calls need it.
     */
    override val dialog: Dialog by lazy {
        Dialog(this, R.style.CommDialogStyle)
    }

    /**
     * 按ID查找View，不是View时返回null
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? {
        // T is erased to its View bound, so the cast only checks for a View; a wrong subtype is
        // not caught here and fails where the result is used.
        val view = findViewById<View>(id)
        return view as? T
    }

    open fun initLeftTitleBar(title: String?, isShowBack: Boolean) {
        // Passing empty strings makes the four-argument overload use a white background and black
        // text.
        initLeftTitleBar(title, "", "", isShowBack)
    }

    open fun initLeftTitleBar(
        title: String?,
        bgColor: String?,
        textColor: String?,
        isShowBack: Boolean
    ) {
        // Color.parseColor throws IllegalArgumentException on a malformed non-empty string, and
        // the toolbar must already exist because of the !!.
        if (StringUtils.isEmpty(bgColor)) {
            mToolbar!!.setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            mToolbar!!.setBackgroundColor(Color.parseColor(bgColor))
        }
        var textColor = textColor
        if (StringUtils.isEmpty(textColor)) {
            textColor = "#000000"
        }
        // Unlike initTitleBar, this writes to the left text view rather than the center title.
        mLeftTextView?.text = title
        mLeftTextView?.setTextColor(Color.parseColor(textColor))
        initBack(isShowBack)
    }

    fun initTitleBar(title: String, isShowBack: Boolean) {
        initTitleBar(title, "", "", isShowBack)
    }

    fun initTitleBar(
        title: String,
        bgColor: String,
        textColor: String,
        isShowBack: Boolean
    ) {
        if (EmptyUtils.isEmpty(bgColor)) {
            mToolbar!!.setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            mToolbar!!.setBackgroundColor(Color.parseColor(bgColor))
        }
        var textColor = textColor
        if (EmptyUtils.isEmpty(textColor)) {
            textColor = "#000000"
        }
        mTitleView?.text = title
        mTitleView?.setTextColor(Color.parseColor(textColor))
        initBack(isShowBack)
    }

    fun addFlag() {}

    fun initTitleBar(
        title: String,
        bgColor: Int,
        textColor: Int,
        isShowBack: Boolean
    ) {
        // Takes already resolved color ints, so nothing is parsed and no defaults are applied.
        mToolbar?.setBackgroundColor(bgColor)
        mTitleView?.text = title
        mTitleView?.setTextColor(textColor)
        initBack(isShowBack)
    }

    fun getTextView(text: String): TextView {
        // With 0 and 0 the text size becomes 16 and the color becomes #343434.
        return getTextView(text, 0, 0)
    }

    fun getTextView(@StringRes resId: Int): TextView {
        val title: String = resources.getString(resId)
        return getTextView(title)
    }

    /**
     * @param text         标题
     * @param textSize     文字大小
     * @param textColor    颜色
     */
    fun getTextView(
        text: String,
        textSize: Int,
        @ColorInt textColor: Int
    ): TextView {
        val tv = TextView(this)
        tv.text = text
        // For example, 0 gives 16f and 14 gives 14f.
        tv.textSize = if (textSize <= 0) 16f else textSize.toFloat()
        // Non-negative ints pick #343434 and negative ones pass through; an opaque color such as
        // 0xFFFF0000 is -65536 as an Int and is kept, while 0 gives #343434.
        tv.setTextColor(if (textColor >= 0) Color.parseColor("#343434") else textColor)
        return tv
    }

    /**
     * 隐藏标题栏
     */
    fun hideTitleBarView() {
        if (mToolbar != null) {
            mToolbar!!.visibility = View.GONE
        }
    }

    /**
     * 加载布局
     *
     * @param layoutResID 布局ID
     */
    open fun inflateLayout(@LayoutRes layoutResID: Int) {
        // Both branches set the shared shell as content and inflate the subclass layout with no
        // parent; it is then added to the container at index 0, beneath any children the container
        // already holds.
        val root: View
        if (mUseDataBinding) {
            DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_base_layout)
            mBinding = DataBindingUtil.inflate(
                layoutInflater,
                layoutResID, null, false
            )
            // Lets LiveData expressions in the layout follow this activity's lifecycle.
            mBinding.lifecycleOwner = this
            root = mBinding.root
        } else {
            LogUtils.e("11111111111yyyyyy111")
            setContentView(R.layout.activity_base_layout)
            root = LayoutInflater.from(this).inflate(layoutResID, null)
        }
        // These ids belong to the shell layout, so the lookups must follow the setContentView
        // above.
        mContainerLayout = findViewById<FrameLayout>(R.id.contanerLayout)
        mToolbar = findViewById<Toolbar>(R.id.toolbar)
        mTitleView = findViewById(R.id.tv_title)
        mLeftImageView = findViewById<ImageView>(R.id.iv_left)
        mRightLayout = findViewById<LinearLayout>(R.id.vg_right)
        mLeftTextView = findViewById<TextView>(R.id.tv_left)
        mLeftLayout = findViewById<LinearLayout>(R.id.ll_left)
        mContainerLayout?.addView(root, 0)
        // onCreate configures ImmersionBar again after this, adding dark status and navigation
        // icons.
        ImmersionBar.with(this).titleBar(R.id.toolbar).navigationBarColor(R.color.white).init()
        StatusBarUtils.getStatusBarStyleWithDefault(this)
        addFlag()
    }

    /**
     * 观察数据源变化
     */
    fun observeViewModel() {
        // This runs in onCreate before the layout exists; LiveData only delivers once the owner is
        // at least started, so callbacks that touch views run after inflateLayout.
        viewModel.error.observe(this, { throwable ->
            if (throwable != null) {
                dismissDialog()
                onError2(throwable)
            }
        })

        viewModel.toastMessage.observe(
            this//持有者
        ) { msg -> toastShort(msg) }


        viewModel.loadingState.observe(
            this//持有者
        ) { loadingState ->
            if (loadingState != null && loadingState.stateLoading) {
                showLoadingDialog(this, loadingState.loadingMsg)
            } else {
                dismissDialog()
            }
        }
        viewModel.viewState.observe(
            this//持有者
        ) { config: BaseViewModel.LoadingViewConfig? ->
            when (config?.stateLoading) {
                1 -> {
                    getLoadingLayout()?.startLoading()
                }

                2 -> {
                    dismissDialog()
                    getLoadingLayout()?.stopLoading()
                }

                4 -> {
                    dismissDialog()
                    // The two empty-state messages go to LoadingLayout.setText as varargs.
                    showEmptyView(
                        config!!.loadingEmptyRes,
                        getLoadingLayout(),
                        config.loadingEmptyMsg1,
                        config.loadingEmptyMsg2
                    )
                }

                3 -> {
                    dismissDialog()
                    showLoadingFailed(
                        config!!.loadingErrorRes,
                        getLoadingLayout(),
                        getLeftClickListener(),
                        config.loadingErrorMsg1
                    )
                }

                else -> {

                }
            }
        }
    }

    /**
     * false neither hides the left area nor clears its listener. A tap calls finish directly,
     * without the transition that finishActivity sets.
     */
    fun initBack(isShowBack: Boolean) {
        if (isShowBack) {
            if (mLeftLayout != null) {
                mLeftLayout!!.visibility = View.VISIBLE
            }
            if (mLeftLayout != null) {
                mLeftLayout!!.setOnClickListener { finish() }
            }
        }
    }

    /**
     * 跳转页面
     */
    fun jumpActivity(clz: Class<*>) {
        val intent = Intent()
        intent.setClass(this, clz)
        startActivity(intent)
        // Applies the slide-in transition to the activity just started.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 跳转页面
     */
    fun jumpActivity(clz: Class<*>, bundle: Bundle) {
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setClass(this, clz)
        startActivity(intent)
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 带有回调的页面跳转
     */
    fun jumpActivityForResult(clz: Class<*>, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, clz)
        // The result comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 带有回调的页面跳转
     */
    fun jumpActivityForResult(clz: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, clz)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    fun finishActivity() {
        overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right)
        finish()
    }

    /**
     * The unused View parameter lets this be bound from a layout's onClick attribute.
     */
    fun finishActivity(view: View) {
        overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityRef = WeakReference(this)
        ActivityStackManager.getInstance().pushActivity(mActivityRef)
        // viewModel is lateinit and observeViewModel reads it, so it must be created first.
        viewModel = createViewModel()
        observeViewModel()
        // initParams runs before inflation, so it must not touch views; initView runs after.
        initParams()
        inflateLayout(getLayoutId())
        initView()
        initData()
        ImmersionBar.with(this)
            .titleBar(R.id.toolbar)                               //解决状态栏和布局重叠问题
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .statusBarDarkFont(true).init()
        // The object found at this ARouter path is cast to the service; if nothing is found the
        // cast throws and onCreate fails.
        mAnalyzeService =
            ARouter.getInstance().build("/utils/AnalyzeUtils").navigation() as AnalyzeService
        mAnalyzeService.addIMEventListener()
        // Must be set before the block posted in onResume runs.
        mFlavorConfigService =
            ARouter.getInstance().build("/utils/FlavorConfig").navigation() as FlavorConfigService
    }


    override fun onDestroy() {
        // Cancels the view model's scope so coroutines launched in it stop with the screen.
        viewModel.scope.cancel()
        ActivityStackManager.getInstance().removeActivity(mActivityRef)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // MobclickAgent's pause and resume calls pair with the activity's lifecycle for session
        // tracking.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Posting defers the work until the decor view runs its queue. The version is then set
        // from the first flavor, and the server URL is set again only when it is non-empty.
        window.decorView.post {
            mFlavorConfigService.setVersion(mFlavorConfigService.getFlavorAt(0))
            if (!EmptyUtils.isEmpty(mFlavorConfigService.getServerUrl())) {
                mFlavorConfigService.setServerUrl(mFlavorConfigService.getServerUrl())
            }
        }
    }

    /**
     * 左字标题栏
     *
     * @param text 文案
     */
    open fun setLeftTile(text: String?) {
        mLeftTextView?.text = text
    }

    /**
     * 右字标题
     *
     */
    fun setRightText(text: String) {
        // Only affects the last TextView added to the right area; it does nothing if none has been
        // added.
        if (mRightTextView != null) {
            mRightTextView!!.text = text
        }
    }

    /**
     * A String argument picks this overload over Activity.setTitle(CharSequence), so it changes
     * the toolbar text view, not the window title.
     */
    fun setTitle(title: String) {
        mTitleView?.text = title
    }

    open fun showEmptyView(
        mipmap: Int,
        layout: LoadingLayout?,
        vararg content: String
    ) {
        layout?.setText(mipmap, *content)
    }

    open fun showLoadingFailed(
        mipmap: Int,
        layout: LoadingLayout?,
        listener: View.OnClickListener?,
        vararg content: String
    ) {
        if (layout != null) {
            // A retry tap restarts the loading animation, then forwards to the extra listener with
            // the layout as the clicked view.
            layout.failedLoading(mipmap, LoadingLayout.onClickListener {
                layout.startLoading()
                listener?.onClick(layout)
            }, *content)
        }
    }

    fun toastShort(s: String?) {
        // A null or empty message is replaced by the fixed fallback text.
        ToastUtils2.showToast(this, if (EmptyUtils.isEmpty(s)) "数据有误" else s)
    }

}
