/*
 * Carries one PK or mic-link start between screens. Only the event kind is fixed at construction.
 * Status, uid, the three stream URLs and pk_id are public fields that the sender fills in
 * afterwards, and they read 0 or null until then.
 */
package com.draravia.fruit.live.evenbus;

import java.io.Serializable;

/**
 * PK or 连麦 start, as sent by the H5 page: status is 1 when this side started it.
 */
public class UpLivePKEvenBus implements Serializable {
    private final LiveEvenBusEnum evenBusEnum;
    public int status;
    public String uid;
    public String otherPullUrl;
    public String pullUrl;
    public String pushUrl;
    public int pk_id;

    public UpLivePKEvenBus(LiveEvenBusEnum evenBusEnum) {
        this.evenBusEnum = evenBusEnum;
    }

    public LiveEvenBusEnum getEvenBusEnum() {
        return evenBusEnum;
    }
}
