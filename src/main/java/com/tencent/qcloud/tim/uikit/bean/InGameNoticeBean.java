/*
 * Wraps a single int user id, set through the constructor and kept in a public field.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class InGameNoticeBean implements JsonInterface {

    public int UserId = 0;

    public InGameNoticeBean(int userId) {
        this.UserId = userId;
    }


}
