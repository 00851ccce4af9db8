/*
 * Own code of the ad SDK (io.adn) that its shrinker merged under the name
 * androidx.compose.ui.text.caches.LruCache (not a class of Compose's jars): here a video scene's ad video
 * tracker, on the asset's URL, its tracking and the tracker sender. Only the members its callers use.
 */
package androidx.compose.ui.text.caches

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.data.repository.AdTrackerSenderImpl

internal class LruCache(
    @JvmField val assetUri: String,
    @JvmField val tracking: GmsRpc,
    @JvmField val sender: AdTrackerSenderImpl,
)
