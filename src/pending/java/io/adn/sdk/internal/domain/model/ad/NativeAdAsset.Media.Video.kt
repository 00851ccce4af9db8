/*
 * Native ad video asset that may use any FileResource, not only a local one, and carries tracking
 * data; uuid defaults to a new random value, which copy() keeps.
 */
package io.adn.sdk.internal.domain.model.ad

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.common.utils.randomUUID

data class Video(
    override val id: Int,
    override val url: String,
    override val resource: FileResource,
    override val aspectRatio: Float,
    val tracking: GmsRpc,
    val uuid: String = randomUUID(),
) : NativeAdAsset.Media
