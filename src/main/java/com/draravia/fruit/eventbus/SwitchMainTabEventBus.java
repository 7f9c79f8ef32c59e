/*
 * Event payload carrying a main tabId together with an innerTab value, so one event selects both
 * levels; setters can change either one later, and neither is range checked.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

public class SwitchMainTabEventBus implements JsonInterface {

    private int tabId;
    //切换子菜单
    private int innerTab;

    public SwitchMainTabEventBus(int tabId, int innerTab) {
        this.tabId = tabId;
        this.innerTab = innerTab;
    }

    public int getInnerTab() {
        return innerTab;
    }

    public int getTabId() {
        return tabId;
    }

    public void setInnerTab(int innerTab) {
        this.innerTab = innerTab;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
