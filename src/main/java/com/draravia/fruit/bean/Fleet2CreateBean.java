/*
 * Maps a fleet-creation reply through public fields that are read and written directly, without
 * accessors: detail, status, msg, an int code, and res. The nested ResBean pairs a chat_group_id
 * string with a fleet_id.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class Fleet2CreateBean implements JsonInterface {

    /**
     * detail : fleet_2_create_success
     * res : {"chat_group_id":"@TGS#buSVQ24FF","fleet_id":8588828418}
     * status : ok
     * msg:
     * code:
     */

    public String detail;
    public MicJoinInvite.ResBean res;
    public String status;
    public String msg;
    public int code;

    public static class ResBean {
        /**
         * chat_group_id : @TGS#buSVQ24FF
         * fleet_id : 8588828418
         */

        public String chat_group_id;
        public int fleet_id;
    }
}
