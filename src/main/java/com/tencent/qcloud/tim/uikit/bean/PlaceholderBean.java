package com.tencent.qcloud.tim.uikit.bean;

/**
 * 空的占位类。
 */
public final class PlaceholderBean {
}
