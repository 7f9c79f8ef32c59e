/*
 * Carries a game id and two string ids as public fields. The empty-string initial values are
 * replaced by whatever the constructor receives, including null.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class StartGameBus implements JsonInterface {

    public int GameId = 0;
    public String UserId = "";
    public String groupId="";

    public StartGameBus(int gameId,String userId,String groupId) {
        this.GameId = gameId;
        this.UserId = userId;
        this.groupId=groupId;
    }


}
