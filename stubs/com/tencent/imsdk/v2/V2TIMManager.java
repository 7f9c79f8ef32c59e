// Stand-in for the Tencent IM SDK's V2 entry (com.tencent.imsdk.v2.V2TIMManager): joining and
// quitting groups on the stand-in server (im/group/join, im/group/quit) as the logged-in user,
// and the group and message managers; see com.tencent.imsdk.TIMManager.
package com.tencent.imsdk.v2;

import com.google.gson.JsonObject;
import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMValueCallBack;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * The message argument is dropped here, while the SDK sends it along with the request to join.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("group_id", groupID);
        IMServer.call("im/group/join", params, res -> res, done(callback));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("group_id", groupID);
        IMServer.call("im/group/quit", params, res -> res, done(callback));
    }

    /** A V2 callback (may be null) as the callback IMServer.call takes. */
    static TIMValueCallBack<JsonObject> done(final V2TIMCallback callback) {
        return callback == null ? null : new TIMValueCallBack<JsonObject>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(JsonObject res) {
                callback.onSuccess();
            }
        };
    }

    /** A V2 value callback (may be null) as the callback IMServer.call takes. */
    static <T> TIMValueCallBack<T> value(final V2TIMValueCallback<T> callback) {
        return callback == null ? null : new TIMValueCallBack<T>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(T value) {
                callback.onSuccess(value);
            }
        };
    }
}
