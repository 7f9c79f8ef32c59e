/*
 * Holds one share option: an int icon, an operate text and a type text. All three are given
 * through the constructor and can be changed later by the setters.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

public class ShareTypeBean implements JsonInterface {
    /**
     * The only constructor, so no no-argument instance can be created; all three values must be
     * supplied at creation.
     */
    public ShareTypeBean(int icon, String operate, String type) {
        this.icon = icon;
        this.operate = operate;
        this.type = type;
    }

    private int icon;
    private String operate;
    private String type;

    public int getIcon() {
        return icon;
    }

    public String getOperate() {
        return operate;
    }

    public String getType() {
        return type;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
