/*
 * Filters out repeated clicks against one static timestamp shared by every threshold check, and
 * posts callbacks to run later.
 */
package com.draravia.commlib.utils;

import android.os.Handler;

/**
 *
 * <pre>
 *     desc   : 点击工具类
 * </pre>
 */
public class ClickUtils {

    public static long lastClickTime;

    /**
     * 延迟执行回调
     */
    public static void runDelayed(Callback2 c) {
        runDelayed(c, 800);
    }

    /**
     * 延迟执行回调
     */
    public static void runDelayed(Callback2 c, int delay) {
        // The no-argument Handler uses the calling thread's Looper, so call this from a thread
        // that has one.
        new Handler().postDelayed(c::call, delay);
    }

    /**
     * 判断是否快速点击，判定阀值为600ms
     */
    public static boolean isRapidClick() {
        return isRapidClickWithin(600);
    }

    /**
     * 判断是否快速点击
     *
     * @param minMillis 最小时间间隔 毫秒
     * @return 返回结果
     */
    public static boolean isRapidClickWithin(int minMillis) {
        long currentTime = System.currentTimeMillis();
        long millis = currentTime - lastClickTime;
        // A rapid click returns before the timestamp moves, so gaps are measured from the last
        // accepted click.
        if (0 < millis && millis < minMillis) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 判断是否为快速点击，判定阀值为200ms
     */
    public static boolean isRapidTap() {
        return isRapidClickWithin(200);
    }

    public interface Callback2 {
        void call();
    }

}
