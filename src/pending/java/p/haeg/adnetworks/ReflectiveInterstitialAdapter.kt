/*
 * Picks the interstitial ad object according to the mediation SDK in the params. For ADMOB, GAM
 * and MAX it searches the ad object by reflection for a PAGInterstitialAd. For LEVELPLAY it walks
 * a chain of adapter and listener fields, and for any other SDK it returns the raw ad object.
 * Every reflective step returns null when a required class or link is missing. The session is
 * always a PangleInterstitialAdapter built from the same params.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.ironsource.mediationsdk.AbstractAdapter
import com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter

class ReflectiveInterstitialAdapter(
    private val adNetworkParams: AdNetworkParams
) : CachedAdHolder() {

    /**
     * Reads the named field as a Map and returns its first value in iteration order. It returns
     * null when the field is missing or the map is empty.
     */
    private fun readSlotListener(adapter: AbstractAdapter, mapField: String): Any? {
        return ReflectionUtils2.getFieldValue(
            adapter, mapField, Map::class.java
        )?.values?.firstOrNull()
    }

    override fun fetchTarget(): Any? {

        val adapter = adNetworkParams.getSdkInfo().getSdkType()

        return when (adapter) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX -> {
                return getPangleAdObject()
            }

            AdSdk.LEVELPLAY -> {
                return getLevelPlayAdObject()
            }

            else -> {
                return adNetworkParams.getAdObject()
            }
        }

    }

    private fun getPangleAdObject(): Any? {
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd")) {
            return null
        }

        // The cast requires the config registered for Pangle interstitials to be a
        // PangleInterstitialConfig, or it throws.
        val networkConfig =
            ConfigManager.getInstance().getConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as PangleInterstitialConfig

        return ReflectionUtils.findInstance(
            PAGInterstitialAd::class.java,
            adNetworkParams.getAdObject(),
            networkConfig.adRefConfig().md
        )
    }

    // Walks from the LevelPlay Pangle adapter through its slot listeners down to the interstitial ad object
    private fun getLevelPlayAdObject(): Any? {
        // Both classes are used as lookup types further down, so their absence ends the walk
        // early.
        if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.BaseAdAdapter")
            || !ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.AbstractAdapter")
        ) {
            return null
        }

        // Looks up the adapter matched by the name "Pangle" among those from ReflectionHelper,
        // returning null when none matches.
        val pangle =
            ReflectionUtils.findAdapterByName(
                ReflectionHelper.adapters(), "Pangle", 0
            ) ?: return null

        val pangleAdapter = pangle.getObject()

        // Takes the first entry of the slot-to-listener map, so with several slots only one is
        // followed.
        val baseAdapter =
            readSlotListener(pangleAdapter, "mSlotIdToInterstitialListener") ?: return null

        // The listener is unwrapped before the search for the BaseAdAdapter at index 0.
        val abstractAdapter =
            ReflectionUtils.findByIndex(
                BaseAdAdapter::class.java,
                ReflectionHelper.unwrap(baseAdapter),
                0
            ) ?: return null

        val googleListener =
            ReflectionUtils.findByIndex(
                AbstractAdapter::class.java,
                abstractAdapter,
                0
            ) ?: return null

        // May be null, which is returned unchanged.
        val adObjectAd =
            readSlotListener(googleListener, "mSlotIdToInterstitialAdListener")

        return adObjectAd
    }

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createSession(): PangleInterstitialAdapter =
        PangleInterstitialAdapter(getNetworkParams())

    override fun getAdNetworkListener(): Nothing? = null
}
