/*
 * Makes an interstitial ad handler by fixing the VAST click-through parser to the interstitial
 * format.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class InterstitialAd2(
    coroutineDispatcher : CoroutineDispatcher = Dispatchers.Default
) : VastClickThroughParser(AdFormat.INTERSTITIAL, coroutineDispatcher)
