/*
 * Native ad image asset whose resource must be a local file; each instance gets a new random uuid,
 * so two images with otherwise equal fields compare unequal.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.randomUUID

data class Image(
    override val id: Int,
    override val url: String,
    override val resource: FileResource.Local,
    override val aspectRatio: Float,
    val uuid: String = randomUUID(),
) : NativeAdAsset.Media
