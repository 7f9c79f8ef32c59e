/*
 * Holds one shared list of online-status items and finds the item for a user id by scanning it. It
 * also stores the current user's city. setItemBeans swaps in a new list, and later lookups scan
 * that list.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.bean.UsersOnlineStat;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UserOnlineStatManager {
    private static final String TAG = "UserOnlineStatManager";

    private static UserOnlineStatManager onlineStatManager;

    private List<UsersOnlineStat.ResBean.ItemBean> itemBeans = new ArrayList<>();

    private UserOnlineStatManager() {

    }

    public static UserOnlineStatManager getInstance() {
        if (onlineStatManager == null) {
            onlineStatManager = new UserOnlineStatManager();
        }
        return onlineStatManager;
    }

    /**
     * Compares the argument with each item's uid in list order and returns the first match, or
     * null if none. equals is called on userId, so it must not be null.
     */
    public UsersOnlineStat.ResBean.ItemBean getUsersOnlineStat(@NotNull String userId) {
        for (UsersOnlineStat.ResBean.ItemBean itemBean : itemBeans) {
            if (userId.equals(itemBean.getUid())) {
                return itemBean;
            }
        }
        return null;
    }

    private String selfCity;

    public String isSameCity(@NotNull String userId) {
        return null;
    }

    /**
     * Keeps the passed reference itself rather than copying elements.
     */
    public void setItemBeans(List<UsersOnlineStat.ResBean.ItemBean> itemBeans) {
        this.itemBeans = itemBeans;


    }

    /**
     * Stores the current user's city in the shared instance.
     */
    public void setSelfCity(String selfCity) {
        this.selfCity = selfCity;
    }
}
