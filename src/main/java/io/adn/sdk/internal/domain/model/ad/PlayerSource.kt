package io.adn.sdk.internal.domain.model.ad

/**
 * Where the player reads media from: a file on disk or a remote URL. Because the interface is
 * sealed, a `when` over it must cover both cases.
 */
internal sealed interface PlayerSource {

    /*
     * Player source that points at a local file by its path.
     */
    data class Local(val filePath: String): PlayerSource
    /*
     * Player source given by a streaming url rather than a local file path.
     */
    data class Streaming(val url: String): PlayerSource
}
