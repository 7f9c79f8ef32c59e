package com.tencent.qcloud.tim.uikit.bean;

/**
 * Posted when the server refused a message for its content.
 */
public class MsgIllegalEventBus {
}
