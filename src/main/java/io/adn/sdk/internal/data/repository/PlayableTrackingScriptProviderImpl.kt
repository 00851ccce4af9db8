package io.adn.sdk.internal.data.repository

/**
 * Declares no members of its own and only keeps the two repositories, which the scene loader reads.
 */
internal class PlayableTrackingScriptProviderImpl(
    internal val remoteInitConfigRepository: RemoteInitConfigRepositoryImpl,
    internal val scriptRepository: RemoteJsScriptRepositoryImpl,
)
