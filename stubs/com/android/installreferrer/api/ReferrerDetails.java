/*
 * Stand-in for com.android.installreferrer.api.ReferrerDetails (Play Install Referrer library):
 * only the referrer string is read.
 */
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    public ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
