/*
 * Exposes status and a nested ResBean as public fields that are read directly; the private fields
 * above them have no accessors here.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class MatchMicJoinInfo implements JsonInterface {

    private String msg;
    private int code;
    private String detail;
    private long tm;

    public String status;
    public ResBean res;

    public static class ResBean implements JsonInterface {
        public int join_id;
        public String voice_id;
        public int f_uid;
        public int f_stat;
        public int t_uid;
        public int t_stat;

        /**
         * Returns true only when t_stat equals 1. The default 0, 2 or any other value gives false.
         */
        public boolean isTstat() {
            return t_stat == 1;
        }
    }
}
