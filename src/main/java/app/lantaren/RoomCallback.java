/*
 * Groups the callback types used by live-room calls. Each of the thirteen nested interfaces
 * declares onError(int code, String error) beside its own success or event methods, and the outer
 * interface receives room-wide events.
 */
package app.lantaren;

import android.os.Bundle;

import com.draravia.fruit.live.roomutil.commondef.AnchorInfo;
import com.draravia.fruit.live.roomutil.commondef.RoomInfo;

import java.util.ArrayList;

/**
 * LantaRen.postCallback finds callback methods by name through reflection. Renaming onSuccess or
 * onError here silently stops those callbacks from being delivered.
 */
public interface RoomCallback {
    interface StateCallback {
        void onText(String code);

        void onError(int code, String error);

        void onOpen();

        void onClose();
    }

    /**
     * LantaRen's PushListener calls these by name on the main thread: onSuccess with no arguments,
     * and onError with the push event code and a message.
     */
    interface ActionCallback {
        void onSuccess();
        void onError(int code, String error);
    }

    interface AnchorCallback {
        void onAnchor(AnchorInfo info);

        void onData(String roomId);

        void onReady();

        void onError(int code, String error);
    }

    interface VoidCallback {
        void onSuccess();

        void onError(int code, String error);
    }

    interface ResultCallback {
        void onSuccess(String code);

        void onError(int code, String error);
    }

    interface CompletionCallback {
        void onSuccess();
        void onError(int code, String error);
    }

    interface LiveCallback {
        void onStart();
        void onInfo(int event, Bundle info);
        void onError(int code, String error);
    }

    interface TextCallback {
        void onSuccess(String code);

        void onError(int code, String error);
    }

    interface StringCallback {
        void onSuccess(String code);
        void onError(int code, String error);
    }

    interface RoomListCallback {
        void onRoomList(ArrayList<RoomInfo> items);

        void onError(int code, String error);
    }

    /**
     * LantaRen's push methods call onError here directly on the calling thread, passing -3 when no
     * target URL is set and -5 when startPusher returns -5.
     */
    interface IdCallback {
        void onSuccess(String id);

        void onError(int code, String error);
    }

    interface ConnectCallback {
        void onSuccess();

        void onError(int code, String error);
    }

    interface PlayCallback {
        void onSuccess();

        void onError(int code, String error);
    }


    /**
     * Room-wide notifications: events and notices carrying a Bundle, text messages, and an anchor
     * joining, leaving or turning mic and video on or off.
     */
    void onNotify(int event, String msg, Bundle info);

    void onEvent(int event, String msg, Bundle info);

    void onMessage(String msg);

    void onRoomMessage(String msg);

    void onAnchorJoined(AnchorInfo info, String audience);

    void onAnchorLeft(AnchorInfo info);

    void onRoomLeft();

    void onAnchorMicOn(AnchorInfo info);

    void onAnchorVideoOn(AnchorInfo info);

    void onAnchorVideoOff(AnchorInfo info);
}
