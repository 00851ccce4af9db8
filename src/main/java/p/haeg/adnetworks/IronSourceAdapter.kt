/*
 * Works out which ad object to inspect for an ad shown through a mediator, and records on the
 * shared AdNetworkParams whether an ad is ready and its markup. fetchTarget chooses a path by
 * mediator SDK. For MAX, it encodes the raw ad object. For LevelPlay or IronSource, it checks the
 * target by reflection, looks up a wrapped ad object in an adapter map keyed by the ad id, and
 * reads server data from it. Any other mediator gets the raw object back unchanged. Sessions come
 * from an AdNetworkAdapterFactory, which release drops, so createSession returns null afterwards.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlayAdInfo

internal class IronSourceAdapter(private val adNetworkParams: AdNetworkParams) : CachedAdHolder() {

    private var adapterFactory: AdapterFactory2? = AdNetworkAdapterFactory()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so adapterFactory is
     * already set when getCachedSession runs.
     */
    init {
        getCachedSession()
    }

    override fun getNetworkParams(): AdNetworkParams = adNetworkParams

    override fun createSession(): AdListener2? {
        return adapterFactory?.createAdapter(getNetworkParams())
    }

    override fun release() {
        // The factory is cleared before the base release, so any createSession call after this
        // point yields null.
        adapterFactory = null
        super.release()
    }

    override fun fetchTarget(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX -> resolveMaxAd()
            AdSdk.LEVELPLAY, AdSdk.IRONSOURCE -> resolveLevelPlayAd()
            else -> adNetworkParams.adObject
        }
    }

    /**
     * adReady becomes true as soon as the target check passes, even if the later lookup finds no
     * object and adMarkup ends up null.
     */
    private fun resolveLevelPlayAd(): Any? = if (ReflectionHelper.isLevelPlayTarget(adNetworkParams.adObject)) {
        adNetworkParams.adReady = true
        val levelPlayAdObject = findLevelPlayAdObject()
        adNetworkParams.adMarkup = extractServerData(levelPlayAdObject)
        levelPlayAdObject
    } else {
        adNetworkParams.adReady = false
        null
    }

    private fun extractServerData(adObject: Any?): String? =
        if (ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
            // The class-name check guards the reference to AdData, so this branch only runs when
            // that class can be found; otherwise the markup is null.
            ReflectionUtils.find(AdData::class.java, adObject, 0)?.serverData
        } else null

    private fun resolveMaxAd(): Any? {
        // adReady and adMarkup are always set together, so a failed encode also clears markup left
        // from an earlier call; the raw ad object is returned either way.
        val encoded = AdDataEncoder.encode(adNetworkParams.adObject)
        if (encoded != null) {
            adNetworkParams.adReady = true
            adNetworkParams.adMarkup = encoded
        } else {
            adNetworkParams.adReady = false
            adNetworkParams.adMarkup = null
        }
        return adNetworkParams.adObject
    }

    /**
     * Returns null at the first missing step: the wrapper class is absent, there is no ad info, or
     * the ad info has no adId.
     */
    private fun findLevelPlayAdObject(): Any? {
        if (!ClassAvailability.isAvailable("com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper"))
            return null
        val rewardedVideoAdId = ReflectionHelper.findAdInfo(adNetworkParams.adObject)
            ?.adId ?: return null

        val adapterBaseWrapperObjectResult = AdDataLocator.locateByKey(
            ReflectionHelper.adapterMap,
            rewardedVideoAdId,
            maxDepth = 0
        )
        // Keeps map entries whose key, as a string, contains both the ad id and
        // "rewardedVideo-UnityAds", and whose value passes isVideoAdapter. The first such value is
        // unwrapped by extractAdObject. A payload that is not a map makes the cast throw.
        return adapterBaseWrapperObjectResult?.let { result ->
            (result.payload() as Map<*, *>?)
                ?.asSequence()
                ?.filter {
                    "${it.key}".let { key ->
                        key.contains(rewardedVideoAdId) &&
                                key.contains("rewardedVideo-UnityAds") &&
                                ReflectionHelper.isVideoAdapter(it.value)
                    }
                }
                ?.toList()
                ?.firstOrNull()
                ?.value
                ?.let { ReflectionHelper.extractAdObject(it) }
        }
    }

    /**
     * There is no listener route for this network; sessions come only from createSession.
     */
    override fun createListener(): MediatorExtraData? = null
}
