package util.lantaren;

import com.draravia.fruit.lantaren.impl.base.TXRoomInfo;

import java.util.List;

public interface RoomListCallback {
    void onRoomList(int code, String desc, List<TXRoomInfo> list);
}
