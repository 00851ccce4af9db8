package io.adn.sdk.internal.domain.model.ad

import com.google.firebase.iid.GmsRpc
import io.adn.sdk.internal.common.utils.randomUUID

sealed interface NativeAdAsset {

    /**
     * Slot number that NativeAdEntity matches together with the asset subtype.
     */
    val id: Int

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
        data class Image(
            override val id: Int,
            override val url: String,
            override val resource: FileResource.Local,
            override val aspectRatio: Float,
            val uuid: String = randomUUID()
        ): Media

        data class Video(
            override val id: Int,
            override val url: String,
            override val resource: FileResource,
            override val aspectRatio: Float,
            val tracking: GmsRpc,
            val uuid: String = randomUUID()
        ): Media
    }

    data class Data(
        override val id: Int,
        val value: String,
    ): NativeAdAsset
}
