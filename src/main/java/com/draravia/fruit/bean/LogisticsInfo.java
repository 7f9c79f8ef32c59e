/*
 * Holds a response that extends ApiResponse and carries one ResBean, which in turn holds a list of
 * LogisticsItem entries. Every class here only stores values through getters and setters and has
 * no logic. Callers reach an entry via getRes().getData(), and any link in that chain is null when
 * it was never set. LogisticsItem also has two public flags and constructors that build entries
 * directly rather than through setters alone.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

import java.util.List;

public class LogisticsInfo extends ApiResponse {
    /**
     * Null until setRes is called, so callers of getRes must check it before reading nested
     * fields.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }


    /**
     * Its three int fields read as 0 when never set, which looks the same as an explicit 0.
     */
    public static class ResBean implements JsonInterface {

        private String address;
        private String com;
        private String condition;
        private String message;
        private String nu;
        private int ischeck;
        private int state;
        private int status;
        /**
         * getData returns this same list reference, not a copy, so changes a caller makes show up
         * in this bean; it is null when never set.
         */
        private List<LogisticsItem> data;

        public String getAddress() {
            return address;
        }

        public String getCom() {
            return com;
        }

        public String getCondition() {
            return condition;
        }

        public List<LogisticsItem> getData() {
            return data;
        }

        public int getIscheck() {
            return ischeck;
        }

        public String getMessage() {
            return message;
        }

        public String getNu() {
            return nu;
        }

        public int getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCom(String com) {
            this.com = com;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setData(List<LogisticsItem> data) {
            this.data = data;
        }

        public void setIscheck(int ischeck) {
            this.ischeck = ischeck;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Here status is a String, while the status of the enclosing ResBean is an int.
         */
        public static class LogisticsItem implements JsonInterface{
            private String ftime;
            private String context;
            private String status;
            private String time;
            private String areaCode;
            private String areaName;

            public String getAreaCode() {
                return areaCode;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getContext() {
                return context;
            }

            public String getFtime() {
                return ftime;
            }

            public String getStatus() {
                return status;
            }

            public String getTime() {
                return time;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public void setFtime(String ftime) {
                this.ftime = ftime;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTime(String time) {
                this.time = time;
            }

            /**
             * Both flags are public and mutable and start false. Neither constructor sets isFirst,
             * so it stays false until it is assigned directly.
             */
            public boolean isReceiptAddre = false;
            public boolean isFirst = false;

            /**
             * Declaring these constructors removes the implicit no-argument one, so every instance
             * needs a context and the receipt flag when it is created.
             */
            public LogisticsItem(String context, String ftime, boolean isReceiptAddre) {
                this.context = context;
                this.ftime = ftime;
                this.isReceiptAddre = isReceiptAddre;
            }

            /**
             * Leaves ftime and the other String fields null; for example, new LogisticsItem("x",
             * true).getFtime() returns null.
             */
            public LogisticsItem(String context, boolean isReceiptAddre) {
                this.context = context;
                this.isReceiptAddre = isReceiptAddre;
            }
        }
    }
}
