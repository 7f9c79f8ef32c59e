// Stand-in for the MSA OAID SDK's static entry (com.bun.miitmdid.core.MdidSdkHelper): as MdidSdk.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
