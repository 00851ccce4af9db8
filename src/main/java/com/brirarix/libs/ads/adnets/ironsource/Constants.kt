/*
 * Defines a shared string constant that names the banner-not-supported condition.
 */
package com.brirarix.libs.ads.adnets.ironsource

const val BANNERS_NOT_SUPPORTED = "BannersNotSupported"
