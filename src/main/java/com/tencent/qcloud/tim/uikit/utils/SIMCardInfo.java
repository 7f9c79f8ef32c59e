package com.tencent.qcloud.tim.uikit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

public class SIMCardInfo {
    private TelephonyManager telephonyManager;
    /**
     * Holds the subscriber id from the last getProvidersName call, or null if that read threw.
     */
    private String IMSI;

    public SIMCardInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);
    }

    public String getNativePhoneNumber(Context context) {
        String NativePhoneNumber = "TODO";
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                ||ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {


            NativePhoneNumber = telephonyManager.getLine1Number();
        }
        return NativePhoneNumber;
    }

    public String getProvidersName(Context context) {
        String ProvidersName = "TODO";
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            try {
                // The platform can throw SecurityException even when READ_PHONE_STATE is granted,
                // so the exception is caught and treated as a missing id.
                IMSI = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                IMSI = null;
            }
            if (IMSI != null && !"".equals(IMSI)) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    ProvidersName = "中国移动";
                } else if (IMSI.startsWith("46001")) {
                    ProvidersName = "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    ProvidersName = "中国电信";
                } else {
                    ProvidersName = null;
                }
            } else {
                ProvidersName = "获取手机号码失败";
            }
        }
        return ProvidersName;
    }
}
