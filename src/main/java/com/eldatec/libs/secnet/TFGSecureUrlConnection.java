package com.eldatec.libs.secnet;

import android.content.Context;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TFGSecureUrlConnection {
    /**
     * One process-wide list, shared by every caller.
     */
    private static List<String> customTrustedPublicKeysBase64 = new ArrayList<String>();

    /**
     * Keys accumulate across calls, and duplicates are kept.
     */
    public static void addTrustedPublicKeysBase64(String[] customTrustedPublicKeysBase64) {
        TFGSecureUrlConnection.customTrustedPublicKeysBase64.addAll(Arrays.asList(customTrustedPublicKeysBase64));
    }

    public static URLConnection getSecureURLConnection(Context context, String url) throws IOException {
        return getSecureURLConnection(context, new URL(url), false);
    }

    public static URLConnection getSecureURLConnection(Context context, String url, boolean customTrustedPublicKeys) throws IOException {
        return getSecureURLConnection(context, new URL(url), customTrustedPublicKeys);
    }

    public static URLConnection getSecureURLConnection(Context context, URL url) throws IOException {
        return getSecureURLConnection(context, url, false);
    }

    /**
     * Only the scheme is checked, ignoring case. Any other scheme throws MalformedURLException,
     * which callers receive as an IOException.
     */
    public static URLConnection getSecureURLConnection(Context context, URL url, boolean customTrustedPublicKeys) throws IOException {
        if (url.getProtocol().equalsIgnoreCase("https")) {
            return url.openConnection();
        } else {
            throw new MalformedURLException("You must provide a https URL");
        }
    }
}
