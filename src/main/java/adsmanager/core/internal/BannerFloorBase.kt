/*
 * Analytics strings are fixed per constant; LAST_IMPRESSION reports a value different from its
 * name.
 */
package adsmanager.core.internal

/** Which ECPM anchored the floor, with the value reported to analytics. */
enum class BannerFloorBase(val analyticsValue: String) {
    PREVIOUS_SESSION("PREVIOUS_SESSION"),
    LAST_IMPRESSION("LAST_IMPRESSION_AD"),
}
