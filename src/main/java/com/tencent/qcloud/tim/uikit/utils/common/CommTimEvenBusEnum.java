package com.tencent.qcloud.tim.uikit.utils.common;

/**
 * What a CommTimObjectEvenBus from the chat kit asks the app to do.
 */
public enum CommTimEvenBusEnum {
    /** Open the home page of map "uid". */
    Common_Tim_OthersHomePage_Notice,
    /** Play the voice introduction at map "info_voice". */
    Common_Tim_AudioPlayer_Notice
}
