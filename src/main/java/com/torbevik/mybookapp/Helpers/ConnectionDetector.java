package com.torbevik.mybookapp.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * ISCONNECTED tells whether the device had a connected network when this was made.
 */
public class ConnectionDetector {

    public boolean ISCONNECTED;

    public ConnectionDetector(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        ISCONNECTED = info != null && info.isConnected();
    }
}
