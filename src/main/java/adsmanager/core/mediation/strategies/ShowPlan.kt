package adsmanager.core.mediation.strategies

import adsmanager.core.mediation.IWildFullScreenAd

/**
 * What a strategy asks to show: a single ad, or a back-to-back chain of ads.
 */
sealed interface ShowPlan {
  val ads: List<IWildFullScreenAd>

  /**
   * A single ad is a one-element ads list.
   */
  data class Single(val ad: IWildFullScreenAd) : ShowPlan {
    override val ads: List<IWildFullScreenAd> get() = listOf(ad)
  }

  /**
   * Timing values apply to the whole chain.
   */
  data class Chain(
    override val ads: List<IWildFullScreenAd>,
    val secondsToSkip: Int,
    val forceCloseDelaySeconds: Int,
  ) : ShowPlan
}
