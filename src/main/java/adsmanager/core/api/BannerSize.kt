/*
 * Enumerates the banner size kinds; it carries no dimensions itself.
 */
package adsmanager.core.api

enum class BannerSize {
    BANNER,
    LARGE,
    MEDIUM_RECTANGLE,
    SMART,
}
