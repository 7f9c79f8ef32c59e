/*
 * Serializable event that names its kind with a CommonEvenBusEnum and may carry values in a
 * String-keyed map; map stays null unless the two-argument constructor or setMap supplies it.
 */
package com.draravia.fruit.eventbus.common;

import java.io.Serializable;
import java.util.Map;

public class CommonObjectEvenBus implements Serializable {
    private CommonEvenBusEnum evenBusEnum;
    /**
     * The map is stored by reference, not copied, so later changes by the sender are visible to
     * receivers; serializing needs the map and its values to be serializable.
     */
    private Map<String, Object> map;

    public CommonObjectEvenBus() {
    }

    public CommonEvenBusEnum getEvenBusEnum() {
        return evenBusEnum;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setEvenBusEnum(CommonEvenBusEnum evenBusEnum) {
        this.evenBusEnum = evenBusEnum;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public CommonObjectEvenBus(CommonEvenBusEnum evenBusEnum) {
        this.evenBusEnum = evenBusEnum;
    }

    public CommonObjectEvenBus(CommonEvenBusEnum evenBusEnum, Map<String, Object> map) {
        this.evenBusEnum = evenBusEnum;
        this.map = map;
    }


}
