package com.draravia.commlib.utils;

import android.view.View;

/**
 * Sorts clicks by wall-clock time: a click more than debounceInterval ms after the last accepted
 * one goes to onDebouncedClick, and any other goes to onSingleClick, which does nothing unless
 * overridden.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long debounceInterval = 1000; // 防抖间隔，单位毫秒
    /**
     * Starts at 0, so the first click is always accepted.
     */
    public long lastClickTime;

    public  DebouncedClickListener(){
    };

    /**
     * 有防抖的单击事件处理
     */
    public abstract void onDebouncedClick(View v);
    /**
     * 防抖间隔内的重复点击处理
     */
    public void onSingleClick(View v){

    };

    public  DebouncedClickListener(long timeInterval){
        this.debounceInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        // 计算距离上次点击的时间差
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > debounceInterval) {
            // 执行点击事件
            onDebouncedClick(v);
            // Only accepted clicks move this time, so rejected taps don't extend the window; with
            // 1000 ms, a click exactly 1000 ms later is still rejected.
            lastClickTime = currentTime;
        }else {
            onSingleClick(v);
        }
    }


}
