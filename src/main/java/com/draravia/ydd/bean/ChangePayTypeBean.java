/*
 * Holds the response to a pay type change: status, code, msg, detail and a nested order record.
 * Unlike BaseBean it has no success test or message fallback, so callers compare status and handle
 * a null msg themselves.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;

public class ChangePayTypeBean implements JsonInterface {

    private String status;
    private int code;
    private String msg;
    private String detail;
    /**
     * Null until set, so check it before reading any order detail.
     */
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public ResBean getRes() {
        return res;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    /**
     * Order details after the change: two order ids, two money amounts, delivery data and the
     * store id.
     */
    public static class ResBean implements JsonInterface {

        private String clientOrderId;
        private String unionOrderId;
        /**
         * Both amounts are whole ints; this class applies no unit or rounding, so any scaling for
         * display happens in callers.
         */
        private int rawOrderMoney;
        private int realOrderMoney;
        /**
         * A plain int code; its values are not checked or interpreted here.
         */
        private int receiveType;
        /**
         * receiveAddress and address are separate strings; neither is derived from the other.
         */
        private String receiveAddress;
        private String address;
        private String receiveName;
        private String phoneNumber;
        private String remark;
        /**
         * An int, unlike the string order ids above, so compare it as a number.
         */
        private int storeId;

        public String getClientOrderId() {
            return clientOrderId;
        }

        public void setClientOrderId(String clientOrderId) {
            this.clientOrderId = clientOrderId;
        }

        public String getUnionOrderId() {
            return unionOrderId;
        }

        public void setUnionOrderId(String unionOrderId) {
            this.unionOrderId = unionOrderId;
        }

        public int getRawOrderMoney() {
            return rawOrderMoney;
        }

        public void setRawOrderMoney(int rawOrderMoney) {
            this.rawOrderMoney = rawOrderMoney;
        }

        public int getRealOrderMoney() {
            return realOrderMoney;
        }

        public void setRealOrderMoney(int realOrderMoney) {
            this.realOrderMoney = realOrderMoney;
        }

        public int getReceiveType() {
            return receiveType;
        }

        public void setReceiveType(int receiveType) {
            this.receiveType = receiveType;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStoreId() {
            return storeId;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }
    }
}
