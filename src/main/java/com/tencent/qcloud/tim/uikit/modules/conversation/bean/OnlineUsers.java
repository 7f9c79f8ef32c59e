/*
 * Response model for a request that returns a list of users: status and detail describe the
 * outcome, and res holds the list of per-user items. The getters fall back to fixed text when a
 * field is empty.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class OnlineUsers implements JsonInterface {

    public String status;
    public String detail;
    public ResBean res;

    public String getDetail() {
        // Falls back to a fixed network-failure message when detail is null or empty, so callers
        // always get text to show.
        return TextUtils.isEmpty(detail) ? "网络请求失败" : detail;
    }

    public boolean isOk() {
        // Only the exact lowercase string "ok" counts as success; a null status gives false.
        return "ok".equals(status);
    }

    public static class ResBean implements JsonInterface{
        public List<ItemBean> list;

        public static class ItemBean implements JsonInterface{

            public int uid;
            public String nickname;
            public String avatar;
            public int gender;
            public int age;
            public String city;
            public String info;
            public int online_stat;
            public int family_back;
            public String family_name;
            public int huiyuandengji;
            public String online_str;

            public String getInfo() {
                return TextUtils.isEmpty(info) ? "这个人很懒，什么都没留下" : info;
            }

            public boolean isOnlineStat() {
                // Only the value 2 counts as online; any other value, including the int default 0,
                // gives false.
                return online_stat == 2;
            }
        }
    }
}
