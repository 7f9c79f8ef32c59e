/*
 * Every public method ends in show(context, text, duration). That method settles the context, then
 * runs showNow directly when on the main thread or posts it there from any other thread. showNow
 * is the only code that reads or writes current, and it always runs on the main thread, so the
 * shared field needs no lock.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.draravia.commlib.BaseApplication;

/**
 * The app's one toast helper. Every method may be called from any thread: the toast is shown on
 * the main thread, and a new toast replaces the one still showing. An empty text shows nothing.
 * The names differ only in the caller's wording; all show a short toast but showLong.
 */
public final class ToastUtils2 {

    /**
     * Bound to the main looper, so posted runnables run on the thread where toasts must be shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The toast shown last; it is cancelled when the next one comes.
     */
    private static Toast current;

    private ToastUtils2() {
    }

    public static void show(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(null, text, Toast.LENGTH_LONG);
    }

    public static void showText(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showHint(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showMsg(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showError(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void toast(CharSequence text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * The string is resolved with the application context before show is called, so a bad resId
     * throws here, on the caller's thread.
     */
    public static void showRes(@StringRes int resId) {
        Context context = BaseApplication.getContext();
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showTextRes(@StringRes int resId) {
        showRes(resId);
    }

    /**
     * A null context means the application context; any context is reduced to the application
     * one, so a toast posted from a closing screen does not keep that screen.
     */
    public static void show(Context context, CharSequence text, int duration) {
        // Null and zero-length text both return here, before any switch to the main thread.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context appContext = context == null ? BaseApplication.getContext() : context.getApplicationContext();
        // When there is no application context yet, the toast is dropped instead of failing.
        if (appContext == null) {
            return;
        }
        // On the main thread the toast shows at once, so calls made there keep their order; from
        // other threads it waits its turn in the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, text, duration);
        } else {
            MAIN.post(() -> showNow(appContext, text, duration));
        }
    }

    private static void showNow(Context context, CharSequence text, int duration) {
        // Cancelling first keeps toasts from queueing: five quick calls show only the last text.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, duration);
        current.show();
    }
}
