/*
 * Holds one shared list of integer user ids and answers whether an id is in it, given either as an
 * int or as a decimal string. setItemBeans replaces the whole list reference.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import java.util.ArrayList;
import java.util.List;

public class UserMicListManager {
    private static final String TAG = "UserMicListManager";

    private static UserMicListManager userMicListManager;

    private List<Integer> itemBeans = new ArrayList<>();

    private UserMicListManager() {

    }

    public static UserMicListManager getInstance() {
        if (userMicListManager == null) {
            userMicListManager = new UserMicListManager();
        }
        return userMicListManager;
    }

    /**
     * The int is boxed to Integer, and contains compares by value. A null list gives false.
     */
    public boolean isContains(int uid) {
        if (itemBeans != null && itemBeans.contains(uid)) {
            return true;
        }
        return false;
    }

    /**
     * Stores the caller's list as is, so later lookups read that same object.
     */
    public void setItemBeans(List<Integer> itemBeans) {
        this.itemBeans = itemBeans;
    }

    /**
     * The string is parsed first, so "123" matches a stored 123. A non-numeric or null string
     * makes parseInt throw; the exception is caught and the method returns false.
     */
    public boolean isContains(String userId) {
        try {
            int uid = Integer.parseInt(userId);
            if (itemBeans != null && itemBeans.contains(uid)) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }
}
