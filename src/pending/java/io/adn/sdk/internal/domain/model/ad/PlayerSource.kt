package io.adn.sdk.internal.domain.model.ad

/**
 * Where the player reads media from: a file on disk or a remote URL. Because the interface is
 * sealed, a `when` over it must cover both cases.
 */
internal sealed interface PlayerSource {

    data class Local(val filePath: String): PlayerSource
    data class Streaming(val url: String): PlayerSource
}
