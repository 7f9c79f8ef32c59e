/*
 * Models the reply to entering a live room as a status string and a ResModel with the room id,
 * push address, room name, chat group id and a nested PlayUrlModel holding three playback
 * addresses. Every field is private and is read or written only through its getter and setter
 * pair, with no validation, so unset references stay null and live_id stays 0.
 */
package com.draravia.fruit.live.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 进入 直播间 Bean
 */
public class EnterLiveRoomBean implements JsonInterface {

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

    public static class ResModel implements JsonInterface {
        private int live_id;
        private String push_url;
        private String live_name;
        private String chat_group_id;
        private PlayUrlModel play_url;

        public String getChat_group_id() {
            return chat_group_id;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getLive_name() {
            return live_name;
        }

        public PlayUrlModel getPlay_url() {
            return play_url;
        }

        public String getPush_url() {
            return push_url;
        }

        /**
         * Writes chat_group_id, the field that getChat_group_id reads back; callers must use this
         * exact method name.
         */
        public void setChat_griup_id(String chat_group_id) {
            this.chat_group_id = chat_group_id;
        }

        public void setLive_id(int live_id) {
            this.live_id = live_id;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public void setPlay_url(PlayUrlModel play_url) {
            this.play_url = play_url;
        }

        public void setPush_url(String push_url) {
            this.push_url = push_url;
        }

        /**
         * Concatenates live_id, push_url, play_url and the chat group id; live_name is not
         * included, and a null play_url prints as the text null rather than throwing.
         */
        @Override
        public String toString() {
            return "ResModel{" +
                    "live_id=" + live_id +
                    ", push_url='" + push_url + '\'' +
                    ", play_url=" + play_url +
                    ", chat_gorup_id='" + chat_group_id + '\'' +
                    '}';
        }

        /**
         * Declared separately from the PlayUrlModel types in LiveStateBean and TabLiveListBean, so
         * the same fields there belong to different types that cannot be assigned to each other.
         */
        public static class PlayUrlModel implements JsonInterface {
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

            @Override
            public String toString() {
                return "PlayUrlModel{" +
                        "rtmp='" + rtmp + '\'' +
                        ", flv='" + flv + '\'' +
                        ", hls='" + hls + '\'' +
                        '}';
            }
        }
    }
}
