/*
 * Result of the playmate search, parsed through JsonInterface; each entry in the list holds only a
 * uid and a nickname.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 搜索陪玩/关注用户的结果，一页最多 20 条
 */
public class ChatSearchPlaymateBean implements JsonInterface {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements JsonInterface {
        public int uid;
        public String nickname;
    }
}
