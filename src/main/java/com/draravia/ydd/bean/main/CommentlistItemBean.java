/*
 * Read-only comment row holding nickname, avatar, text and grade, with the time kept as the
 * server's string. grade defaults to 0 when absent, which reads as not a VIP.
 */
package com.draravia.ydd.bean.main;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 商品评论列表的一条评论
 */
public class CommentlistItemBean implements JsonInterface {
    private String nickname;
    private String avatar;
    /**
     * Member grade of the commenter; above 0 is a VIP.
     */
    private int grade;
    /**
     * Kept as a string; no parsing or time-zone handling happens here.
     */
    private String create_time;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGrade() {
        return grade;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }
}
