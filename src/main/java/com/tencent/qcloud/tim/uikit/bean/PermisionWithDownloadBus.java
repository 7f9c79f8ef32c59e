/*
 * Bundles a game id, a message id string and a starting user id as public fields, all assigned
 * together by the only constructor.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class PermisionWithDownloadBus implements JsonInterface {

    public int gameId;
    public String msgId;
    public int startUser;

    public PermisionWithDownloadBus(int gameId, String msgId,int startUser) {
        this.gameId = gameId;
        this.msgId = msgId;
        this.startUser=startUser;
    }
}
