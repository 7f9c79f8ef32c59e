package com.draravia.fruit.utils.webserver;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import api.AppConfig;

import app.account.GameResourceManager;
import app.account.PageDirManager;

import app.ui.AppSession;

import com.draravia.commlib.utils.FileUtils;
import com.draravia.commlib.utils.NetworkUtils;

public enum  WebServiceConfig {
    game("/fruit-h5/"),
    five_game("/game/game-five/"), // 五子棋
    snake_game("/game/snake/" ),  // 贪吃蛇
    LastUrl("");
    private String url;

    public static final int port = 9088;


    WebServiceConfig(String url){
        this.url = url;
    }
    public String getUrl(){
       String logicServe = getLogicServer();
       if(!TextUtils.isEmpty(logicServe)
               &&!"no_host".equals(logicServe)){
           if(FileUtils.fileExists(GameResourceManager.getInstance().getGameDir())){
              return logicServe + url;
           }
      }
        return "";
    }

    public String getCommonDir(){
         return url;
    }

    public String getSnakeGameUrl(){
        String logicServe = getLogicServer();
        if(!TextUtils.isEmpty(logicServe)
                &&!"no_host".equals(logicServe)){
            if(FileUtils.fileExists(PageDirManager.getInstance("sp_snake_game_dir").getCommonDir())){
                return logicServe + url;
            }
        }
        return "";
    }


    public String getFiveGameUrl(){
        String logicServe = getLogicServer();
        if(!TextUtils.isEmpty(logicServe)
                &&!"no_host".equals(logicServe)){
            if(FileUtils.fileExists(PageDirManager.getInstance("sp_five_game_dir").getCommonDir())){
                return logicServe + url;
            }
        }
        return "";
    }

    public String getUrlDir(){
        return url;
    }


    /**
     * Checks the file under webCacheDir at the path AppSession.getUriPath takes from relativeUrl.
     * The relative URL is returned with the host only if that cached file exists.
     */
    public String getCommonUrl(String relativeUrl){
        String logicServe = getLogicServer();
        String filePath = AppConfig.webCacheDir +  AppSession.getUriPath(relativeUrl);
        if(!TextUtils.isEmpty(logicServe)
                &&!"no_host".equals(logicServe)){
            if(FileUtils.fileExists(filePath)){
                return logicServe + relativeUrl;
            }
        }
        return "";
    }

    /**
     * The IP address is only tested for emptiness. The host returned is localhost on port 9088,
     * the same port WebService is built with.
     */
    @SuppressLint("LogNotTimber")
    public  String getLogicServer()  {
        String netIPAddr = NetworkUtils.getIpAddress();
        Log.d("netIPAddr: ", netIPAddr);

        if (TextUtils.isEmpty(netIPAddr)) return "";
        return "http://localhost:" + port;
    }

}
