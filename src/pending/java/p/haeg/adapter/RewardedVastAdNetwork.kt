/*
 * Connects a rewarded VAST ad, rendered by Prebid's interstitial classes, to the shared ad-network
 * base, passing a player configuration and an end-card dialog factory into the config. On display,
 * player data is looked up through AdViewFactory in a coroutine. The player found is kept in the
 * companion's weak dialogRef, which createDialog later reads to locate the AdInterstitialDialog
 * and then clears. On load, the ad object is searched for web views, which are registered. Ad
 * details and player configs come from a PlayerConfigProvider that is released on destroy, and
 * dismissal also clears dialogRef.
 */
package p.haeg.adapter

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.mibefen.sdk.adapter.VerificationStatus
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class RewardedVastAdNetwork(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: ReflectionIdParams
) : AdNetworkBase(
    adNetworkParams,
    AdNetworkConfig(
        AdNetworkDetails(
            adNetworkParams.adNetworkId,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            listOf(
                "org.prebid.mobile.rendering.interstitial.AdInterstitialDialog",
                "org.prebid.mobile.rendering.views.interstitial.InterstitialVideo"
            ),
            AdFormat.REWARDED,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.mediatorAdUnitId,
            PlayerConfigHolder(
                PlayerConfigParams(
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    adNetworkParams.coroutineScope,
                    reflectionIdParams.configReflectionId,
                    playerConfigOwner = PlayerConfigOwner.PREBID
                )
            ),
            { createDialog() }
        )
    ),
    false
), AdNetworkContract {

    // Declared before the init block so that it exists when initAdNetwork runs; getAdDetails and
    // getPlayerConfig both delegate to it.
    private val playerHelper = PlayerConfigProvider(adNetworkParams)

    init {
        initAdNetwork(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    companion object EndCardDialogFactory {
        /**
         * Passed unchanged as the metadata of the end-card lookup.
         */
        private var vastMd = 1

        // Player object of the last displayed ad, used to look up its end card dialog
        var dialogRef: WeakReference<Any>? = null

        private fun createDialog(): Dialog? {
            // When Prebid's dialog class is absent, the method returns early and leaves the stored
            // reference untouched.
            if (!ClassAvailability.isAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
                return null
            }

            val dialog = AdViewFactory.findObject(
                reflectionId = AdViewType.PREBID_REWARDED_VAST_DIALOG_END_CARD,
                returnType = AdInterstitialDialog::class.java,
                adObjectSource = dialogRef?.get(),
                metadata = vastMd
            )
            // After a lookup the stored player is dropped, so each displayed player serves a
            // single dialog lookup.
            dialogRef?.clear()
            dialogRef = null
            return dialog
        }
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return playerHelper.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun destroy() {
        super.destroy()
        releaseAdapter()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Without web view details from the provider, no search is made.
        getAdDetails().webViewDetails?.let {
            AdViewFactory.findWebViews(
                reflectionId = reflectionIdParams.webViewReflectionId,
                returnType = WebView::class.java,
                adObjectSource = adNetworkView,
                metadata = it.vastMD,
                onWebViewFound = { webView -> webViewHandler.addWebView(webView) }
            )
        }
    }

    override fun onAdDisplayed(adObject: Any?) {
        // The stored mediator ad object is set here, while the displayed object passed in goes
        // only to the dispatch and the player lookup.
        setAdObject(adNetworkParams.mediatorExtraData.adObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, adObject)
        // The class is checked before InterstitialVideo::class.java is used, so the lookup is
        // skipped when Prebid's video class is absent.
        if (ClassAvailability.isAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            getAdDetails().videoPlayerDetails?.let {
                // The lookup runs in the adapter's coroutine scope, so dialogRef is set some time
                // after onAdDisplayed returns. A createDialog call made before then finds no
                // player.
                adNetworkParams.coroutineScope.launch {
                    AdViewFactory.findPlayerData(
                        reflectionId = reflectionIdParams.playerReflectionId,
                        returnType = InterstitialVideo::class.java,
                        adObjectSource = adObject,
                        metadata = it.vastMD
                    )?.let { pair ->
                        eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, pair.playerData)
                        eventDispatcher.dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, pair.playerData)
                        // dialogRef lives in the companion and is shared by all instances, so the
                        // most recent display from any instance replaces earlier players.
                        dialogRef = WeakReference(pair.player)
                    }
                }
            }
        }
    }

    override fun initBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Stays null when no in-app bidding is configured. Otherwise the renderer gets the class
        // names from this adapter's config.
        adRenderer = (adNetworkParams.inAppBidding?.let { adBidding ->
            AdRenderer(
                adBidding,
                adNetworkConfig?.details?.adClassNames,
                BiddingParams(adNetworkParams),
                mediatorExtraData,
                AdCategory.REWARDED_AD_VAST,
                eventDispatcher
            )
        })
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Drops the player kept for the end card, so a later createDialog finds nothing.
        dialogRef?.clear()
        dialogRef = null
    }

    fun releaseAdapter() {
        playerHelper.release()
    }

    override fun getAdDetails(): AdDetails {
        return playerHelper.getAdDetails()
    }

    // The body is empty and does not call super, so the base's pause handling is not run for this
    // adapter.
    override fun onActivityPaused(activity: Activity?) {}

}
