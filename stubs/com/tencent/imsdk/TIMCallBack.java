// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMCallBack): its native library can't load here; see TIMManager.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
