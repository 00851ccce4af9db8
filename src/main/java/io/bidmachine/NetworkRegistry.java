package io.bidmachine;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import io.bidmachine.protobuf.AdNetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad networks the SDK's init answer turned on, by name.
 */
public final class NetworkRegistry {

    private static final Map<String, AdNetwork> INIT_NETWORKS = new ConcurrentHashMap<>();

    private NetworkRegistry() {
    }

    public static void registerInitNetwork(@NonNull Context context, @NonNull AdNetwork network) {
        if (INIT_NETWORKS.put(network.getName(), network) == null) {
            Log.d("BidMachine", "ad network " + network.getName() + " registered");
        }
    }
}
