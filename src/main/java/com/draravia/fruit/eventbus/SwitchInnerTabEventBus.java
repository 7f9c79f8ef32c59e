/*
 * Event payload carrying one int innerTab value, given in the constructor and changeable later
 * through setInnerTab; no range is checked.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

public class SwitchInnerTabEventBus implements JsonInterface {

    //切换子菜单
    private int innerTab;

    public SwitchInnerTabEventBus(int innerTab) {
        this.innerTab = innerTab;
    }

    public int getInnerTab() {
        return innerTab;
    }

    public void setInnerTab(int innerTab) {
        this.innerTab = innerTab;
    }
}
