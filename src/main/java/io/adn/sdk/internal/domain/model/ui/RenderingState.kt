package io.adn.sdk.internal.domain.model.ui

import io.adn.sdk.internal.domain.error.AdException

/** Model for UI rendering state of ad creatives */
sealed interface RenderingState {

  /** Ad is loading to UI */
  data object Progress : RenderingState

  /** Ad has successfully rendered in UI */
  data object Success : RenderingState

  /**
   * Ad has failed to load to UI
   *
   * @property exception Error encountered during render
   */
  data class Failure(val exception: AdException) : RenderingState
}
