package util.lantaren;

import com.draravia.fruit.lantaren.impl.base.TXUserInfo;

import java.util.List;

public interface UserListCallback {
    void onUserList(int code, String desc, List<TXUserInfo> list);
}
