/*
 * Public-field holder with the same names as FamilyInviteBean, except that user_count is a String
 * and invite_text is absent.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class FamilyZhaoMuMsgData implements JsonInterface {

    public String avatar;
    public int family_id;
    public String game_icon;
    public String game_name;
    public String family_name;
    public String user_count;
    public String area;
    public int game_id;
    public String game_pic;
}
