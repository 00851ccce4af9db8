package com.beltatia.platform_unity.services.core.playerconsent.advertising

/**
 * Callback surface that Unity registers with
 * `AdvertisingConsentUnityBridge.registerCallback`.
 *
 * The bridge holds a strong reference to the registered callback and
 * replaces it on the next registration.
 */
interface IAdvertisingConsentCallback {
    /**
     * Called when the consent flow settles.
     * [snapshotJson] is the JSON-encoded [AdvertisingConsentSnapshot].
     */
    fun OnFlowSettled(snapshotJson: String)

    /**
     * Called when the privacy-options form closes. [errorJson] is empty
     * on a clean close or the JSON-encoded error otherwise.
     */
    fun OnPrivacyOptionsClosed(errorJson: String)
}
