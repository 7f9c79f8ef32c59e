/*
 * Inflates layoutId as the root view in onCreate, then calls initView, initData and initListeners
 * in that order. A layoutId of -1 skips inflation and all three hooks.
 */
package com.draravia.frame_core.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

abstract class RootActivityUi : RootActivity() {
    // 当前页面的根视图引用
    var rootView: View? = null

    /**
     * 页面布局ID，返回-1时不设置内容视图
     */
    abstract val layoutId:Int;
    /**
     * These hooks are not open, so subclasses cannot override them.
     */
    fun initView(){}
    fun initData(){}
    fun initListeners(){}

    open val defaultMode = 1
    open val alternateMode = 2

    // Activity创建生命周期回调
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutId == -1) {
            return
        }
        // The layout is inflated with no parent and kept in rootView before becoming the content
        // view.
        rootView = LayoutInflater.from(this).inflate(layoutId, null, false)
        setContentView(rootView)
        //初始化
        initView()
        initData()
        initListeners()

    }

}
