package com.google.android.gms.ads.identifier;

import android.content.Context;

/**
 * Stand-in for Play services' AdvertisingIdClient (play-services-ads-identifier): answers the
 * all-zero id that a device with the advertising id switched off reports.
 */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info("00000000-0000-0000-0000-000000000000");
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
