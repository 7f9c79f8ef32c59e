/*
 * Event object carrying one public, mutable jsUrl, stored as given by the constructor.
 */
package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;

/**
 * @desc 切换背景音乐，页面加载 jsUrl
 */
public class AudioSwitchEventBus implements JsonInterface {
    public String jsUrl;

    public AudioSwitchEventBus(String jsUrl) {
        this.jsUrl = jsUrl;
    }
}
