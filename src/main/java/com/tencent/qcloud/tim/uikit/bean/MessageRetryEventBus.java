package com.tencent.qcloud.tim.uikit.bean;

/**
 * Posted when the IM connection is back, so that an open chat resends its failed messages.
 */
public class MessageRetryEventBus {
}
