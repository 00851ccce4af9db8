package io.adn.sdk.internal.domain.model.ad

/**
 * Life of one ad handler: None -> Loading -> LoadSuccess/LoadFailure -> Showing -> Destroyed.
 */
internal enum class AdState {
    None,
    Loading,
    LoadSuccess,
    LoadFailure,
    Showing,
    Destroyed,
}
