/*
 * Pairs one LiveEvenBusEnum kind with an optional argument map for the live-room event bus.
 */
package com.draravia.fruit.live.evenbus;

import java.io.Serializable;
import java.util.Map;

/**
 * The one-arg constructor leaves map null, so receivers must handle a missing map.
 */
public class LiveObjectEvenBus implements Serializable {
    private LiveEvenBusEnum evenBusEnum;
    private Map<String, Object> map;

    public LiveObjectEvenBus(LiveEvenBusEnum evenBusEnum) {
        this.evenBusEnum = evenBusEnum;
    }

    public LiveObjectEvenBus(LiveEvenBusEnum evenBusEnum, Map<String, Object> map) {
        this.evenBusEnum = evenBusEnum;
        // The map is stored as given, not copied, so later changes by the poster are seen by
        // receivers.
        this.map = map;
    }

    public LiveEvenBusEnum getEvenBusEnum() {
        return evenBusEnum;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public String toString() {
        // Prints the kind and the map; the map shows as null for the one-argument form.
        return "LiveObjectEvenBus{evenBusEnum=" + evenBusEnum + ", map=" + map + '}';
    }
}
