/*
 * Uses the same GameInfo and GameDownloadInfo shapes as GameListBean, but the list array sits at
 * top level with no status field or res wrapper. The nested types are separate classes, so
 * instances can't be passed between the two beans.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class GameListNewBean implements JsonInterface {

    public GameInfo[] list;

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

    public static class GameDownloadInfo implements JsonInterface {
        //百分比
        public Integer percent;
        //下载进度
        public String downloadText;
        //是否安装
        public Boolean isInstalled;
    }


}
