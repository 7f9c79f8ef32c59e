/*
 * Models a response with a public status and a res wrapping a list of per-user entries with public
 * int and string fields.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

import java.util.List;

public class UsersOnlineStat implements JsonInterface {

    public String status;
    public ResBean res;

    public static class ResBean implements JsonInterface {
       public List<ItemBean> list;

        public static class ItemBean implements JsonInterface {

            public int online_stat;
            public int huiyuandengji;
            public int family_back;
            public int uid;
            public String family_name;

            /**
             * Converts the int uid to text; for example, 1024 becomes "1024".
             */
            public  String getUid(){

                return String.valueOf(uid);
            }

            /**
             * True only when online_stat is exactly 2; values such as 0, 1 or 3 all give false.
             */
            public  boolean isOnlineStat(){

                return online_stat==2;
            }

        }
    }


}
