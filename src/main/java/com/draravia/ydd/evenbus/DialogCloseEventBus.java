/*
 * Event object with two independent public flags, refresh and onShow, both set by the constructor.
 */
package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 弹窗关闭，通知页面刷新或重新显示
 */
public class DialogCloseEventBus implements JsonInterface {
    public boolean refresh;
    public boolean onShow;

    public DialogCloseEventBus(boolean refresh, boolean onShow) {
        this.refresh = refresh;
        this.onShow = onShow;
    }
}
