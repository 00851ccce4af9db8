package p.haeg.adnetworks

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.unity3d.mediation.LevelPlayAdInfo
import java.lang.reflect.Modifier

/**
 * What the LevelPlay inspectors read of LevelPlay's and ironSource's objects, reached by class
 * name as the engine reaches the networks. Written from its callers.
 */
object ReflectionHelper {
    private val LEVEL_PLAY_ADS = listOf(
        "com.unity3d.mediation.interstitial.LevelPlayInterstitialAd",
        "com.unity3d.mediation.rewarded.LevelPlayRewardedAd",
    )
    private const val ADAPTER_WRAPPER = "com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper"

    /** Whether the object is one of LevelPlay's full-screen ads. */
    fun isLevelPlayTarget(adObject: Any?): Boolean =
        adObject != null && LEVEL_PLAY_ADS.any { name -> classOf(name)?.isInstance(adObject) == true }

    /** The info of the ad a LevelPlay ad holds (its id, unit, network, creative). */
    fun findAdInfo(adObject: Any?): LevelPlayAdInfo? = ReflectionUtils.find(LevelPlayAdInfo::class.java, adObject, 1)

    /** ironSource's adapter wrappers, kept by their class: the first map it holds statically. */
    val adapterMap: Any?
        get() = classOf(ADAPTER_WRAPPER)?.declaredFields
            ?.filter { Modifier.isStatic(it.modifiers) && Map::class.java.isAssignableFrom(it.type) }
            ?.firstNotNullOfOrNull { runCatching { it.isAccessible = true; it.get(null) }.getOrNull() }

    /** Whether the value is an adapter wrapper whose network's ad holds its ad data. */
    fun isVideoAdapter(value: Any?): Boolean =
        classOf(ADAPTER_WRAPPER)?.isInstance(value) == true && extractAdObject(value) != null

    /** The network's ad object a wrapper holds: the one with the mediation's ad data. */
    fun extractAdObject(wrapper: Any?): Any? {
        if (wrapper == null) return null
        return ReflectionUtils.instanceFields(wrapper.javaClass)
            .mapNotNull { runCatching { it.get(wrapper) }.getOrNull() }
            .firstOrNull { ReflectionUtils.find(AdData::class.java, it, 0) != null }
    }

    private fun classOf(name: String): Class<*>? =
        runCatching { Class.forName(name, false, ReflectionHelper::class.java.classLoader) }.getOrNull()
}
