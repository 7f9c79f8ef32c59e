/*
 * Mutable holder for a download's percent and state, plus the ids of its message, starting user,
 * game and group, all set by the constructor.
 */
package com.draravia.commlib.bean;

import com.draravia.commlib.tool.JsonInterface;

public class DownloadBean implements JsonInterface {
    public int percent;
    public int state;
    public String msg_id;
    public int startUser;
    public int gameId;
    public String groupId;

    /**
     * The parameters take state before percent, the reverse of the field order, so positional
     * callers must pass state first.
     */
    public DownloadBean(int state, int percent, String msg_id, int startUser, int gameId, String groupId) {
        this.percent = percent;
        this.state = state;
        this.msg_id = msg_id;
        this.startUser = startUser;
        this.gameId = gameId;
        this.groupId = groupId;
    }
}
