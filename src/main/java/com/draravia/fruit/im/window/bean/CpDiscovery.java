/*
 * Holds a discovery response: status, msg and tm at the top, and a res block with a new_after
 * string and a list of user entries. ListBean exposes raw values plus two boolean helpers that
 * turn the online_stat and new_tag codes into flags.
 */
package com.draravia.fruit.im.window.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class CpDiscovery implements JsonInterface {
    public String status;
    public String msg;
    public long tm;
    public ResBean res;

    public static class ResBean implements JsonInterface {
        public String new_after;
        public List<ListBean> list;

        public static class ListBean implements JsonInterface {
            public long uid;
            public String nickname;
            public int gender;
            public int huiyuandengji;
            public int background;
            /**
             * Starts at 0, so isShowTag is false unless a nonzero value is assigned.
             */
            public int new_tag = 0;
            public int in_game;
            public int online_stat;
            public String family_name;
            public String area;
            public String avatar;

            public int getBackground() {
                return background;
            }

            public String getFamily_name() {

                return family_name;
            }

            public int getHuiyuandengji() {
                return huiyuandengji;
            }

            /**
             * True only when online_stat equals 2; every other value, including the default 0,
             * reads as false.
             */
            public boolean isOnlineStat() {
                return (online_stat == 2);
            }

            public boolean isShowTag() {
                return new_tag != 0;
            }
        }
    }
}
