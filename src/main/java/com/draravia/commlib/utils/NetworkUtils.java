/*
 * Answers whether the device has a connected network, using the application context when none is
 * passed. It also finds a local IPv4 address by walking the network interfaces.
 */
package com.draravia.commlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draravia.commlib.BaseApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether a network is connected, asked of the application context. */
    public static boolean isConnected() {
        // Relies on BaseApplication.getContext(); if that is null, the result is false.
        return isConnected(BaseApplication.getContext());
    }

    /** Whether the active network is connected; a null context or no active network gives false. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback, as text; "" when there is
     * none.
     */
    public static String getIpAddress() {
        try {
            // getNetworkInterfaces can return null, and Collections.list(null) then throws
            // NullPointerException, which the catch below turns into "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. The first IPv4 address in the system's listing
                    // order wins, so with Wi-Fi and mobile data both up, either one may come back.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }
}
