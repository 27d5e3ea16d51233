package com.belnonex.www.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check used before every request. It only reads the ConnectivityManager, so it may be
 * called from any thread.
 */
public class Checkconnectivity {

    /**
     * True while the active network is connected. A null context or a missing service counts as
     * offline.
     */
    public static boolean isNetworkOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
