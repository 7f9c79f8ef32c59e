/*
 * Event object wrapping a final login ResBean; getRes returns exactly the instance passed in, null
 * included.
 */
package com.draravia.ydd.evenbus;

import com.draravia.commlib.tool.JsonInterface;
import com.draravia.ydd.bean.LoginInfoBean;

/**
 * @desc 登录成功，携带登录结果
 */
public class LoginEventBus implements JsonInterface {
    private final LoginInfoBean.ResBean res;

    public LoginEventBus(LoginInfoBean.ResBean res) {
        this.res = res;
    }

    public LoginInfoBean.ResBean getRes() {
        return res;
    }
}
