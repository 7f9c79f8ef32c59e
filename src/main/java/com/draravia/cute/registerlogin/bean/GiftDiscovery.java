/*
 * JSON beans for a list of users, each with uid, nickname, avatar and a zhenren flag.
 * ResBean.getList flattens the list to its uids.
 */
package com.draravia.cute.registerlogin.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * s/discovery/GiftDiscovery: users the signed-in user may send a welcome gift to.
 */
public class GiftDiscovery implements JsonInterface {
    public String status;
    public String msg;
    public ResBean res;

    public static class ResBean implements JsonInterface {
        public List<ItemBean> list;

        /** The uids of the listed users, null when there is no list. */
        public String[] getList() {
            if (list == null) {
                return null;
            }
            // The array keeps the list's order; an item with a null uid gives a null entry.
            String[] uids = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                uids[i] = list.get(i).uid;
            }
            return uids;
        }

        public static class ItemBean implements JsonInterface {
            public String uid;
            public String nickname;
            public String avatar;
            /** 1: the avatar is a verified real-person photo. */
            public int zhenren;

            public boolean isZhenren() {
                // Any other value, including the default 0 when the field is missing, counts as
                // not verified.
                return zhenren == 1;
            }
        }
    }
}
