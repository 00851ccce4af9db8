package io.bidmachine;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import io.bidmachine.protobuf.AdNetwork;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad networks the SDK's init answer turned on, by name, and the config of each whose adapter the app
 * carries (made from its bm_networks asset by NetworkFactory).
 */
public final class NetworkRegistry {

    private static final Map<String, AdNetwork> INIT_NETWORKS = new ConcurrentHashMap<>();
    public static final Map<String, NetworkConfig> networkConfigs = new ConcurrentHashMap<>();

    private NetworkRegistry() {
    }

    public static void registerInitNetwork(@NonNull Context context, @NonNull AdNetwork network) {
        if (INIT_NETWORKS.put(network.getName(), network) == null) {
            Log.d("BidMachine", "ad network " + network.getName() + " registered");
            NetworkConfig config = NetworkFactory.createNetwork(context, network.getName(), null);
            if (config != null) {
                networkConfigs.put(network.getName(), config);
            }
        }
    }
}
