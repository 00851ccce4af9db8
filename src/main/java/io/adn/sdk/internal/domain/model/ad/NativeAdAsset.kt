package io.adn.sdk.internal.domain.model.ad

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.common.utils.randomUUID

internal sealed interface NativeAdAsset {

    /**
     * Slot number that NativeAdEntity matches together with the asset subtype.
     */
    val id: Int

    /*
     * Native ad title asset that pairs an integer id with its display text.
     */
    data class Title(
        override val id: Int,
        val text: String
    ) : NativeAdAsset

    sealed interface Media : NativeAdAsset {

        val url: String
        val resource: FileResource
        val aspectRatio: Float

        /**
         * Needs a Local resource, unlike Video. The default uuid is random per instance, so copies
         * with equal fields still compare unequal.
         */
        /*
         * Native ad image asset whose resource must be a local file; each instance gets a new random uuid,
         * so two images with otherwise equal fields compare unequal.
         */
        data class Image(
            override val id: Int,
            override val url: String,
            override val resource: FileResource.Local,
            override val aspectRatio: Float,
            val uuid: String = randomUUID()
        ): Media

        /*
         * Native ad video asset that may use any FileResource, not only a local one, and carries tracking
         * data; uuid defaults to a new random value, which copy() keeps.
         */
        data class Video(
            override val id: Int,
            override val url: String,
            override val resource: FileResource,
            override val aspectRatio: Float,
            val tracking: GmsRpc,
            val uuid: String = randomUUID()
        ): Media
    }

    /*
     * Native ad data asset that pairs an integer id with a string value.
     */
    data class Data(
        override val id: Int,
        val value: String,
    ): NativeAdAsset
}
