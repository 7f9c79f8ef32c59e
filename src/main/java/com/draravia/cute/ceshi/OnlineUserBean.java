/*
 * Holds a decoded online-user list: the nested ItemBean describes one user with two display
 * helpers, while the list field holds items of an imported type.
 */
package com.draravia.cute.ceshi;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;
import com.tencent.qcloud.tim.uikit.modules.conversation.bean.OnlineUsers;

import java.util.List;

public class OnlineUserBean implements JsonInterface  {


    public static class ItemBean implements  JsonInterface{

        public int uid;
        public String nickname;
        public String city;
        public int gender;
        public String info;
        public String avatar;
        public int age;
        public String family_name;
        public int family_back;
        public int online_stat;
        public int huiyuandengji;
        public String online_str;

        public String getInfo() {
            // A null or empty info returns a fixed default text instead.
            return TextUtils.isEmpty(info) ? "这个人很懒，什么都没留下" : info;
        }

        public boolean isOnlineStat() {
            // Only online_stat 2 counts as online.
            return online_stat == 2;
        }
    }

    /**
     * Elements use the imported OnlineUsers item type, not the nested ItemBean above.
     */
    public List<OnlineUsers.ResBean.ItemBean> list;


}
