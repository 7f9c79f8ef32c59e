/*
 * Serializable voice event that names its kind with a VoiceEvenBusEnum and may carry a
 * String-keyed map and a string field; map is null unless the two-argument constructor or setMap
 * supplies it.
 */
package com.draravia.fruit.eventbus.voice;

import java.io.Serializable;
import java.util.Map;

public class VoiceObjectEvenBus implements Serializable {

    private VoiceEvenBusEnum evenBusEnum;
    private Map<String, Object> map;
    /**
     * No constructor sets this field, so it stays null until setStrjosn is called.
     */
    private String strjosn;

    public VoiceObjectEvenBus() {
    }

    public VoiceEvenBusEnum getEvenBusEnum() {
        return evenBusEnum;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public String getStrjosn() {
        return strjosn;
    }

    public void setEvenBusEnum(VoiceEvenBusEnum evenBusEnum) {
        this.evenBusEnum = evenBusEnum;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    public void setStrjosn(String strjosn) {
        this.strjosn = strjosn;
    }

    public VoiceObjectEvenBus(VoiceEvenBusEnum evenBusEnum) {
        this.evenBusEnum = evenBusEnum;
    }

    public VoiceObjectEvenBus(VoiceEvenBusEnum evenBusEnum, Map<String, Object> map) {
        this.evenBusEnum = evenBusEnum;
        this.map = map;
    }



}
