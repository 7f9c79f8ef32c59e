/*
 * A tag name with a selection flag. The flag starts false and setSelect changes it in place, so a
 * list that holds these beans keeps each tag's state.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 订单评价的一个标签，可选中
 */
public class OrderEvaluationBean implements JsonInterface {
    private String name;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
