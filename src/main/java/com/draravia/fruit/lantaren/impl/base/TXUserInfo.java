/*
 * Holds a user's id and name as public, mutable strings.
 */
package com.draravia.fruit.lantaren.impl.base;

/**
 * 语音房里的一位用户
 */
public class TXUserInfo {
    public String userId;
    public String userName;
}
