/*
 * Base class for choosing ad networks per format. Subclasses answer the blocked, supported,
 * enabled and ready questions, and canShow needs all four to pass, stopping at the first that
 * fails. Adapter maps for interstitial and rewarded are built through createAdapterMap during
 * init, and rebuilt by resetAdapters after the listeners are cleared; other formats have no
 * adapters. The network list is every AdSdk outside a fixed exclusion set, and each of the two
 * formats has an atomic loaded flag.
 */
package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class AdNetworkRegistry<T> : AdNetworkApi<T> {

    abstract fun isNetworkEnabled(adFormat: AdFormat, adNetwork: AdSdk): Boolean
    abstract fun isNetworkReady(adFormat: AdFormat, adNetwork: AdSdk): Boolean
    abstract fun isFormatSupported(adFormat: AdFormat): Boolean
    abstract fun isFormatBlocked(adFormat: AdFormat): Boolean

    /**
     * Null when the maps are not built, the format has no map, or the network has no entry.
     */
    fun getAdapter(adFormat: AdFormat, adNetwork: AdSdk): T? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> interstitialAdapters?.get(adNetwork)
            AdFormat.REWARDED -> rewardedAdapters?.get(adNetwork)
            else -> null
        }
    }

    /**
     * Format-level checks run before network-level ones, so a blocked or unsupported format is
     * refused without querying any network.
     */
    fun canShow(adFormat: AdFormat, adNetwork: AdSdk): Boolean {
        if (isFormatBlocked(adFormat)) {
            return false
        }
        if (!isFormatSupported(adFormat)) {
            return false
        }
        if (!isNetworkEnabled(adFormat, adNetwork)) {
            return false
        }
        if (!isNetworkReady(adFormat, adNetwork)) {
            return false
        }
        return true
    }

    var interstitialAdapters: Map<AdSdk, T>? = null
    var rewardedAdapters: Map<AdSdk, T>? = null

    /**
     * Recomputed on every access, so each read builds a new filtered list from AdSdk.values().
     */
    private val listSupportedSdks: List<AdSdk>
        get() = AdSdk.values().toList().filterNot {
            it == AdSdk.NONE || it == AdSdk.CUSTOM ||
                    it == AdSdk.ADMOST || it == AdSdk.APPODEAL ||
                    it == AdSdk.GRAVITE || it == AdSdk.MESON
        }

    /**
     * Both getters return the same list, so getNetworksFor gives the same networks for every
     * format.
     */
    private val supportedNetworks get() = listSupportedSdks
    private val availableNetworks get() = listSupportedSdks

    val interstitialUnitsLoaded = AtomicBoolean(false)
    val rewardedUnitsLoaded = AtomicBoolean(false)

    /**
     * Listeners are cleared before the adapter maps are built, the same order resetAdapters uses.
     */
    init {
        clearListeners()
        initAdapters()
    }

    fun initAdapters() {
        interstitialAdapters = createAdapterMap(AdFormat.INTERSTITIAL)
        rewardedAdapters = createAdapterMap(AdFormat.REWARDED)
    }

    fun resetAdapters() {
        clearListeners()
        initAdapters()
    }

    fun getNetworksFor(format: AdFormat): List<AdSdk> {
        return when (format) {
            AdFormat.INTERSTITIAL -> availableNetworks
            else -> supportedNetworks
        }
    }

    /**
     * Formats other than interstitial and rewarded always report false.
     */
    fun isLoaded(format: AdFormat): Boolean {
        return when (format) {
            AdFormat.INTERSTITIAL -> interstitialUnitsLoaded.get()
            AdFormat.REWARDED -> rewardedUnitsLoaded.get()
            else -> false
        }
    }
}
