package adsmanager.core.adquality

import adsmanager.core.configuration.AdQualityConfig

/**
 * Receives adqualitykit events after string conversion, plus configuration and identity updates
 * from the wrapper.
 */
internal interface IAdQualityReporter {
    /** Applies the ad quality configuration. */
    fun onConfigurationChanged(config: AdQualityConfig)

    /** Reports an event whose parameters have already been converted to strings. */
    fun report(
        eventName: String,
        parameters: Map<String, String>,
    )

    /** Sets the project id and environment used for reporting. */
    fun setIdentity(
        projectId: String,
        environment: String,
    )
}
