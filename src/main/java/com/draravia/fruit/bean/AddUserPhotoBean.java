/*
 * Wraps the reply to adding a photo. The top level holds status and tm, and res holds the photo_id
 * assigned to the new photo, for example 100004 in the sample.
 */
package com.draravia.fruit.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 添加高清图片成功之后的回调
 **/
public class AddUserPhotoBean implements JsonInterface {

    /**
     * res : {"photo_id":100004}
     * status : ok
     * tm : 1600135229
     */

    private ResBean res;
    private String status;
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
         * photo_id : 100004
         */

        private int photo_id;

        /**
         * Returns 0 when res carried no photo_id, so a 0 result cannot be told apart from a
         * missing id.
         */
        public int getPhoto_id() {
            return photo_id;
        }

        public void setPhoto_id(int photo_id) {
            this.photo_id = photo_id;
        }
    }
}
