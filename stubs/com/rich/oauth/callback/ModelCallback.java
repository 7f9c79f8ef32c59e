// Stand-in for RichAuth's result callback (com.rich.oauth.callback.ModelCallback): the results the
// app's rich.CallbackForwarder receives.
package com.rich.oauth.callback;

public interface ModelCallback {
    void onPreLoginSuccessResult(String msg, int code);

    void onPreLoginFailuresResult(String msg, int code);

    void onGetAccessCodeSuccessResult(String msg, int code);

    void onGetAccessCodeFailureResult(String msg, int code);

    void onSuccessResult(String msg, int code);

    void onFailureResult(String msg, int code);

    void onOtherLoginWayResult(int code);

    void onBackPressedListener();
}
