// Stand-in for the Tencent IM SDK (com.tencent.imsdk.conversation.Msg): the download URL of a message file by its uuid;
// files sent through the stand-in live on the stand-in server under their uuid.
package com.tencent.imsdk.conversation;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.common.IMContext;

import java.util.Collections;
import java.util.List;

public class Msg {
    static final int ERR_NO_URL = 6017;

    /** elemType 1 image, 2 video, 3 sound; the business id is not needed here. */
    public static void requestDownloadUrl(int elemType, int businessId, String uuid, final TIMValueCallBack<List<String>> callback) {
        IMContext.getInstance().runOnMainThread(() -> {
            if (uuid == null || uuid.isEmpty()) {
                callback.onError(ERR_NO_URL, "uuid is empty");
            } else {
                callback.onSuccess(Collections.singletonList(IMServer.fileUrl(uuid)));
            }
        });
    }
}
