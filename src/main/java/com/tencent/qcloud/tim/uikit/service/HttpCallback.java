/*
 * The kit passes one of these to HttpService and HttpOrderService calls, and reacts in whichever
 * method the app's implementation invokes.
 */
package com.tencent.qcloud.tim.uikit.service;

/**
 * The answer of one backend call made for the chat kit: the response text of a 2xx answer, or the
 * failure message, each with the request code.
 */
public interface HttpCallback {
    void httpSuccess(String response, int code);

    void httpFail(String msg, int code);
}
