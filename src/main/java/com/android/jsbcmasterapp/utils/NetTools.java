/*
 * Singleton that reports whether the device has a connected active network, as 1 or 0.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTools {

    private static NetTools instance = new NetTools();

    public static NetTools getInstance() {
        return instance;
    }

    /**
     * @return 0 没有网络，1 有网络
     */
    public int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which the next line counts as 0. A network that
        // exists but is not connected also gives 0.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }
}
