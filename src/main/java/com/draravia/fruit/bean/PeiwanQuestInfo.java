/*
 * Holds a status string and a res payload of length and target pairs, stored in seconds, plus a
 * baodi amount. ResBean turns these into percentages, completion flags, minute values and coin
 * amounts. The progress methods read the raw second fields, while the completion checks compare
 * the minute getters.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class PeiwanQuestInfo implements JsonInterface{
    private ResBean res;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Tests the status argument, which shadows the field, not the stored status. It returns true
     * when res is null, the argument is null, or the argument is exactly "{}".
     */
    public boolean isEmptyRes(String status) {
        return res == null || status == null || "{}".equals(status);
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResBean  implements JsonInterface{
        public int online_need;
        public int baodi;
        public int live_len;
        public int live_need;
        public int online_len;
        public String quest_end;
        public String quest_begin;

        /**
         * With baodi = 250, getCoin gives 25000 and getYuanCoin gives 2, because integer division
         * truncates.
         */
        public int getCoin() {
            return baodi * 100;
        }

        /**
         * Returns pw_len as a truncated percentage of pw_need: 90 of 300 seconds gives 30 and 299
         * of 300 gives 99, while reaching or passing the target returns 100.
         */
        public int getProgress() {
            if (pw_len >= pw_need) {
                return 100;
            }

            double progress = (double) pw_len / pw_need;
            return (int) (progress * 100);
        }

        public int getLiveProgress() {
            if (live_len >= live_need) {
                return 100;
            }

            double progress = (double) live_len / live_need;
            return (int) (progress * 100);
        }

        public int getOnlineProgress() {
            if (online_len > online_need) {
                return 100;
            }

            double progress = (double) online_len / online_need;
            return (int) (progress * 100);
        }

        /**
         * A non-positive length is never complete. Otherwise the comparison uses whole minutes, so
         * 250 of 280 seconds gives 4 >= 4 and counts as complete.
         */
        public boolean isPwComplete() {
            if (pw_len <= 0) {
                return false;
            }

            return getPw_len() >= getPw_need();
        }

        public boolean isLiveComplete() {
            if (live_len <= 0) {
                return false;
            }

            return getLive_len() >= getLive_need();
        }

        public boolean isOnlineComplete() {
            if (online_len <= 0) {
                return false;
            }

            return getOnline_len() >= getOnline_need();
        }

        // Durations are stored in seconds; these getters return minutes.
        public int getPw_len() {
            return pw_len / 60;
        }

        public int getPw_need() {
            return pw_need / 60;
        }

        public int getLive_len() {
            // Zero or negative values skip the division and come back unchanged, so -1 stays -1
            // instead of becoming 0.
            if (live_len <= 0) {
                return live_len;
            }
            return live_len / 60;
        }

        public int getLive_need() {
            if (live_need <= 0) {
                return live_need;
            }

            return live_need / 60;
        }

        public int getOnline_len() {
            if (online_len <= 0) {
                return online_len;
            }

            return online_len / 60;
        }

        public int getOnline_need() {
            if (online_need <= 0) {
                return online_need;
            }

            return online_need / 60;
        }

        public int getYuanCoin() {
            return baodi / 100;
        }


        public int pw_need;
        public int pw_len;
    }
}
