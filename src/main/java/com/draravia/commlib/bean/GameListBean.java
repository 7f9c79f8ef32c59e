/*
 * Models a game-list response: a status string and a res wrapper whose list array holds GameInfo
 * entries, each of which can hold a GameDownloadInfo for local download state.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class GameListBean implements JsonInterface {

    public String status;
    public ResBean res;

    public static class ResBean implements JsonInterface {
        public GameInfo[] list;
    }

    public static class GameInfo implements JsonInterface {
        public String icon;
        public String info;
        public String name;
        public String pic;
        public String[] areas;
        public int game_type;
        public int id;
        public String url;
        public String pkg_name;//包名
        public String run_cmd;
        //保存游戏下载信息
        public GameDownloadInfo gameDownloadInfo;
    }

    /**
     * Boxed Integer and Boolean fields stay null until set, so an unset value reads as null and
     * not as 0 or false.
     */
    public static class GameDownloadInfo implements JsonInterface {
        //百分比
        public Integer percent;
        //下载进度
        public String downloadText;
        //是否安装
        public Boolean isInstalled;
    }

}
