/*
 * Stand-in for com.android.installreferrer.api.InstallReferrerStateListener (Play Install
 * Referrer library).
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
