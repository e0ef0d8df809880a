/*
 * Reports network connectivity to a caller's callback. It first reports false at once when the
 * active network has no capabilities. It then reports true or false each time the system's default
 * network becomes available or is lost.
 */
package com.eltavan.hbbtv.orb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.support.annotation.NonNull;

public class NetworkUtil {
    interface OnConnectionStatusChange {
        void onChange(boolean isNetworkAvailable);
    }

    public static void checkNetworkInfo(Context context, OnConnectionStatusChange onConnectionStatusChange) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities currentNetwork = cm.getNetworkCapabilities(cm.getActiveNetwork());

        // No immediate true is sent here. When a default network exists, Android calls onAvailable
        // right after registration, and that call reports it.
        if (currentNetwork == null) {
            onConnectionStatusChange.onChange(false);
        }

        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                onConnectionStatusChange.onChange(true);
            }

            @Override
            public void onLost(@NonNull Network network) {
                onConnectionStatusChange.onChange(false);
            }
        });
    }
}
