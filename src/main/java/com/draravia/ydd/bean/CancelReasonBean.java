/*
 * Holds one reason's text together with its selection flag, a plain mutable field.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 取消订单的一个理由，可选中
 */
public class CancelReasonBean implements JsonInterface {
    public String content;
    public boolean isSelected;

    /**
     * Leaves isSelected false; the second constructor sets it explicitly.
     */
    public CancelReasonBean(String content) {
        this.content = content;
    }

    public CancelReasonBean(String content, boolean isSelected) {
        this.content = content;
        this.isSelected = isSelected;
    }
}
