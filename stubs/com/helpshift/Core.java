package com.helpshift;

import android.app.Application;

import com.helpshift.exceptions.InstallException;
import com.helpshift.support.Support;

/**
 * Stand-in for Helpshift's SDK (com.helpshift:android-helpshift-aar, customer support): the members the
 * project calls. Nothing is sent; installing checks that the credentials are there and prints them.
 */
public final class Core {
    private static Support provider;
    private static String installedAppId;

    private Core() {
    }

    public static void init(Support support) {
        provider = support;
    }

    public static void install(Application application, String apiKey, String domain, String appId, InstallConfig config) throws InstallException {
        if (provider == null) {
            throw new InstallException("Core.init must run before install");
        }
        if (apiKey == null || apiKey.isEmpty() || appId == null || appId.isEmpty() || domain == null || domain.isEmpty()) {
            throw new InstallException("apiKey, domain and appId are required");
        }
        installedAppId = appId;
        System.out.println("Helpshift.install " + appId + "@" + domain + " orientation=" + config.screenOrientation);
    }

    /** The app id installed, or null before a successful install. */
    public static String installedAppId() {
        return installedAppId;
    }
}
