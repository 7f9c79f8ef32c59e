/*
 * Single callback with no arguments; it is invoked only as onClick.
 */
package com.tencent.qcloud.tim.uikit.base;

public interface MoreClickCallBack {
    void onClick();
}
