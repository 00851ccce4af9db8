package com.eldatec.libs.gdpr;

/**
 * Subscriber to GDPRHelper's changes: the consent status and whether consent should be asked.
 */
public interface OnShouldAskForConsentListener {
    void gdprConsentStatusUpdated(GDPRHelper.ConsentStatus consent);

    void shouldAskForConsentUpdated(boolean shouldAsk);
}
