// Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdk): the vendor AAR has no public
// coordinates, and the device-id services it asks (one per phone maker) are not here. InitSdk
// answers as the SDK does on a maker it does not support: INIT_ERROR_MANUFACTURER_NOSUPPORT, and
// the listener is not called.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public int InitSdk(Context context, IIdentifierListener listener) {
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
