/*
 * Reports whether the active network is connected, asking the system ConnectivityManager each time
 * it is called.
 */
package com.nortevio.englishtogreek;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    /* true when the device has a connected network */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that case counts as
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
