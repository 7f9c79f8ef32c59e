/*
 * Models a reply with status, tm and a res payload listing display entries for one userId. getRes
 * never returns null: a missing res is replaced by an empty ResBean, which is stored and reused.
 * Callers can therefore chain into it without a null check, though its displayList may still be
 * null.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class SquareBean implements JsonInterface {
    private String status;
    private long tm;
    private ResBean res;

    public ResBean getRes() {
        // On a fresh object, the first call creates and stores a ResBean with userId 0 and a null
        // displayList, and a second call returns that same instance. After setRes(null), the next
        // call creates a new one.
        return res==null?(res=new ResBean()):res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {
        private long userId;
        private List<DisplayBean> displayList;

        public List<DisplayBean> getDisplayList() {
            return displayList;
        }

        public long getUserId() {
            return userId;
        }

        public void setDisplayList(List<DisplayBean> displayList) {
            this.displayList = displayList;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
        /**
         * Each entry pairs name, wx and text with an int rewardToday; an unset count reads as 0.
         */
        public static class DisplayBean implements JsonInterface {

            private String name;
            private String wx;
            private int rewardToday;
            private String text;

            public String getName() {
                return name;
            }

            public String getWx() {
                return wx;
            }

            public int getRewardToday() {
                return rewardToday;
            }

            public String getText() {
                return text;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setWx(String wx) {
                this.wx = wx;
            }

            public void setRewardToday(int rewardToday) {
                this.rewardToday = rewardToday;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
