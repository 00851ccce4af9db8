/*
 * Binds a Prebid banner to the winning bid fetched once at construction from the registered
 * PREBID_LIFE360 protocol, using the ad unit id, BANNER and the keywords. createSession and
 * fetchTarget both read that bid, and release clears it.
 */
package p.haeg.adnetworks

import android.webkit.WebView
import com.mibefen.sdk.adapter.AdQualityAdNetworkProperties
import com.mibefen.sdk.adapter.AdQualityAdNetworkProtocol
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat

internal class PrebidBannerAdNetwork(private val adNetworkParams: AdNetworkParams) :
    CachedAdHolder<WebView>() {

    private var winningBid: AdQualityAdNetworkProperties? = null

    init {
        // When there is no extra object, Unit is passed as the keywords.
        val keywords = adNetworkParams.mediatorExtraData.extraObject ?: Unit

        // If no protocol is registered for PREBID_LIFE360, winningBid stays null.
        val prebidLifeAdQualityAdapter =
            AdQualityManager2.adNetworkProtocols[AdSdk.PREBID_LIFE360] as AdQualityAdNetworkProtocol?
        this.winningBid = prebidLifeAdQualityAdapter?.getWinningBid(
            adNetworkParams.mediatorExtraData.adUnitId,
            AdFormat.BANNER,
            keywords,
        )
    }

    /**
     * Returns null when there is no bid or when its content type is UNKNOWN.
     */
    override fun createSession(): Adapter2? {
        return winningBid?.let { properties ->
            if (properties.getContentType() == AdDataType.UNKNOWN) {
                null
            } else {
                PrebidWinningBidAdapter(properties).createAdapter(adNetworkParams)
            }
        }
    }

    override fun getNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    /**
     * Returns null before a bid is found and after release.
     */
    override fun fetchTarget(): WebView? {
        return winningBid?.webViewRef
    }

    /**
     * The parent release runs first, and clearing the bid afterwards makes later createSession and
     * fetchTarget calls return null.
     */
    override fun release() {
        super.release()
        winningBid = null
    }

    override fun fetchSecondaryTarget(): Void? {
        return null
    }
}
