/*
 * Holds six public fields, two ints and four strings, with only the default constructor and no
 * accessors.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class LiveInviteBean implements JsonInterface {

    public int game_id;
    public String name;
    public String game_pic;
    public String game_icon;
    public String game_name;
    public int live_id;


}
