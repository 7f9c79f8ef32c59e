/*
 * Carries the outcome of a chat-kit operation back to its caller; the type of data depends on the
 * operation.
 */
package com.tencent.qcloud.tim.uikit.base;

/**
 * The result of a chat-kit operation: onSuccess with its data, or onError with the module that
 * failed and the IM or server error.
 */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
