package com.eldatec.libs.gdpr;

/**
 * Called once consent no longer needs asking, with the resolved status.
 */
public interface OnConsentResolvedCallback {
    void onConsentResolved(GDPRHelper.ConsentStatus consentStatus);
}
