package com.calmeria.qpayandroidsdk.base;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the payment SDK: the network check before each gateway request and the alert that
 * shows a gateway or validation message.
 */
public class SdkUtils {

    /**
     * Setting (system property "qpay.gateway.url"): when set, QpaySdk and WebViewActivity post to
     * this gateway URL in place of the URL named for the mode. Runs and tests point it at the
     * gateway stand-in on this machine.
     */
    public static String GATEWAY_URL_OVERRIDE = System.getProperty("qpay.gateway.url");

    /**
     * True while the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows an alert with the message and an OK button that closes it.
     */
    public static void showAlertPopUp(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
