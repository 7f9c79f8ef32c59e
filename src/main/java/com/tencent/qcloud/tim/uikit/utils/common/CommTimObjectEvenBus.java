/*
 * Pairs a request kind with its parameter map in final fields. The app switches on getEvenBusEnum
 * and reads the matching keys from getMap.
 */
package com.tencent.qcloud.tim.uikit.utils.common;

import java.util.Map;

/**
 * An EventBus request from the chat kit to the app, with its parameters.
 */
public class CommTimObjectEvenBus {
    private final CommTimEvenBusEnum evenBusEnum;
    /**
     * The map is held by reference, not copied. Its keys depend on the enum value, for example
     * "uid" for the home-page request.
     */
    private final Map<String, Object> map;

    public CommTimObjectEvenBus(CommTimEvenBusEnum evenBusEnum, Map<String, Object> map) {
        this.evenBusEnum = evenBusEnum;
        this.map = map;
    }

    public CommTimEvenBusEnum getEvenBusEnum() {
        return evenBusEnum;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
