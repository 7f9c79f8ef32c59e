/*
 * Fetches the device OAID through the MdidSdk library and hands it to an OaidCallback. requestOaid
 * starts the SDK with this object as listener and logs the init result code; five specific codes
 * set the app status to false with that code. When the SDK answers, OnSupport records the support
 * flag, reads the OAID, shuts the supplier down and forwards the value.
 */
package app.ui;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.draravia.ydd.YddApp;

public class OaidHelper implements IIdentifierListener {

    public OaidCallback callback;

    public interface OaidCallback {
        void onOaidReady(@NonNull String oaid);
    }

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // With no supplier, the method returns early, so neither the support flag nor the callback
        // is touched.
        if (idSupplier == null) {
            return;
        }

        YddApp.setServiceEnabled(isSupport);
        String oaid = idSupplier.getOAID();
        // The OAID is read before shutDown, and only the saved string is passed on.
        idSupplier.shutDown();
        if (callback != null) {
            callback.onOaidReady(oaid);
        }
    }

    /**
     * 获取IdSupplier的静态方法 InitSdk,支持获取oaid
     */
    public final int initStaticSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    /**
     * 获取IdSupplier的实例 InitSdk,支持获取oaid
     */
    public final int initSdkInstance(Context context) {
        // Alternative start using an SDK instance; requestOaid itself uses only initStaticSdk.
        MdidSdk sdk = new MdidSdk();
        int code = sdk.InitSdk(context, this);
        return code;
    }

    public void requestOaid(Context context) {
        System.currentTimeMillis();

        int code = initStaticSdk(context);

        System.currentTimeMillis();
        // Each of these init result codes is reported to the app as unavailable
        if (code == 1008612) {
            YddApp.setStatus(false, code);
        } else if (code == 1008613) {
            YddApp.setStatus(false, code);
        } else if (code == 1008611) {
            YddApp.setStatus(false, code);
        } else if (code == 1008614) {
            YddApp.setStatus(false, code);
        } else if (code == 1008615) {
            YddApp.setStatus(false, code);
        }
        // Every code is logged, including those that did not change the status.
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(code));
    }
}
