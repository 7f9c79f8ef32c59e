// Stand-in for the Tencent IM SDK's V2 message manager (com.tencent.imsdk.v2.V2TIMMessageManager);
// see com.tencent.imsdk.TIMManager.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    /** Marks the C2C conversation with userID read, as TIMConversation.setReadMessage does. */
    public void markC2CMessageAsRead(String userID, final V2TIMCallback callback) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, userID).setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
