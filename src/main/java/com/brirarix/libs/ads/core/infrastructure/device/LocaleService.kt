/*
 * Gives the device's country, as a string, for ad requests.
 */
package com.brirarix.libs.ads.core.infrastructure.device

interface LocaleService {
    val country: String
}
