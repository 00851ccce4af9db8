/*
 * Names the possible results of an advertising consent request.
 */
package com.beltatia.platform.core.playerconsent.advertising

enum class AdvertisingConsentOutcome {
    Unknown,
    Granted,
    Denied,
    NotApplicable,
    Unavailable,
    Error,
    AlreadyInProgress,
}
