/*
 * Carries the fields for a floating audio entry, with gameId defaulting to 1.
 */
package com.draravia.cute.pop.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

public class GlobalFloatingAudioBean implements JsonInterface {
    public int type; // 悬浮类型
    public int uid; // 好友ID
    public String name; // 昵称
    public String icon; // 头像
    public String voiceId; // 房间ID
    public int gameId = 1; // 游戏ID


    public String getName() {
        if (TextUtils.isEmpty(name)) {
            // A null or empty name becomes "", so callers never receive null.
            return "";
        }
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the numeric uid as text, so a uid of 0 comes back as "0".
     */
    public String getUid() {
        return String.valueOf(uid);
    }
}
