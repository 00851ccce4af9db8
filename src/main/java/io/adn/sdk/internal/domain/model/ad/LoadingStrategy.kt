package io.adn.sdk.internal.domain.model.ad

/**
 * Whether an HTML scene is only downloaded, or downloaded and preloaded in a web view.
 */
internal enum class LoadingStrategy {
    DownloadOnly,
    DownloadAndPreload,
}
