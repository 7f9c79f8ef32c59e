/*
 * Value object that bundles a name with three int values, icon, num and label, all set together by
 * its one constructor.
 */
package com.draravia.ydd.bean.main;

import java.io.Serializable;

public class FunctionBean implements Serializable {
    private int icon;
    private int num;
    private String name;
    private int label;

    /**
     * With only this constructor declared there is no no-arg one, so every instance needs all four
     * values up front; the setters can change each later.
     */
    public FunctionBean(String name, int icon, int num, int label) {
        this.name = name;
        this.icon = icon;
        this.num = num;
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public int getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
