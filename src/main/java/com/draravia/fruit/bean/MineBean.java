/*
 * Holds a description string and a boxed Integer result with plain accessors.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MineBean implements JsonInterface {

    private String desc;
    /**
     * Boxed, so getRes can return null, and assigning that null to an int throws
     * NullPointerException.
     */
    private Integer res;

    public String getDesc() {
        return desc;
    }

    public Integer getRes() {
        return res;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRes(Integer res) {
        this.res = res;
    }
}
