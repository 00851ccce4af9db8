/*
 * Network helper for the SDK. updateTransportParam stores a bitmask of the active network's
 * transports in EvrovelPlugin._extraParams. post sends a JSON body with SDK identification headers
 * and logs the outcome instead of returning it. The headers are read from the plugin's shared
 * _info and _state, so the plugin instance must exist before post is called.
 */
package com.evrovel.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class RestHelper {
    public final ConnectivityManager connectivityManager;
    public static int connectTimeoutMs = 10000;
    public static int readTimeoutMs = 20000;
    public RestHelper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A null return means either the value was stored or no connectivity manager exists. A text
     * return explains why _extraParams was left unchanged.
     */
    public String updateTransportParam() {
        if (connectivityManager == null) {
            return null;
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return "no network";
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            return "no network capabilities";
        }

        // Bitmask of the active network's transports
        int transport = 0;
        // Example: Wi-Fi over a VPN gives 1 + 8 = 9. A result of 0 means none of the four
        // transports is present.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            transport += 1;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            transport += 2;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            transport += 4;
        }
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            transport += 8;
        }

        EvrovelPlugin._extraParams.put("transport", transport);
        return null;
    }

    /**
     * This is a blocking call on the caller's thread. Status stays 0 if an IOException happens
     * before a response code arrives, so the log then shows 0 and the exception message. Only 200
     * is logged as success; any other code, including other 2xx codes, is logged as an error.
     */
    public static void post(String url, byte[] payload) {
        HttpURLConnection connection = null;
        int status = 0;
        String message;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // Headers have to be set before the output stream is opened, because HttpURLConnection
            // rejects request properties once it is connected.
            addRequestHeaders(connection);
            connection.setDoOutput(true);
            connection.getOutputStream().write(payload, 0, payload.length);
            status = connection.getResponseCode();
            message = connection.getResponseMessage();
        } catch (IOException e) {
            message = e.getMessage();
        }
        // Disconnect runs after a response and after an IOException.
        if (connection != null) {
            connection.disconnect();
        }
        if (status == 200) {
            EvrovelPlugin.NLogD("POST success " + url + ": " + status + ": " + message);
        } else {
            EvrovelPlugin.NLogW("POST error " + url + ": " + status + ": " + message);
        }
    }

    public static void addRequestHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("evrovel-sdk-version", "4.7.1");
        connection.setRequestProperty("evrovel-sdk-bundle", EvrovelPlugin._instance._info._bundleId);
        connection.setRequestProperty("evrovel-sdk-app-version", EvrovelPlugin._instance._info._bundleVersion);
        // The appid and clientid headers are sent only when non-null. The bundle, version,
        // integration and install token headers are always set.
        if (EvrovelPlugin._instance._info._appId != null) {
            connection.setRequestProperty("evrovel-sdk-appid", EvrovelPlugin._instance._info._appId);
        }
        if (EvrovelPlugin._instance._info._clientId != null) {
            connection.setRequestProperty("evrovel-sdk-clientid", EvrovelPlugin._instance._info._clientId);
        }
        connection.setRequestProperty("evrovel-sdk-platform", "android");
        connection.setRequestProperty("evrovel-sdk-integration", EvrovelPlugin._instance._info._integration);
        connection.setRequestProperty("evrovel-sdk-app-install-token", EvrovelPlugin._instance._state._appInstallToken);
        // The nuid header is added only when consent is recorded and the nuid is non-empty.
        if (EvrovelPlugin._hasConsent) {
            String nuid = EvrovelPlugin._instance._state._nuid;
            if (nuid != null && !nuid.isEmpty()) {
                connection.setRequestProperty("evrovel-sdk-nuid", nuid);
            }
        }
    }
}
