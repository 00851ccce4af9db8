/*
 * Builds the device geolocation from the locale country and exposes the default time zone. The
 * country comes from an injected LocaleService. If it is not exactly two letters, it is replaced
 * by the US country code and a warning is logged. Region is not derived separately; it repeats the
 * country value.
 */
package com.brirarix.libs.ads.core.infrastructure.device

import com.eldatec.libs.ads.core.domain.auctions.GeoLocation
import com.eldatec.libs.ads.core.domain.auctions.GeoLocationBuilder
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage
import java.util.Locale
import java.util.TimeZone

class LocationService(private val locale: LocaleService = PlatformLocaleService()) {

    private val log = Logger(LocationService::class, LoggingPackage.DEVICE_INFO_SERVICE)

    /**
     * Re-reads the locale on each call; "" or "1A" yields Locale.US.country and one warning per
     * call.
     */
    private fun getCountry(): String =
        locale.country.let {
            if (isValidRegion(it)) {
                it
            } else {
                log.warning(
                    message = "Invalid country ($it) fetched from device",
                    payload = mapOf("type" to LogType.DEVICE_INFO_SERVICE)
                )
                Locale.US.country
            }
        }

    private fun getRegion(): String = getCountry()

    /**
     * isLetter accepts any letter, so lower-case pairs such as "us" also pass unchanged.
     */
    private fun isValidRegion(region: String): Boolean =
        // Only accept two-letter codes
        !(region.isEmpty() ||
            region.length != 2 ||
            !region[0].isLetter() ||
            !region[1].isLetter()
            )

    /**
     * getRegion calls getCountry again, so an invalid locale logs two warnings per geolocation.
     */
    fun getGeolocation(): GeoLocation =
        GeoLocationBuilder()
            .country(getCountry())
            .region(getRegion())
            .build()

    fun getTimeZone(): TimeZone = TimeZone.getDefault()
}
