/*
 * Bundles the share request an H5 page sends: title, description, target link, icon link and an
 * int type. All are public and set once through the constructor.
 */
package com.draravia.fruit.eventbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc H5 分享到 QQ
 */
public class ShareQQEventBus implements JsonInterface {
    public String title;
    public String desc;
    public String targetUrl;
    public String iconUrl;
    public int type;

    public ShareQQEventBus(String title, String desc, String targetUrl, String iconUrl, int type) {
        this.title = title;
        this.desc = desc;
        this.targetUrl = targetUrl;
        this.iconUrl = iconUrl;
        this.type = type;
    }
}
