/*
 * Models an ad file as either a local copy on disk or a url to stream, each saying whether it came
 * from cache.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed interface FileResource {

    val fromCache: Boolean

    data class Local(
        val filePath: String,
        val url: String,
        val contentType: FileContentType,
        override val fromCache: Boolean,
    ) : FileResource {

        override fun toString(): String {
            // Prints downloaded as the inverse of fromCache and leaves out the path and url.
            return "Local(downloaded=${!fromCache})"
        }
    }

    data class Streaming(
        val url: String,
        override val fromCache: Boolean,
        val contentType: FileContentType = FileContentType.Video,
    ) : FileResource {

        override fun toString(): String {
            return "Streaming(url=$url)"
        }
    }
}
