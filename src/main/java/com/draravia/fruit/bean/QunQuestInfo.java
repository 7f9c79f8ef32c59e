/*
 * Holds a task-progress response whose res pairs each count with a target (new_user with
 * new_user_need, active_user with active_user_need, and so on) and turns them into display values.
 * Progress getters give a truncated whole percent, returning 100 once the target is reached.
 * Completion checks require a positive count that meets its target. The coin and income getters
 * rescale baodi and income. ResBean fields are public, and each derived getter recomputes from the
 * current field values on every call.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.commlib.utils.CommonUtils;

public class QunQuestInfo implements JsonInterface {

    /**
     * res : {"active_rate_need":0.8,"active_user":0,"active_user_need":300,"new_user":2,"new_user_need":20,"new_user_talk":1,"new_user_talk_need":20,"new_user_voice":0,"new_user_voice_need":20,"baodi":0,"day_count":38,"income":0,"total_user":0}
     * status : success
     */

    private ResBean res;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * The text is a separate argument compared literally, so "{ }" counts as not empty. res is
     * tested first; with res present and json "{}", the result is true.
     */
    public boolean isEmptyRes(String json) {
        return res == null || json == null || "{}".equals(json);
    }

    public static class ResBean implements  JsonInterface{
        /**
         * active_rate_need : 0.8
         * active_user : 0
         * active_user_need : 300
         * new_user : 2
         * new_user_need : 20
         * new_user_talk : 1
         * new_user_talk_need : 20
         * new_user_voice : 0
         * new_user_voice_need : 20
         * baodi : 0
         * day_count : 38
         * income : 0
         * total_user : 0
         */

        public double active_rate_need;
        public int active_user;
        public int active_user_need;
        public int new_user;
        public int new_user_need;
        public int new_user_talk;
        public int new_user_talk_need;
        public int new_user_voice;
        public int new_user_voice_need;
        public int baodi;
        public int day_count;
        public int income;
        public int total_user;


        /**
         * int arithmetic: baodi 5 gives 500, and values above 21474836 overflow.
         */
        public int getCoin(){
            return baodi * 100;
        }

        /**
         * Integer division truncates toward zero: 250 gives 2, 99 gives 0 and -150 gives -1.
         */
        public int getYuanCoin(){
            return baodi /100;
        }

        /**
         * A count of zero or less is never complete, even when new_user_need is 0. 20 of 20 gives
         * true; 19 of 20 gives false.
         */
        public boolean isNewUserComplete(){
            if(new_user <= 0){
                return false;
            }
            return new_user >= new_user_need;
        }

        public boolean isActiveUserComplete(){
            if(active_user <= 0){
                return false;
            }
            return  active_user >= active_user_need;
        }

        /**
         * Computed in double, then truncated: 2 of 20 gives 10 and 7 of 30 gives 23. A need of 0
         * reaches the division only when new_user is negative, and then the cast yields
         * Integer.MIN_VALUE.
         */
        public int getProgress(){
            if(new_user >= new_user_need){
                return  100;
            }
            return (int)(new_user*1.0/new_user_need*100);
        }

        /**
         * Uses new_user_talk against new_user_talk_need: 1 of 20 gives 5.
         */
        public int getNewUserProgress(){
            if(new_user_talk >= new_user_talk_need){
                return  100;
            }
            return (int)(new_user_talk*1.0/new_user_talk_need*100);
        }

        public int getUserVoiceProgress(){
            if(new_user_voice >= new_user_voice_need){
                return 100;
            }
            return (int)(new_user_voice*1.0/new_user_voice_need*100);
        }

        /**
         * 299 of 300 gives 99, because the cast drops the .67.
         */
        public int getActiveProgress(){
            if(active_user >= active_user_need){
                return  100;
            }
            return (int)(active_user*1.0/active_user_need*100);
        }

        /**
         * For a need of 300 and 120 active users the result is "180". At or past the target it is
         * "0".
         */
        public String getActiveDiffer(){
            if(active_user_need <= 0){
                return "--";
            }
            if(active_user < active_user_need){
                return String.valueOf(active_user_need - active_user);
            }else {
                return "0";
            }

        }

        /**
         * Zero or below comes back unchanged. A positive income is shown in units of 10000 with
         * two decimals, so 15000 gives 1.50 and 9999 gives 1.00.
         */
        public String getIncome() {
            if(income <= 0){
                return String.valueOf(income);
            }else {
                return CommonUtils.formatNumber(income / 10000.0,2);
            }
        }
    }
}
