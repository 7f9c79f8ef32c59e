/*
 * One complaint option's text with a check flag. Both have setters and check starts false, so a
 * list can build and toggle options in place.
 */
package com.draravia.ydd.bean.mine;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 投诉内容的一个选项，可勾选
 */
public class ComplainContentBean implements JsonInterface {
    private String content;
    private boolean check;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
