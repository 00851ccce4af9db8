/*
 * Names whether advertising consent is required, not required, obtained or unknown.
 */
package com.beltatia.platform.core.playerconsent.advertising

enum class AdvertisingConsentRequirement {
    Unknown,
    Required,
    NotRequired,
    Obtained,
}
