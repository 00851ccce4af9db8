/*
 * Finds the Mintegral rewarded ad object behind a mediated ad, choosing the lookup by the mediator
 * SDK named in adNetworkParams. For AdMob and GAM, it builds a view object from whichever
 * Mintegral AdMob adapter class is on the classpath. For MAX, it builds one around
 * MBBidRewardVideoHandler using the registered Mintegral rewarded config. For IronSource and
 * LevelPlay, it reads a placement-to-listener map from the current ad and stores the found entry
 * in cache by placement id, so later calls can skip the field reads. Any other mediator falls back
 * to the plain ad view.
 */
package p.haeg.adapter

import android.app.Activity
import android.app.Application
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler

/**
 * Adapter for Mintegral rewarded ads.
 */
class MintegralRewardedAdapter(private val adNetworkParams: AdNetworkParams) : BaseAdNetwork() {

    override fun getAdNetworkParams(): AdNetworkParams = adNetworkParams

    /**
     * The cache is checked first. A cached entry that unwraps to null does not end the search,
     * which then reads fields on ad. Returns null when ad is null, no Mintegral field is found, or
     * the map is missing or empty.
     */
    fun resolveRewardedObject(ad: Any?): Any? {
        val cachedMap = cache.get()
        cachedMap?.let { map ->
            SdkContextProvider.getInstance().unwrap(map[adNetworkParams.mediatorExtraData.placementId])
                ?.let { return it }
        }

        return ad?.run {
            AdViewFactory.findFieldByClassName(this, "Mintegral", 0)
                ?.let { FieldReader.readField(it.view, "mRewardedVideoPlacementIdToSmashListener", 0, Map::class.java) }
                ?.takeIf { it.isNotEmpty() }
                ?.let { data -> extractRewardedObject(data) }
        }
    }

    /**
     * Only the first value is used. With several placements, the choice follows the map's
     * iteration order.
     */
    fun extractRewardedObject(dataMap: Map<*, *>): Any? {
        val firstValue = dataMap.values.firstOrNull() ?: return adNetworkParams.getAdView()
        val placementId = adNetworkParams.mediatorExtraData.placementId ?: return adNetworkParams.getAdView()
        // The cache is replaced by a one-entry map, so an entry kept for an earlier placement is
        // dropped.
        cache.set(mutableMapOf(placementId to firstValue))
        // Falls back to the plain ad view when the stored value unwraps to null.
        return SdkContextProvider.getInstance().unwrap(firstValue) ?: adNetworkParams.getAdView()
    }

    override fun resolveBySdk(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GAM, AdSdk.ADMOB -> resolveAdmobObject()
            AdSdk.MAX -> resolveMaxObject()
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> resolveIronSourceObject()
            else -> adNetworkParams.getAdView()
        }
    }

    /**
     * The first adapter class is preferred and the second is tried only when it is absent. A null
     * result means neither class is on the classpath.
     */
    fun resolveAdmobObject(): Any? {
        return when {
            ClassAvailability.isAvailable("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter") ->
                AdViewFactory.create(
                    AdViewType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                    AdmobNewRewardVideoAdapter::class.java,
                    adNetworkParams.getAdView(),
                    arrayOf(Activity::class.java, Application::class.java),
                    9
                )

            ClassAvailability.isAvailable("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd") ->
                AdViewFactory.create(
                    AdViewType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                    MintegralRewardedAd::class.java,
                    adNetworkParams.getAdView(),
                    arrayOf(Activity::class.java, Application::class.java),
                    9
                )

            else -> null
        }
    }

    fun resolveMaxObject(): Any? {
        return if (ClassAvailability.isAvailable("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            // The cast throws if the registry holds no MintegralRewardedConfig for the rewarded
            // format.
            val config = AdConfigRegistry.getInstance()
                .getConfig(AdSdk.MINTEGRAL, AdFormat.REWARDED) as MintegralRewardedConfig
            AdViewFactory.create(
                AdViewType.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.getAdView(),
                config.getAdDetails().md
            )
        } else null
    }

    fun resolveIronSourceObject(): Any? {
        return resolveRewardedObject(SdkContextProvider.getInstance().currentAd)
    }

    /**
     * IronSource and LevelPlay get an adapter wrapped with the Mintegral reward activity class
     * names. Every other mediator uses DefaultAdapter.
     */
    override fun createRewardedAdapter(): AdData2? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.IRONSOURCE, AdSdk.LEVELPLAY -> WrappedAdapter(
                AdapterCallbacks(), adNetworkParams, MintegralRewardActivities.getInstance().activityClassNames
            )
            else -> DefaultAdapter(adNetworkParams)
        }
    }

    override fun getNoResult(): Void? = null
}
