/*
 * uid is a primitive long, so it reads 0 until set; nickname and avatar read null.
 */
package com.draravia.ydd.activity.login.bean;

import com.draravia.commlib.tool.JsonInterface;

/**
 * 同一手机号下可选择登录的一个账号
 */
public class UserSelectBean implements JsonInterface {
    public long uid;
    public String nickname;
    public String avatar;
}
