/*
 * Maps a recommendation response: a status string, a tm number and a res body. ResBean holds a
 * list of RecommendInfoBean entries, each with an id, a name, an optional image and two type
 * codes, plus a list of plain tip strings. Callers reach the data through getRes().getRecommend()
 * and getRes().getRecommend_tips(). No field has a default, so any level is null when the response
 * omits it, and callers must check before going deeper.
 */
package com.draravia.ydd.bean.goods;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class RecommendBean implements JsonInterface {


    /**
     * res : {"recommend":[{"channel_type":0,"id":33100036,"platform_type":1,"recommend_name":"领劵"},{"channel_type":0,"id":33100037,"platform_type":1,"recommend_name":"精选"},{"channel_type":0,"id":33100061,"platform_type":1,"recommend_name":"主题"},{"channel_type":0,"id":33100039,"platform_type":1,"recommend_name":"寻正品"},{"channel_type":0,"id":33100040,"platform_type":1,"recommend_name":"12.12清仓"},{"channel_type":0,"id":33100041,"platform_type":1,"recommend_name":"313专场"}],"recommend_tips":["电动牙刷","跑步鞋","面膜","床品","双肩包","防晒霜"]}
     * status : success
     * tm : 1546829494
     */

    private ResBean res;
    /**
     * The sample carries success here; this class stores the text without checking it.
     */
    private String status;
    /**
     * Stored as the number received, without any conversion in this class.
     */
    private long tm;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public long getTm() {
        return tm;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    /**
     * Static, so it can be created without an outer RecommendBean instance.
     */
    public static class ResBean implements JsonInterface {
        /**
         * Null when the response has no recommend array.
         */
        private List<RecommendInfoBean> recommend;
        /**
         * Plain strings, not objects, matching the sample's recommend_tips array.
         */
        private List<String> recommend_tips;

        public List<RecommendInfoBean> getRecommend() {
            return recommend;
        }

        public List<String> getRecommend_tips() {
            return recommend_tips;
        }

        public void setRecommend(List<RecommendInfoBean> recommend) {
            this.recommend = recommend;
        }

        public void setRecommend_tips(List<String> recommend_tips) {
            this.recommend_tips = recommend_tips;
        }

        /**
         * Static as well, so entries can be created on their own, without a ResBean.
         */
        public static class RecommendInfoBean implements JsonInterface {
            /**
             * channel_type : 0
             * id : 33100036
             * platform_type : 1
             * recommend_name : 领劵
             */

            private int channel_type;
            /**
             * An int is enough for the sample ids, such as 33100036, which are well below the int
             * limit of about 2.1 billion.
             */
            private int id;
            private int platform_type;
            /**
             * Absent from the sample, so null unless the response sends it.
             */
            private String recommend_image;
            private String recommend_name;

            public int getChannel_type() {
                return channel_type;
            }

            public int getId() {
                return id;
            }

            public int getPlatform_type() {
                return platform_type;
            }

            public String getRecommend_image() {
                return recommend_image;
            }

            public String getRecommend_name() {
                return recommend_name;
            }

            public void setChannel_type(int channel_type) {
                this.channel_type = channel_type;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPlatform_type(int platform_type) {
                this.platform_type = platform_type;
            }

            public void setRecommend_image(String recommend_image) {
                this.recommend_image = recommend_image;
            }

            public void setRecommend_name(String recommend_name) {
                this.recommend_name = recommend_name;
            }
        }
    }
}
