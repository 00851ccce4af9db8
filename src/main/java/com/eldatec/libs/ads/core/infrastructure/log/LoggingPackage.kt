/*
 * Names the part of the SDK a logger belongs to, and WildlifeLogging prints this emoji and the
 * constant's name at the head of each local log line. CACHE and RE_CACHE carry the same emoji
 * string.
 */
package com.eldatec.libs.ads.core.infrastructure.log

enum class LoggingPackage(val emoji: String) {
    CACHE("\uD83D\uDCE5"),
    RE_CACHE("\uD83D\uDCE5"),
    EXCHANGE("\u2696\uFE0F"),
    ANALYTICS("\uD83D\uDCC8"),
    SETUP("\uD83D\uDD27"),
    DOMAIN("\uD83C\uDFE0"),
    AD_NET("\uD83D\uDDBC\uFE0F"),
    OTHER("\u2049\uFE0F"),
    NETWORK("\uD83C\uDF10"),
    DISPLAY("\uD83D\uDDA5"),
    SUPPORT_SERVICES(("\uD83C\uDFD7")),
    CONFIG("\u2699\uFE0F"),
    DEVICE_INFO_SERVICE("\u2139\uFE0F"),
    CONTROLLER("\uD83C\uDF9B"),
    POLICIES("\uD83D\uDC6E"),
    ONE_TIME_AD("\u26A0\uFE0F"),
    NOTIFIER("\uD83D\uDD14")

}
