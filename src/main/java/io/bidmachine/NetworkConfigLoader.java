/*
 * Reads network descriptor JSON from the app assets under bm_networks/, builds a NetworkInfo2 from
 * it and caches each valid result in a shared concurrent map. NetworkFactory checks that map
 * before reading assets again. loadNetworkInfo catches every exception and returns null on any
 * failure.
 */
package io.bidmachine;

import android.content.res.AssetManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.Logger;
import io.bidmachine.core.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class NetworkConfigLoader {

    /**
     * Keyed by the descriptor's own name field, not by the file name; a later load with the same
     * name replaces the earlier entry.
     */
    public static final ConcurrentHashMap<String, NetworkInfo2> loadedNetworks = new ConcurrentHashMap<>();

    @Nullable
    public static NetworkInfo2 loadNetworkInfo(@NonNull AssetManager assets, @NonNull String name) {
        NetworkInfo2 result = null;
        try {
            if (!TextUtils.isEmpty(name)) {
                String content = readAsset(assets, name);
                if (!TextUtils.isEmpty(content)) {
                    JSONObject json = new JSONObject(content);
                    String networkName = json.optString("name");
                    String version = json.optString("version");
                    String classpath = json.optString("classpath");
                    String sdkVersion = json.optString("sdk_version");
                    // All four fields must be non-empty. optString returns an empty string for a
                    // missing key, so a descriptor lacking any one of them yields null and is not
                    // cached.
                    if (!TextUtils.isEmpty(networkName)
                            && !TextUtils.isEmpty(version)
                            && !TextUtils.isEmpty(classpath)
                            && !TextUtils.isEmpty(sdkVersion)) {
                        result = new NetworkInfo2(networkName, version, classpath, sdkVersion);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (result != null) {
            loadedNetworks.put(result.name, result);
        }
        return result;
    }

    @Nullable
    public static String readAsset(@NonNull AssetManager assets, @NonNull String name) {
        try {
            String content = null;
            // The asset path is relative to bm_networks/. A failure to open is logged and returns
            // null.
            InputStream networkConfig = assets.open("bm_networks/" + name);
            Handler handler = Utils.UI_HANDLER;
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1, then decodes the whole buffer
                // as UTF-8.
                while ((read = networkConfig.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                content = outputStream.toString("UTF-8");
            } catch (Throwable ignored) {
            } finally {
                Utils.flush(outputStream);
                Utils.close(outputStream);
                Utils.close(networkConfig);
            }
            return content;
        } catch (Throwable e) {
            Logger.w(e);
            return null;
        }
    }


}
