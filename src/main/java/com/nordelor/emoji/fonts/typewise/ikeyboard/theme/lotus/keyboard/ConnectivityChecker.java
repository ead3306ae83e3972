/*
 * Reports through one shared instance whether the device has an active network that is both
 * available and connected. The last result is kept in a field. When the lookup throws, the
 * exception is printed and logged and that stored result is returned instead. It is false before
 * any successful check.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

    private static ConnectivityChecker instance = new ConnectivityChecker();
    boolean connected = false;
    ConnectivityManager connectivityManager;

    /**
     * Always returns the same eagerly created instance.
     */
    public static ConnectivityChecker getInstance(Context ctx) {
        return instance;
    }

    public boolean isConnected(Context con) {
        try {
            connectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            System.out
                    .println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }

}
