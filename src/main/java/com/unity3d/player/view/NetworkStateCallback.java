/*
 * Tracks connectivity for its owner by writing a code into owner.networkType from Android's
 * network callbacks; the field is shared, and the latest callback to run decides its value.
 */
package com.unity3d.player.view;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkConnectivity owner;

    public NetworkStateCallback(NetworkConnectivity owner) {
        this.owner = owner;
    }

    /**
     * Same codes as NetworkConnectivity: 1 = cellular transport, 2 = any other transport.
     */
    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        // Cellular wins over any other transport the network also has.
        owner.networkType = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 1 : 2;
    }

    /**
     * 0 = no network.
     */
    @Override
    public final void onLost(Network network) {
        owner.networkType = 0;
    }
}
