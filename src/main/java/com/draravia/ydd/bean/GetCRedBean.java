/*
 * Mirrors a reply made of status plus res.list, where each item holds a user's uid, nickname and
 * avatar as strings. Every level reads null when the data lacks it, so callers check res and list
 * before using them.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * @desc 待发红包消息的用户
 */
public class GetCRedBean implements JsonInterface {
    public String status;
    public ResBean res;

    public static class ResBean implements JsonInterface {
        public List<ItemBean> list;

        public static class ItemBean implements JsonInterface {
            public String uid;
            public String nickname;
            public String avatar;
        }
    }
}
