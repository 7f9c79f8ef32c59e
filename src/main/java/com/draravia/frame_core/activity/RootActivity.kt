/*
 * A base activity that, on create, records a weak reference to itself in ActivityStackManager and
 * registers with the default EventBus. It undoes both on destroy. The three showToast methods only
 * write a log line tagged with className.
 */
package com.draravia.frame_core.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStackManager
import app.log.LogFilter
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

/**
 * 活动抽象基类
 *  该类只作为继承的父类，加入一些公用的功能
 */
abstract class RootActivity : AppCompatActivity() {
    // 当前活动的弱引用，防止内存泄漏
    private var activityRef: WeakReference<Activity>? = null
    // 类名，用作日志标签
    private var className: String? = null

    /**
     * This returns RootActivity's own simple name for every subclass, because it uses the class
     * literal rather than the runtime class.
     */
    fun getClassName(): String {
        return RootActivity::class.java.simpleName
    }

    // 输出日志
    fun showToastShort(text: String) {
        // className stays null until onCreate has run.
        LogFilter.logInfo(className, text)
    }

    // 输出日志
    fun showToast(text: String) {
        LogFilter.logInfo(className, text)
    }

    // 输出日志
    fun showToastLong(text: String) {
        LogFilter.logInfo(className, text)
    }

    // Activity创建生命周期回调
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 将当前Activity压入全局Activity栈管理
        activityRef = WeakReference(this)
        // The same WeakReference object is kept in activityRef so that onDestroy can remove
        // exactly this entry.
        ActivityStackManager.getInstance().pushActivity(activityRef)
        // 注册EventBus
        EventBus.getDefault().register(this)
        className = getClassName()
    }

    // Activity销毁生命周期回调
    override fun onDestroy() {
        super.onDestroy()
        // 从Activity栈中移除当前Activity引用
        ActivityStackManager.getInstance().removeActivity(activityRef)
        // 取消EventBus注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
