package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

/**
 * What a network's inspector knows of the network it inspects for one ad: the network's id, the
 * scope it works in, the network's SDK, the class names of its ad screens, the format, the mediator
 * it came through, the ad's location and the player it plays video with. Written from its callers.
 * Its callers also build it as [AdConfigBuilder].
 */
class AdNetworkDetails @JvmOverloads constructor(
    val networkID: String?,
    val scope: CoroutineScope,
    val sdkInfo: AdSdk,
    private val packagesKeys: List<String>,
    val adFormat: AdFormat,
    val md: AdSdk,
    val location: String?,
    val playerConfig: Any? = null,
    val extra: Any? = null,
) {
    fun packagesKeys(): List<String> = packagesKeys
}

/** The network's details under the name some inspectors build them by. */
typealias AdConfigBuilder = AdNetworkDetails
