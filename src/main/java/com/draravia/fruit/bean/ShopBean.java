/*
 * Groups an int res with title, description and button text for one entry. The only constructor
 * takes all four, so Java provides no no-argument form, though each setter can still replace a
 * value later. Unlike most beans here, it does not implement JsonInterface.
 */
package com.draravia.fruit.bean;

public class ShopBean {
    private int res;
    private String title;
    private String desc;
    private String btn;

    public ShopBean(int res, String title, String desc, String btn) {
        this.res = res;
        this.title = title;
        this.desc = desc;
        this.btn = btn;
    }

    public String getBtn() {
        return btn;
    }

    public String getDesc() {
        return desc;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
