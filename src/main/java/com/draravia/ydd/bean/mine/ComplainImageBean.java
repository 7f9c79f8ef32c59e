/*
 * Either an uploaded image's url or, when isAdd is true, the add button. Both fields are mutable,
 * and the add item's url stays null unless set.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 投诉/上传图片列表的一项：已上传图片的 url，或者是"添加"按钮（isAdd）
 */
public class ComplainImageBean implements JsonInterface {
    private String url;
    private boolean isAdd;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
