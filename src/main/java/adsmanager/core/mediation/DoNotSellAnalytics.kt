package adsmanager.core.mediation

import adsmanager.core.configuration.PrivacyConfig

/**
 * The `do_not_sell` flag as an analytics param.
 *
 * `do_not_sell` is nullable on [PrivacyConfig], so a null flag is reported as "unset" to keep it
 * apart from an explicit false.
 */
fun PrivacyConfig.doNotSellAnalyticsParams(): Map<String, String> =
    mapOf("do_not_sell" to (doNotSell?.toString() ?: "unset"))
