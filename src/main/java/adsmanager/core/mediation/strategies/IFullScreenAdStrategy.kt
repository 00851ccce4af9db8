/*
 * Contract for fullscreen show strategies: each names itself, turns an ad opportunity into a
 * StrategyDecision, and accepts configuration replacements.
 */
package adsmanager.core.mediation.strategies

import adsmanager.core.analytics.AdOpportunityParams
import adsmanager.core.configuration.WildAdsConfig

internal interface IFullScreenAdStrategy {
  val NAME: AdStrategy

  fun evaluateStrategy(adOpportunity: AdOpportunityParams): StrategyDecision

  /** Hands the strategy a new configuration. */
  fun onConfigurationChanged(newConfig: WildAdsConfig)
}
