/*
 * Holds a response whose nested classes mirror the sample JSON: a top-level status string, plus
 * res, which names an action and carries that action's arguments in ActionParamBean. Every level
 * is a plain getter and setter per key with no validation. When a key is absent from the payload,
 * a String or object field stays null and a numeric field stays 0. To act on the reply, a caller
 * reads getRes().getAction() and then getAction_param(), and either of these may be null.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class ActionBean implements JsonInterface {

    /**
     * res : {"action":"peerCall","action_param":{"uid":"12","share_uid":144,"game_type":1,"black_fleet_id":9955003177}}
     * status : ok
     */

    private ResBean res;
    private String status;

    public ResBean getRes() {
        return res;
    }

    public String getStatus() {
        return status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ResBean implements JsonInterface {
        /**
         * action : peerCall
         * action_param : {"uid":"12","share_uid":144,"game_type":1,"black_fleet_id":9955003177}
         */

        private String action;
        private ActionParamBean action_param;

        public String getAction() {
            return action;
        }

        public ActionParamBean getAction_param() {
            return action_param;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAction_param(ActionParamBean action_param) {
            this.action_param = action_param;
        }

        /**
         * One value per key of action_param, each held in the type that matches the JSON value
         * shown in the sample.
         */
        public static class ActionParamBean implements JsonInterface {
            /**
             * uid : 12
             * share_uid : 144
             * game_type : 1
             * black_fleet_id : 9955003177
             */

            private String uid;
            /**
             * share_uid comes as a JSON number (144 in the sample) while uid comes as a string
             * ("12"), so the two ids are held in different Java types.
             */
            private long share_uid;
            private int game_type;
            /**
             * A long is needed because a value such as 9955003177 is larger than int's maximum of
             * 2147483647.
             */
            private long black_fleet_id;

            public String getUid() {
                return uid;
            }

            public long getShare_uid() {
                return share_uid;
            }

            public int getGame_type() {
                return game_type;
            }

            public long getBlack_fleet_id() {
                return black_fleet_id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setShare_uid(long share_uid) {
                this.share_uid = share_uid;
            }

            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }

            public void setBlack_fleet_id(long black_fleet_id) {
                this.black_fleet_id = black_fleet_id;
            }
        }
    }
}
