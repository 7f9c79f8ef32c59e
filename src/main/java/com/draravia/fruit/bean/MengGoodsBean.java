/*
 * Extends ApiResponse with a ResBean that pairs a String balance with a list of ListBean entries.
 * Each entry carries long amounts, a double money value and an isSelect flag that only setSelect
 * changes. The types only hold data and have no logic of their own.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

import java.util.List;

public class MengGoodsBean extends ApiResponse{

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public static class ResBean implements JsonInterface {

        /**
         * Kept as a String, so comparing it with the long meng values of the entries needs a
         * parse, such as Long.parseLong, which throws NumberFormatException on non-numeric text.
         */
        private String meng_blance;
        private List<ListBean> list;

        public String getMeng_blance() {
            return meng_blance;
        }

        public void setMeng_blance(String meng_blance) {
            this.meng_blance = meng_blance;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements JsonInterface {

            private long meng;
            private long send_meng;
            /**
             * A double, so sums carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, not
             * 0.3.
             */
            private double money;
            private String id;
            private int isnew;
            /**
             * Starts false and changes only through setSelect; nothing in this class resets it.
             */
            private boolean isSelect;

            public String getId() {
                return id;
            }

            public int getIsnew() {
                return isnew;
            }

            public long getMeng() {
                return meng;
            }

            public double getMoney() {
                return money;
            }

            public long getSend_meng() {
                return send_meng;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsnew(int isnew) {
                this.isnew = isnew;
            }

            public void setMeng(long meng) {
                this.meng = meng;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public void setSend_meng(long send_meng) {
                this.send_meng = send_meng;
            }
        }
    }

}
