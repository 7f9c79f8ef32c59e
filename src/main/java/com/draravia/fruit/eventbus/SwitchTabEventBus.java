/*
 * Event payload with a tabId and a receiver class; receivers pass their own class to canConsume to
 * decide whether the event is meant for them.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 切换主页面tab项
 */
public class SwitchTabEventBus implements JsonInterface {


    private int tabId;
    private Class<?> receiver;

    public SwitchTabEventBus(int tabId, Class<?> receiver) {
        this.tabId = tabId;
        this.receiver = receiver;
    }

    /**
     * Compares class names from getName rather than Class objects, and a null argument gives
     * false; with receiver X.class, canConsume(X.class) is true and any other class gives false.
     */
    public boolean canConsume(Class<?> tab) {
        return tab != null && tab.getName().equals(receiver.getName());
    }

    public Class<?> getReceiver() {
        return receiver;
    }

    public int getTabId() {
        return tabId;
    }

    public void setReceiver(Class<?> receiver) {
        this.receiver = receiver;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
