/*
 * Relays login results to a LoginListener. The constructor builds a LoginDispatcher with this
 * object as its ModelCallback, so results from LoginManager calls made through that dispatcher
 * come back into the on...Result methods here. Each method passes its message and code to the
 * matching listener method. The listener field is read anew on every call, so changing it
 * redirects later results, and while it is null results are dropped without error.
 */
package rich;

import com.rich.oauth.callback.LoginListener;
import com.rich.oauth.callback.ModelCallback;

public class CallbackForwarder implements LantaRenHelper, ModelCallback {

    /**
     * May be null; each callback checks it before forwarding rather than failing.
     */
    public LoginListener listener;
    public LoginDispatcher dispatcher;

    public CallbackForwarder(LoginListener listener) {
        this.listener = listener;
        // The dispatcher stores this object and passes it to every LoginManager call it makes.
        this.dispatcher = new LoginDispatcher(this);
    }

    @Override
    public void onFailureResult(String msg, int code) {
        if(listener != null){
            listener.onLoginFailureListener(msg,code);
        }
    }


    @Override
    public void onGetAccessCodeFailureResult(String msg, int code) {
        if(listener != null){
            listener.onAccesscodeFailureListener(msg,code);
        }
    }

    @Override
    public void onGetAccessCodeSuccessResult(String msg, int code) {
        if(listener != null){
            listener.onAccesscodeSuccessListener(msg,code);
        }
    }

    /**
     * Only a code is forwarded here, with no message.
     */
    @Override
    public void onOtherLoginWayResult(int code) {
        if(listener != null){
            listener.onLoginOtherWayListener(code);
        }
    }

    @Override
    public void onPreLoginFailuresResult(String msg, int code) {
        if(listener != null){
            listener.onPreLoginFailureListener(msg,code);
        }
    }

    @Override
    public void onPreLoginSuccessResult(String msg, int code) {
        if(listener != null){
            listener.onPreLoginSuccessListener(msg,code);
        }
    }

    @Override
    public void onSuccessResult(String msg, int code) {
        if(listener != null){
            listener.onLoginSuccessListener(msg,code);
        }
    }

    @Override
    public void onBackPressedListener() {
        if (listener != null){
            listener.onBackPressedListener();
        }
    }
}
