/*
 * Holds a parsed server response whose list carries candidate users. isOk checks that status
 * equals "ok", and getDetail substitutes a fixed failure message when detail is null or empty.
 */
package com.draravia.cute.family.bean;

import android.text.TextUtils;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class RecruitAdminBean implements JsonInterface {
    public String status;
    public String detail;
    public ResBean res;


    public String getDetail() {
        return TextUtils.isEmpty(detail) ? "网络请求失败" : detail;
    }


    public boolean isOk() {
        return "ok".equals(status);
    }

    public static class ResBean implements JsonInterface {


        public List<ItemBean> list;

        public static class ItemBean implements JsonInterface {
            public long uid;
            public String avatar;
            public int gender;
            public String nickname;
            public int age;
            /**
             * Starts false and keeps that value unless the parsed JSON or a caller sets it.
             */
            public boolean isBeInvited = false;

        }

    }
}
