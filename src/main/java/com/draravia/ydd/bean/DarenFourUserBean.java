/*
 * Holds a list of user entries from a response and converts them to the chat UI's
 * DarenFourUserTmpBean type for display.
 */
package com.draravia.ydd.bean;

import com.draravia.commlib.tool.JsonInterface;
import com.tencent.qcloud.tim.uikit.bean.DarenFourUserTmpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 四个达人信息
 */
public class DarenFourUserBean implements JsonInterface {

    private String status;
    private ResBean res;
    private String msg;
    private long tm;

    public String getMsg() {
        return msg;
    }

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


    public static class ResBean implements JsonInterface{

        /**
         * totalcount and new_after are kept as received and not used by the conversion below.
         */
        public int totalcount;
        public String new_after;
        public List<Item> list ;



        /**
         * Builds a new list in the same order as list, copying uid, avatar, nickname, gender and
         * online_stat from each item; online_str is not carried over. list must be set before
         * calling, since the loop reads it directly.
         */
        public List<DarenFourUserTmpBean> getDarenFourUserTmpBean(){
            List<DarenFourUserTmpBean> data=new ArrayList<DarenFourUserTmpBean>();
            for (Item item:list){
                data.add(new DarenFourUserTmpBean(item.uid,item.avatar,item.nickname,item.gender,item.online_stat));
            }
            return data;
        }

        public static class Item implements JsonInterface{

            public int uid;
            public int gender;
            public String nickname;
            public String avatar;
            public String online_str;//3分钟前在線
            public int online_stat;//0，离线，1，在线

        }
    }
}
