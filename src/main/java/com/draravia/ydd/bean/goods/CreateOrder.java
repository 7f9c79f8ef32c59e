/*
 * Order-creation result. The outer status and msg report the request, and res carries the new
 * order's unionOrderId plus its own int status, which is separate from the outer String status.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 创建订单的结果
 */
public class CreateOrder implements JsonInterface {
    private String status;
    private String msg;
    private ResBean res;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        private String unionOrderId;
        /**
         * 1: already paid in full (nothing left to pay), no pay request follows.
         */
        private int status;

        public String getUnionOrderId() {
            return unionOrderId;
        }

        public int getStatus() {
            return status;
        }
    }
}
