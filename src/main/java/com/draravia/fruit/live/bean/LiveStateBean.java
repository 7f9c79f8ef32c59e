/*
 * Describes a room's live state: a status string plus a ResModel with the room id, open flag,
 * name, cover and a PlayUrlModel of rtmp, flv and hls addresses. All access goes through
 * unvalidated getters and setters, so missing references read as null and missing numbers as 0.
 */
package com.draravia.fruit.live.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 直播状态 
 */
public class LiveStateBean implements JsonInterface{

    private String status;
    private ResModel res;

    public ResModel getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResModel res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResModel implements JsonInterface{
        private int live_id;
        /**
         * Kept as a raw int; nothing in this class maps its values, so callers decide what each
         * number means.
         */
        private int live_open;
        private String live_name;
        private String live_cover;
        /**
         * Null until set, so readers must check it before calling getRtmp, getFlv or getHls.
         */
        private PlayUrlModel play_url;

        public String getLive_cover() {
            return live_cover;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getLive_name() {
            return live_name;
        }

        public int getLive_open() {
            return live_open;
        }

        public PlayUrlModel getPlay_url() {
            return play_url;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        public void setLive_id(int live_id) {
            this.live_id = live_id;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public void setLive_open(int live_open) {
            this.live_open = live_open;
        }

        public void setPlay_url(PlayUrlModel play_url) {
            this.play_url = play_url;
        }

        /**
         * Has the same three fields as EnterLiveRoomBean.ResModel.PlayUrlModel but is a distinct
         * nested type, so instances of the two are not interchangeable.
         */
        public static class PlayUrlModel implements JsonInterface{
            private String rtmp;
            private String flv;
            private String hls;

            public String getFlv() {
                return flv;
            }

            public String getHls() {
                return hls;
            }

            public String getRtmp() {
                return rtmp;
            }

            public void setFlv(String flv) {
                this.flv = flv;
            }

            public void setHls(String hls) {
                this.hls = hls;
            }

            public void setRtmp(String rtmp) {
                this.rtmp = rtmp;
            }
        }
    }
}
