package io.adn.sdk.internal.ui.common.mraid

/**
 * Where a web-view event came from: an mraid: call of the creative, or a navigation to an
 * outside page or store.
 */
internal enum class MraidEventOrigin {
    MRAID,
    EXTERNAL_REDIRECTION,
}
