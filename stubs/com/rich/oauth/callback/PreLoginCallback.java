// Stand-in for RichAuth's pre-login callback (com.rich.oauth.callback.PreLoginCallback).
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    void onPreLoginFailure(String msg);
}
