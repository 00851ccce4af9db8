/*
 * Names the error kinds an advertising consent provider reports.
 */
package com.beltatia.platform.core.playerconsent.advertising

enum class AdvertisingConsentProviderErrorCode {
    InvalidOperation,
    Timeout,
    Network,
    Internal,
    Unavailable,
    NoPresenter,
    Unknown,
}
