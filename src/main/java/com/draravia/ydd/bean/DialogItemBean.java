/*
 * Describes one dialog entry: an image with width and height, a button type and link, group and
 * frequency numbers, and an optional ParaBean of goods and store identifiers. All fields go
 * through plain getters and setters with no checks and no defaults beyond Java's.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

public class DialogItemBean implements JsonInterface {

    private String imgUrl;
    private String code;
    private String path;
    /**
     * width and height are ints stored as given; any scaling to screen size is up to callers.
     */
    private int height;
    /**
     * A code this class does not interpret; btnUrl sits beside it as a separate string.
     */
    private int btnType;
    private int width;
    private String btnUrl;
    /**
     * group and frequency are stored untouched; nothing here counts showings or compares groups.
     */
    private int group;
    private int frequency;
    /**
     * Null until set, so callers check it before reading goods or store ids.
     */
    private ParaBean para;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCode() {
        return code;
    }

    public String getPath() {
        return path;
    }

    public int getHeight() {
        return height;
    }

    public int getBtnType() {
        return btnType;
    }

    public int getWidth() {
        return width;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public int getGroup() {
        return group;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }


    public ParaBean getPara() {
        return para;
    }

    public void setPara(ParaBean para) {
        this.para = para;
    }

    /**
     * goodsID and menuId are strings while storeId and goodsType are ints, so each is compared by
     * its own type.
     */
    public static class ParaBean{
        private String goodsID;//商品ID
        private int storeId;//店铺ID
        private String menuId;//分类ID
        private String menuName;//分类名称
        private int goodsType;//商品类型


        public String getGoodsID() {
            return goodsID;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getMenuId() {
            return menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setGoodsID(String goodsID) {
            this.goodsID = goodsID;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }
    }
}
