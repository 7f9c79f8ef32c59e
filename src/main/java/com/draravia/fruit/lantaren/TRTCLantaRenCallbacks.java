/*
 * Callback interfaces for voice room calls. Each reports an int code and a message, and the list
 * queries also deliver a list of room or user records.
 */
package com.draravia.fruit.lantaren;

import java.util.List;

public class TRTCLantaRenCallbacks {

    /**
     * 通用回调
     */
    public interface ActionCallback {
        void onResult(int code, String message);

    }

    public interface RoomListCallback {
        void onResult(int code, String message, List<TRTCLantaRenDef.RoomInfo> roomInfoList);
    }

    public interface UserListCallback {
        void onResult(int code, String message, List<TRTCLantaRenDef.UserInfo> userInfoList);

    }

}
