// Stand-in for RichAuth's one-click login callback (com.rich.oauth.callback.TokenCallback).
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String operatorType);

    void onTokenFailureResult(String msg);

    void onOtherLoginWayResult();

    void onBackPressedListener();
}
