/*
 * Holds a reply describing membership sets. VipEquityDescBean wraps status, tm and a ResBean. That
 * ResBean pairs a main_title with two lists: ContentListBean title and content entries, and
 * SetListBean records each carrying an id, a name, a price and up to four description strings.
 * Every class implements JsonInterface and only stores values through getters and setters, so
 * ordering, filtering and formatting are left to callers.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class VipEquityDescBean implements JsonInterface {

    private ResBean res;
    private String status;
    /**
     * tm is a primitive int, so when it is never set it reads as 0.
     */
    private int tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public int getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(int tm) {
        this.tm = tm;
    }

    public static class ResBean implements JsonInterface {

        /**
         * content_list and set_list start null and are returned as the stored references. A
         * missing list and an empty list are therefore separate cases for code that iterates them.
         */
        private List<ContentListBean> content_list;
        private String main_title;
        private List<SetListBean> set_list;

        public List<ContentListBean> getContent_list() {
            return content_list;
        }

        public String getMain_title() {
            return main_title;
        }

        public List<SetListBean> getSet_list() {
            return set_list;
        }

        public void setContent_list(List<ContentListBean> content_list) {
            this.content_list = content_list;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public void setSet_list(List<SetListBean> set_list) {
            this.set_list = set_list;
        }

        /**
         * One purchasable set. set_price is a String, so arithmetic or comparison first needs
         * parsing: a value of "30" must be converted before it can be summed. set_id is the only
         * numeric field.
         */
        public static class SetListBean implements JsonInterface {

            private String set_desc;
            /**
             * set_desc_1 to set_desc_3 are independent fields rather than a list, so another
             * description line would need another field with its own getter and setter.
             */
            private String set_desc_1;
            private String set_desc_2;
            private String set_desc_3;
            private int set_id;
            private String set_name;
            private String set_price;

            public String getSet_desc() {
                return set_desc;
            }

            public String getSet_desc_1() {
                return set_desc_1;
            }

            public String getSet_desc_2() {
                return set_desc_2;
            }

            public String getSet_desc_3() {
                return set_desc_3;
            }

            public int getSet_id() {
                return set_id;
            }

            public String getSet_name() {
                return set_name;
            }

            public String getSet_price() {
                return set_price;
            }

            public void setSet_desc(String set_desc) {
                this.set_desc = set_desc;
            }

            public void setSet_desc_1(String set_desc_1) {
                this.set_desc_1 = set_desc_1;
            }

            public void setSet_desc_2(String set_desc_2) {
                this.set_desc_2 = set_desc_2;
            }

            public void setSet_desc_3(String set_desc_3) {
                this.set_desc_3 = set_desc_3;
            }

            public void setSet_id(int set_id) {
                this.set_id = set_id;
            }

            public void setSet_name(String set_name) {
                this.set_name = set_name;
            }

            public void setSet_price(String set_price) {
                this.set_price = set_price;
            }
        }

        /**
         * Pairs a title with its content text, and does not format or validate either string.
         */
        public static class ContentListBean implements JsonInterface {

            private String content;
            private String title;

            public String getContent() {
                return content;
            }

            public String getTitle() {
                return title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
