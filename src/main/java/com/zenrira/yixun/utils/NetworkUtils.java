/*
 * Reports whether any VPN network exists, using the capability API from Android 6.0 and the legacy
 * network info below it.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 类描述:网络工具类
 */
public class NetworkUtils {
    // 检测当前是否存在VPN连接
    public static boolean isVpnConnected(Context context) {
        // Without a ConnectivityManager the method falls through to false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                // 6.0以上
                for (Network network : connectivityManager.getAllNetworks()) {
                    // Every network is scanned, not just the default one, so a VPN counts even
                    // when it isn't the active network.
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                }
            } else {
                // 6.0以下
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                // Below 6.0 the VPN must also be connected, not just known.
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
}
