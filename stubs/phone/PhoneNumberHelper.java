// Stand-in for the one-click login's number exchange (phone.PhoneNumberHelper): it trades the token
// the carrier's gateway gave RichAuth for the phone number, at the one-click login vendor's
// service, which can't be reached here. RichAuth's stand-in never gives a token, and a token this
// service did not issue is refused: every exchange answers onFailure, on the main thread.
package phone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class PhoneNumberHelper {

    public interface PhoneNumberCallback {
        void onSuccess(String phoneNumber);

        void onFailure(String errorMessage);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PhoneNumberCallback callback;

    public PhoneNumberHelper(Context context) {
    }

    public void setCallback(PhoneNumberCallback callback) {
        this.callback = callback;
    }

    /** token and operatorType: what RichAuth's TokenCallback.onTokenSuccessResult gave. */
    public void getPhoneNumber(String token, String operatorType) {
        final String message = TextUtils.isEmpty(token) ? "token为空" : "取号失败：token无效或已过期";
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onFailure(message);
            }
        });
    }
}
