/*
 * Carries one public int fleet id, set at construction and defaulting to 0.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.draravia.commlib.tool.JsonInterface;

public class JoinFleetInventBus implements JsonInterface {

    public int fleetId = 0;

    public JoinFleetInventBus(int fleetId) {
        this.fleetId = fleetId;
    }


}
