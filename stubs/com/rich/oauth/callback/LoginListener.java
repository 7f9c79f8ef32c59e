// Stand-in for RichAuth's login listener (com.rich.oauth.callback.LoginListener).
package com.rich.oauth.callback;

public interface LoginListener {
    void onPreLoginSuccessListener(String msg, int code);

    void onPreLoginFailureListener(String msg, int code);

    void onAccesscodeSuccessListener(String msg, int code);

    void onAccesscodeFailureListener(String msg, int code);

    void onLoginSuccessListener(String msg, int code);

    void onLoginFailureListener(String msg, int code);

    void onLoginOtherWayListener(int code);

    void onBackPressedListener();
}
