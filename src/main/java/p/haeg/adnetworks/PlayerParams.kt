package p.haeg.adnetworks

import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdDataType
import com.mibefen.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * What a video guard needs to find and watch one ad's player: the ad's network, format and kind of
 * creative, the scope it works in, the lookup path of the player in the ad (and that path's name),
 * where it searches and where it reports, whose player settings apply, and how it polls for a
 * player not there yet (none: it reports once). Written from its callers.
 */
data class PlayerParams @JvmOverloads constructor(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: AdDataType,
    val scope: CoroutineScope,
    val reflectionTarget: ReflectionTarget,
    val workContext: CoroutineDispatcher,
    val callbackContext: CoroutineDispatcher,
    val reflectionTargetId: String?,
    val playerConfigOwner: PlayerConfigOwner,
    val dynamicPollerParams: PollerParams? = null,
)
