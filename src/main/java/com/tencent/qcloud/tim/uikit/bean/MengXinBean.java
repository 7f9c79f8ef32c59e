/*
 * Carries a new user's public fields, filled from JSON as a JsonInterface type.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * A newly registered user (萌新) the app introduces in a popup.
 */
public class MengXinBean implements JsonInterface {
    public int uid;
    public String avatar;
    public int gender;
    public String nickname;
}
