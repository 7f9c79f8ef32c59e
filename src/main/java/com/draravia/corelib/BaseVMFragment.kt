/*
 * Base fragment that inflates its layout, either through data binding or plainly, and then in
 * onViewCreated creates the view model, subscribes to its LiveData and runs the subclass hooks in
 * a fixed order. The error, toast, loading-state and view-state streams are translated into a
 * toast, a modal loading dialog and calls on the LoadingLayout that the subclass supplies.
 * Subclasses provide the layout id, the view model, the loading layout and an optional retry
 * listener. Helpers cover activity navigation with a slide animation and a view lookup cache that
 * is emptied when the view is destroyed.
 */
package com.draravia.corelib

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.draravia.commlib.R
import com.draravia.commlib.utils.EmptyUtils
import com.draravia.commlib.widget.LoadingLayout
import java.util.HashMap
import ui.loading.LoadingDialog
import toast.ToastUtils2

abstract class BaseVMFragment<VM : BaseViewModel> @JvmOverloads constructor(  //初始化viewModel,泛型传入
    private val useDataBinding: Boolean = true
) : Fragment(), LoadingDialog {
    lateinit var mLoadingLayout: LoadingLayout
    lateinit var viewModel: VM
    /**
     * Assigned only when useDataBinding is true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ViewDataBinding

    var rootView: View? = null
    /**
     * Maps view ids to views found in the current root view; created on first lookup and cleared
     * in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Built on first access of dialog, so the fragment must be attached at that point or the cast
     * of activity fails.
     */
    private val mDialog: Dialog by lazy {
        Dialog(activity as Context, R.style.CommDialogStyle)
    }

    abstract fun initView()
    abstract fun initListeners()
    abstract fun loadData()

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = if (useDataBinding) {
            mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            mBinding.root
        } else {
            inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, because observeViewModel reads the lateinit viewModel; observers use
        // viewLifecycleOwner, so they are removed together with the view.
        viewModel = createViewModel()
        observeViewModel()
        initListeners()
        initView()
        loadData()
        super.onViewCreated(view, savedInstanceState)
    }

    abstract fun createViewModel(): VM

    fun observeViewModel() {
        viewModel.error.observe(
            viewLifecycleOwner
        ) { throwable ->
            if (throwable != null) {
                this.dismissDialog()
                handleError(throwable)
            }
        }

        viewModel.toastMessage.observe(
            viewLifecycleOwner
        ) { s -> showToast(s) }

        viewModel.loadingState
            .observe(
                viewLifecycleOwner
            ) { baseLoadingState: BaseViewModel.LoadingState? ->
                if (baseLoadingState != null && baseLoadingState!!.stateLoading) {
                    this.showLoadingDialog(
                        getActivity() as Activity, baseLoadingState!!.loadingMsg
                    )
                } else {
                    this.dismissDialog()
                }
            }

        viewModel.viewState
            .observe(
                viewLifecycleOwner
            ) { stateLoadingConfig: BaseViewModel.LoadingViewConfig? ->
                if (stateLoadingConfig != null) {
                    // Codes outside 1 to 4 are ignored; for example code 3 dismisses the dialog
                    // and shows loadingErrorRes with loadingErrorMsg1 and a retry handler built
                    // from retryListener, and a null loading layout makes every branch skip its
                    // layout call.
                    when (stateLoadingConfig!!.stateLoading) {
                        // 加载中
                        1 -> this.getLoadingLayout()
                            ?.startLoading()

                        // 加载完成
                        2 -> {
                            this.dismissDialog()
                            this.getLoadingLayout()?.stopLoading()
                        }

                        // 加载失败
                        3 -> {
                            this.dismissDialog()
                            this.showLoadFailedWithTexts(
                                stateLoadingConfig!!.loadingErrorRes,
                                this.getLoadingLayout(), this.retryListener,
                                stateLoadingConfig!!.loadingErrorMsg1
                            )
                        }

                        // 数据为空
                        4 -> {
                            this.dismissDialog()
                            this.setLoadingTexts(
                                stateLoadingConfig!!.loadingEmptyRes,
                                this.getLoadingLayout(), stateLoadingConfig!!.loadingEmptyMsg1,
                                stateLoadingConfig!!.loadingEmptyMsg2
                            )
                        }

                        else -> {}
                    }
                }
            }
    }

    abstract fun getLoadingLayout(): LoadingLayout?

    open val retryListener: View.OnClickListener?
        get() = null

    /**
     * 设置加载布局的图片和提示文字
     */
    open fun setLoadingTexts(
        res: Int,
        loadingLayout: LoadingLayout?,
        vararg texts: String?
    ) {
        // A null layout is silently skipped, so the empty-state texts are lost rather than
        // failing.
        if (loadingLayout != null) {
            loadingLayout!!.setText(res, *texts)
        }
    }

    /**
     * 显示加载失败的界面
     */
    open fun showLoadFailed(
        retryResId: Int,
        loadingLayout: LoadingLayout,
        retryListener: View.OnClickListener?,
        textErr1: String?
    ) {
        // Not reached from the view-state observer, which uses the vararg variant; this one needs
        // a non-null layout.
        loadingLayout.failedLoading(retryResId, LoadFailedRetry(retryListener, loadingLayout), textErr1)
    }

    /**
     * 显示加载失败的界面,设置多个提示文字
     */
    open fun showLoadFailedWithTexts(
        retryResId: Int,
        loadingLayout: LoadingLayout?,
        retryListener: View.OnClickListener?,
        vararg texts: String?
    ) {
        loadingLayout?.failedLoading(
            retryResId,
            LoadFailedRetryWithTexts(retryListener, loadingLayout), *texts
        )
    }

    /**
     * 加载失败重新加载的事件监听器
     */
    private class LoadFailedRetry(
        private val retryListener: View.OnClickListener?,
        private val loadingLayout: LoadingLayout
    ) : LoadingLayout.onClickListener {
        /**
         * The layout is switched back to loading before the listener runs, and the layout itself
         * is passed as the clicked view.
         */
        override fun onClick() {
            loadingLayout.startLoading()
            retryListener?.onClick(loadingLayout)
        }
    }

    /**
     * 加载失败重新加载的事件监听器，加载失败后设置了多个提示文字
     */
    private class LoadFailedRetryWithTexts(
        private val retryListener: View.OnClickListener?,
        private val loadingLayout: LoadingLayout
    ) : LoadingLayout.onClickListener {
        override fun onClick() {
            loadingLayout.startLoading()
            retryListener?.onClick(loadingLayout)
        }
    }

    open fun handleError(it: Throwable?) {
        // The default only prints the stack trace; override it to show the error to the user.
        it?.printStackTrace()
    }

    override val dialog: Dialog
        get() = mDialog

    fun showToast(s: String?) {
        // A null or empty message is replaced by a fixed fallback text, so a toast is always
        // shown.
        ToastUtils2.show(activity, if (EmptyUtils.isEmpty(s)) "数据有误" else s)
    }

    /**
     * 移动到下一个Activity
     */
    open fun navigateTo(clazz: Class<*>?) {
        // Explicit intent to clazz; the slide animation is applied to the host activity after the
        // start call.
        val intent = Intent()
        intent.setClass(getActivity(), clazz)
        startActivity(intent)
        getActivity()?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 移动到下一个Activity
     */
    open fun navigateToWithBundle(
        clazz: Class<*>?,
        bundle: Bundle?
    ) {
        val intent = Intent()
        // The bundle is required; a null bundle throws NullPointerException here.
        intent.putExtras(bundle!!)
        intent.setClass(getActivity(), clazz)
        startActivity(intent)
        getActivity()?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 移动到下一个Activity,返回结果
     */
    open fun navigateForResult(
        clazz: Class<*>?,
        requestCode: Int
    ) {
        val intent = Intent()
        intent.setClass(getActivity(), clazz)
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult with requestCode.
        startActivityForResult(intent, requestCode)
        getActivity()?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    /**
     * 移动到下一个Activity,返回结果
     */
    open fun navigateForResultWithBundle(
        clazz: Class<*>?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        val intent = Intent()
        intent.setClass(getActivity(), clazz)
        intent.putExtras(bundle!!)
        startActivityForResult(intent, requestCode)
        getActivity()?.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
    }

    //findView缓存
    fun findViewCached(pViewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A missing entry and an id with no matching view both read as null, so such ids are
        // searched again on each call.
        var view = viewCache!!.get(pViewId)
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root view, and the lookup
            // returns null without caching.
            if (getView() == null) {
                return null
            }
            view = getView()!!.findViewById<View?>(pViewId)
            viewCache!!.put(pViewId, view)
        }
        return view
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so that cached views from the destroyed hierarchy are not returned for the next
        // one.
        clearViewCache()
    }
}
