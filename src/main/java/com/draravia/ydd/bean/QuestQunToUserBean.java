/*
 * Models a task status response whose ResBean keeps public int fields and offers helpers that
 * derive flags, remaining time and unit conversions from them. The fields can also be read
 * directly, in which case no conversion is applied.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 是否是群用户提交订单任务
 */
public class QuestQunToUserBean implements JsonInterface {

    private String status;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements JsonInterface {

        public int complete;
        public String award;
        public int is_qun;
        public int quest_type;
        public int quest_len;
        public int need_len;

        /**
         * Integer division by 60, e.g. need_len 150 gives 2 and any value below 60 gives 0.
         */
        public int getNeed_len() {//需要的时间
            return need_len / 60;
        }

        /**
         * Only the exact value 1 counts as true; 0, 2 or -1 all give false.
         */
        public boolean isComplete() {//是否完成
            return complete == 1;
        }

        public boolean isQun() {//是否在群
            return is_qun == 1;
        }

        /**
         * Multiplies by 1000 in int arithmetic, e.g. quest_len 30 gives 30000.
         */
        public int getQuestlenMillisecond() {//已经完成的时间
            return quest_len * 1000;
        }
        public int getRemainingTimeSecond() {
            // Raw difference with no clamping, e.g. need_len 150 and quest_len 30 give 120; it is
            // negative when quest_len exceeds need_len.
            return  (need_len - quest_len);
        }
        public long getRemainingTime() {
            // Multiplies in int and then widens the result to long, e.g. 150 - 30 = 120 gives
            // 120000.
            return (need_len - quest_len) * 1000;
        }

    }
}
