/*
 * Reports whether the device has a connected active network, using ConnectivityManager, through a
 * static helper that needs only a Context.
 */
package com.sybero.atschool_tnu.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ATNetwork {
    public static boolean checkNetworkConnect(Context context){
        ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // False when there is no active network at all; otherwise it reflects that network's
        // connected state.
        boolean isConnected =  (cm != null && networkInfo != null && networkInfo.isConnected());
        return isConnected ;
    }
}
