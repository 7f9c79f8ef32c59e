package util.lantaren;

public interface RoomStatusCallback {
    void onResult(int code, String desc);
}
