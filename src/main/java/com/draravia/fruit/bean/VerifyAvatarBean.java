/*
 * Parses a moderation result: status and msg, then res, whose stat holds the verdict.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 头像/文本内容审核结果
 */
public class VerifyAvatarBean implements JsonInterface {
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
        /**
         * 1: passed; anything else: rejected.
         */
        private int stat;

        /**
         * Reads 0 when res lacks stat, which counts as rejected, since only 1 passes.
         */
        public int getStat() {
            return stat;
        }
    }
}
