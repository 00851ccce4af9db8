/*
 * Models what a scene can show: an image from a local file, a video from any file resource, or
 * HTML that comes either from a local file or from inline content. Both HTML kinds carry an MRAID
 * controller and a preload flag.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.ui.common.mraid.MraidControllerImpl

internal sealed interface SceneAsset {

    data class Image(
        val resource: FileResource.Local
    ) : SceneAsset {
        override fun toString(): String = "Image(resource=${resource})"
    }

    data class Video(
        val resource: FileResource
    ) : SceneAsset {
        override fun toString(): String = "Video(resource=${resource})"
    }

    interface Html : SceneAsset {
        val controller: MraidControllerImpl
        val isPreloaded: Boolean

        data class FileBased(
            override val controller: MraidControllerImpl,
            val resource: FileResource.Local,
            override val isPreloaded: Boolean
        ) : Html {
            /**
             * Leaves controller and isPreloaded out of the string, so only the resource is
             * printed.
             */
            override fun toString(): String = "Html(resource=$resource)"
        }

        data class ContentBased(
            override val controller: MraidControllerImpl,
            val content: String,
            override val isPreloaded: Boolean
        ) : Html {
            override fun toString(): String = "Html(resource=$content)"
        }
    }
}
