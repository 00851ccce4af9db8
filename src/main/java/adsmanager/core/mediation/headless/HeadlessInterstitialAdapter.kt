/*
 * Binds the shared full-screen adapter to the interstitial ad type and passes the unit config, its
 * headless settings and the coroutine scope through unchanged.
 */
package adsmanager.core.mediation.headless

import adsmanager.core.api.AdType
import adsmanager.core.configuration.AdUnitConfig
import adsmanager.core.configuration.WildAdUnitConfig
import kotlinx.coroutines.CoroutineScope

class HeadlessInterstitialAdapter(
    adUnitConfig: AdUnitConfig,
    config: WildAdUnitConfig,
    scope: CoroutineScope
) : HeadlessFullScreenAdAdapter(adUnitConfig, AdType.INTERSTITIAL, config, scope)
