package io.adn.sdk.internal.data.repository

/**
 * Declares no members of its own and only keeps the two repositories.
 */
internal class PlayableTrackingScriptProviderImpl(
    private val remoteInitConfigRepository: RemoteInitConfigRepositoryImpl,
    private val scriptRepository: RemoteJsScriptRepositoryImpl,
)
