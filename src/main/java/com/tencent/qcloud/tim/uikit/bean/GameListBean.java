/*
 * Models a response holding a status string and a res wrapper around an array of game entries,
 * each with ids, strings and an areas array, all as public fields without logic.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class GameListBean implements JsonInterface {

    public ResBean res;
    public String status;

    public static class ResBean  {
        public GameInfo[] list;
    }

    public static class GameInfo implements JsonInterface {

        public int id;
        public String icon;
        public String pkg_name;
        public String info;
        public String run_cmd;
        public String name;
        public int game_type;
        public String pic;
        public String url;
        public String [] areas;


    }
}
