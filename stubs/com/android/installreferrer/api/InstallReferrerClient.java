/*
 * Stand-in for com.android.installreferrer.api.InstallReferrerClient (Play Install Referrer
 * library, an AAR on Google's repository). The connection succeeds at once and reports the
 * referrer Play gives an organic install.
 */
package com.android.installreferrer.api;

import android.content.Context;

public abstract class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;

        private InstallReferrerResponse() {
        }
    }

    /**
     * The context is ignored here; the library binds to the Play Store's referrer service through
     * it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer();

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient() {
                @Override
                public void startConnection(InstallReferrerStateListener listener) {
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
                }

                // Empty here; the library's client unbinds that service.
                @Override
                public void endConnection() {
                }

                @Override
                public ReferrerDetails getInstallReferrer() {
                    return new ReferrerDetails("utm_source=google-play&utm_medium=organic");
                }
            };
        }
    }
}
