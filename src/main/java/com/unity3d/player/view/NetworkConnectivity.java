/*
 * Reads the transport of the current default network once at construction and stores 0, 1 or 2 in
 * networkType. It then registers networkCallback, which is built with this instance, so that later
 * default-network changes are reported to NetworkStateCallback.
 */
package com.unity3d.player.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

public final class NetworkConnectivity {
    public int networkType = 0;
    public final NetworkStateCallback networkCallback = new NetworkStateCallback(this);
    public final ConnectivityManager connectivityManager;
    
    public NetworkConnectivity(Context context) {
        connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service, networkType stays 0 and no callback is ever registered.
        if (connectivityManager == null) {
            ProgressOverlay.Log(Log.ERROR, "NetworkConnectivity: ConnectivityManager not found");
            return;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        // 0 = no network, 1 = cellular transport, 2 = any other transport
        int type = 0;
        if (activeNetwork != null) {
            // A network with no capabilities available is treated as having no network, so type
            // stays 0.
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                type = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 1 : 2;
            }
        }

        networkType = type;
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
}
