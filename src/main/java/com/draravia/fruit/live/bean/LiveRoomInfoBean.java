/*
 * Holds room information as a status string and a ResModel that carries only the room cover and
 * room name, each reached through plain getters and setters.
 */
package com.draravia.fruit.live.bean;

import com.draravia.commlib.tool.JsonInterface;

public class LiveRoomInfoBean implements JsonInterface {

    private ResModel res;
    private String status;

    public ResModel getRes() {
        return res;
    }

    public void setRes(ResModel res) {
        this.res = res;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A separate type from the ResModel classes in the other live beans, even though it shares the
     * name and some fields.
     */
    public static class ResModel implements JsonInterface {

        private String live_cover;
        private String live_name;

        public String getLive_cover() {
            return live_cover;
        }

        public void setLive_cover(String live_cover) {
            this.live_cover = live_cover;
        }

        public String getLive_name() {
            return live_name;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }
    }
}
