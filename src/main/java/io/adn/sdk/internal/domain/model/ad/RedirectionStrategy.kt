package io.adn.sdk.internal.domain.model.ad

/**
 * Which redirections a creative may make: all, only those that follow a click, or none.
 */
internal enum class RedirectionStrategy {
    KeepAll,
    OnlyClick,
    DisableAll,
}
