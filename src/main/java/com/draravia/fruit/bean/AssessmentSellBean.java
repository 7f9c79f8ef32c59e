/*
 * Reports the cost of a ticket assessment. It extends ApiResponse instead of implementing
 * JsonInterface directly, and declares only res itself.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

/**
 * @description:添加门票评估的时候的费用
 */
public class AssessmentSellBean extends ApiResponse {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements JsonInterface {

        /**
         * gold_num and seed_num are two separate amounts, and each stays 0 when the payload omits
         * it.
         */
        private int gold_num;
        private int seed_num;

        public int getGold_num() {
            return gold_num;
        }

        public int getSeed_num() {
            return seed_num;
        }

        public void setGold_num(int gold_num) {
            this.gold_num = gold_num;
        }

        public void setSeed_num(int seed_num) {
            this.seed_num = seed_num;
        }
    }
}
