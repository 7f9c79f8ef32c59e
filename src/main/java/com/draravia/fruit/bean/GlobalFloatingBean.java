/*
 * Holds the floating window's data as public fields. Only name has a getter, which guards against
 * null.
 */
package com.draravia.fruit.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

/**
 * Data for the global floating window sent by the H5 page: a live room (type 2) or a group room
 * (type 1) whose id is live_id; a tap opens path.
 */
public class GlobalFloatingBean implements JsonInterface {
    public int type; // 悬浮类型
    public int live_id; // 房间ID
    public String name; // 昵称
    public String icon; // 头像
    public String path; // 点击打开的页面

    /**
     * Never returns null; a missing name becomes an empty string.
     */
    public String getName() {
        // TextUtils.isEmpty treats null and "" alike, so both give the empty string. Any other
        // name, even one of only spaces, is returned as it is.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }
}
