/*
 * Finds the ad object behind a mediated ad and records on params whether it was found and its id,
 * with resolveAd choosing the route by mediatorSdk. MAX first resolves a creative id from the
 * markup, then, like AdMob and GAM, gets a Vungle rewarded ad from VungleAdFactory. LevelPlay and
 * IronSource walk by reflection from the current context's ad view through adapter and listener
 * maps to the ad. Other mediators get params.adObject back unchanged.
 */
package p.haeg.adapter

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlay
import com.vungle.ads.BaseAd

class AdObjectFinder(override val params: AdNetworkParams) : BaseAdNetwork() {

    fun isAdMatching(identificationData: Any?): Boolean {
        // The class check comes before the cast, so AdData is only referenced when that class can
        // be loaded.
        if (!ClassAvailability.isClassPresent("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            return false
        }

        val adData = identificationData as? AdData ?: return false
        val impressionData = params.mediatorExtraData.impressionData

        val auctionId = impressionData?.optString("auctionId").orEmpty()
        val configurations = adData.configuration
        val placementId = configurations?.get("PlacementId") as? String
        val serverData = adData.serverData

        val isPlacementIdMatching = placementId == params.mediatorExtraData.placementId
        val isAuctionIdMatching = auctionId.isNotEmpty() && serverData != null && serverData.contains(auctionId)

        // Either match is enough, so a placement id match accepts the data even when the auction
        // ids differ.
        return isPlacementIdMatching || isAuctionIdMatching
    }

    override fun resolveAd(): Any? = when (params.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX -> loadMaxAd()
        AdSdk.ADMOB, AdSdk.GAM -> loadVungleRewardedAd()
        AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> loadLevelPlayAd()
        else -> params.adObject
    }


    override fun createAdData(): AdData2 = AdDataFactory().create(params)


    override fun getNullAd(): Nothing? = null

    fun loadVungleRewardedAd(): BaseAd? = VungleAdFactory.instance.create(
        adObjectReference = params.adObject,
        adFormat = AdFormat.REWARDED,
        adViewType = AdViewType.VUNGLE_REWARDED_OBJECT
    )

    fun loadLevelPlayAd(): Any? = if (SdkContextProvider.instance.isInitialized(params.adObject)) {
        params.setAdFound(true)
        val unityAd = findUnityAdObject()
        val adId = extractAdId(unityAd)
        // The id found from the Unity ad takes priority, params.adObject is searched only when
        // that gives null, and adFound is already true whichever lookup succeeds.
        params.setAdId(adId ?: extractAdId(params.adObject))
        unityAd
    } else {
        params.setAdFound(false)
        null
    }

    fun loadMaxAd(): Any? {

        val creativeId = AdMarkupResolver.instance.resolve(params.adObject)
        if (creativeId != null) {
            params.setAdFound(true)
            params.setAdId(creativeId)
        } else {
            params.setAdFound(false)
            params.setAdId(null)
        }

        return loadVungleRewardedAd()
    }

    fun findUnityAdObject(): Any? {
        val activity = SdkContextProvider.instance.getCurrentContext() ?: return null
        val result = AdViewFactory.findAdViewResult(activity, "Vungle", 0)
        val adUnitAdapters = result?.let {
            FieldReader.readField<Any, MutableMap<Any, Any>>(it.hostObject, "mAdUnitAdapters", Map::class.java)
        }

        val adUnitAdapterObj = adUnitAdapters?.let { map ->
            map["rewardedVideo"] ?: if (ClassAvailability.isClassPresent("com.unity3d.mediation.LevelPlay\$AdFormat")) map[LevelPlay.AdFormat.REWARDED] else null
        }

        val placementIdToListener = adUnitAdapterObj?.let {
            FieldReader.readInheritedField<Any, MutableMap<Any, Any>>(it, "mPlacementIdToListener", Map::class.java)
        }

        // Only the first listener is used; with several placements, which one that is depends on
        // the map's iteration order.
        return placementIdToListener?.values?.firstOrNull()?.let { SdkContextProvider.instance.extractAd(it) }
    }

    fun extractAdId(ad: Any?): String? =
        SdkContextProvider.instance.findAdId(ad) { identificationData -> isAdMatching(identificationData) }


}
