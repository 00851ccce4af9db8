/*
 * Builds NetworkConfig objects by reflection. The network name selects a cached or asset-loaded
 * NetworkInfo2, whose classpath names a class with a public constructor taking a Map.
 * createNetworkFromJson passes the top-level JSON as that map, then adds one mediation config for
 * each ad unit whose format is recognised. Both methods log and return null on failure rather than
 * throw.
 */
package io.bidmachine;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.Logger;
import io.bidmachine.core.Utils;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class NetworkFactory {

    /**
     * Removed from every parameter map before it reaches a network constructor or
     * withMediationConfig.
     */
    public static final String[] REQUIRED_KEYS = {"network", "format", "ad_units"};

    @Nullable
    public static NetworkConfig createNetwork(@NonNull Context context, @NonNull String networkName, @Nullable Map<String, Object> params) {
        NetworkInfo2 networkInfo = null;
        ConcurrentHashMap<String, NetworkInfo2> loadedNetworks = NetworkConfigLoader.loadedNetworks;
        // Uses the cache when the name is present. Otherwise it loads name plus ".bmnetwork" from
        // assets, which caches the result on success. A failed load is not cached, so later calls
        // read the asset again.
        if (loadedNetworks.containsKey(networkName)) {
            networkInfo = loadedNetworks.get(networkName);
        } else {
            try {
                AssetManager assets = context.getAssets();
                if (assets != null) {
                    String file = networkName + ".bmnetwork";
                    networkInfo = NetworkConfigLoader.loadNetworkInfo(assets, file);
                }
            } catch (Exception ignored) {

            }
        }
        if (networkInfo != null) {
            try {
                Class<?> aClass = Class.forName(networkInfo.classpath);
                Constructor<?> constructor = aClass.getConstructor(Map.class);
                // params is changed in place; null params is passed to the constructor as null.
                if (params != null) {
                    try {
                        for (String key : REQUIRED_KEYS) {
                            params.remove(key);
                        }
                    } catch (Exception ignored) {
                    }
                }
                return (NetworkConfig) constructor.newInstance(params);
            } catch (Throwable e) {
                Logger.d(new o$$ExternalSyntheticLambda0(networkName, 12));
                Logger.w(e);
            }
        }
        return null;
    }

    @Nullable
    public static NetworkConfig createNetworkFromJson(@Nullable Context context, @NonNull JSONObject json) {
        if (context == null) {
            return null;
        }
        String networkName = null;
        try {
            // A missing network or ad_units key, or an ad unit without a format, throws, and the
            // whole config is discarded.
            networkName = json.getString("network");
            // The map of the whole object still contains network, format and ad_units;
            // createNetwork strips them before construction.
            NetworkConfig config = createNetwork(context, networkName, Utils.toMap(json));
            if (config == null) {
                return null;
            }
            JSONArray jsonArray = json.getJSONArray("ad_units");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject elementJson = jsonArray.getJSONObject(i);
                AdFormat format = AdFormat.byRemoteName(elementJson.getString("format"));
                // An unrecognised format only skips that unit. For example, two units where one
                // format is unknown yield a config with one mediation entry.
                if (format != null) {
                    Map<String, Object> params = Utils.toMap(elementJson);
                    try {
                        for (String key : REQUIRED_KEYS) {
                            params.remove(key);
                        }
                    } catch (Exception ignored) {
                    }
                    config.withMediationConfig(format, params);
                } else {
                    Logger.d(new o$$ExternalSyntheticLambda0(networkName, 10));
                }
            }
            Logger.d(new j$$ExternalSyntheticLambda1(config, 4));
            return config;
        } catch (Throwable e) {
            Logger.d(new o$$ExternalSyntheticLambda0(networkName, 11));
            Logger.w(e);
        }
        return null;
    }

}
