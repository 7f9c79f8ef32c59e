/*
 * Parses the customer-service contact response: the ApiResponse envelope, then res with a phone
 * number and a nested wechat object holding the account id. There are no setters, so callers only
 * read what parsing filled and must expect null for any part the response leaves out.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

/**
 * 客服联系方式（字典 customer_question）
 */
public class CustomerBean extends ApiResponse implements JsonInterface {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        private WechatBean wechat;
        private String tel;

        public WechatBean getWechat() {
            return wechat;
        }

        public String getTel() {
            return tel;
        }
    }

    public static class WechatBean implements JsonInterface {
        /**
         * 客服微信号
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
