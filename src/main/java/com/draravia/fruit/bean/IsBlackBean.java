/*
 * Parses whether this user may still message another: the ApiResponse envelope, plus res with one
 * flag.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.corelib.bean.ApiResponse;

/**
 * 是否已拉黑对方
 */
public class IsBlackBean extends ApiResponse implements JsonInterface {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements JsonInterface {
        /**
         * Whether messages to the user may be sent; false means the user is blocked.
         */
        private boolean is_send;

        /**
         * A missing key also reads as false, which the note on is_send treats as blocked.
         */
        public boolean isIs_send() {
            return is_send;
        }
    }
}
