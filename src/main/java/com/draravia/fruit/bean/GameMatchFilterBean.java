/*
 * Holds one matched user from a game-match request: status, msg, a numeric code and res with the
 * user's profile and games. code is kept as an int, separate from status, so a caller can single
 * out the one number at which matching stops. matchId from res is the value a caller passes on
 * with its next request.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

/**
 * 游戏匹配结果：匹配到的用户
 */
public class GameMatchFilterBean implements JsonInterface {
    private String status;
    private String msg;
    /**
     * 4051: the match can no longer go on.
     */
    private int code;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        /**
         * 匹配编号, sent back with the next match request.
         */
        private long matchId;
        private long uid;
        private String nikeName;
        private String headImage;
        /**
         * An int, so it reads 0 when the profile leaves out an age.
         */
        private int age;
        /**
         * Kept as the raw int the server sent; this class assigns no meaning to it.
         */
        private int gender;
        /**
         * 声音类型 1 to 8.
         */
        private int tone;
        /**
         * 段位分.
         */
        private int yz;
        /**
         * The elements are untyped Objects, so each one must be inspected or cast before use, and
         * the list is null when the key is absent.
         */
        private List<Object> gameList;

        public long getMatchId() {
            return matchId;
        }

        public long getUid() {
            return uid;
        }

        public String getNikeName() {
            return nikeName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public int getTone() {
            return tone;
        }

        public int getYz() {
            return yz;
        }

        public List<Object> getGameList() {
            return gameList;
        }
    }
}
