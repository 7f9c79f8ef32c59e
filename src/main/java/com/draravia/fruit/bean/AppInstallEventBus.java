/*
 * Immutable event pairing an int state with the string pageName for an app install or uninstall;
 * both values are fixed when the event is constructed.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/***
 * app 安装卸载之后的讯息通知
 */
public class AppInstallEventBus implements JsonInterface {

    private int state;
    private String pageName;

    public AppInstallEventBus(int state,String pageName) {
        this.state = state;
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public int getState() {
        return state;
    }
}
