/*
 * Assembles the concrete age assurance engine that the service uses as its library. It wires the
 * Play age signals provider, a remote configuration source keyed by player id and environment, a
 * remote geolocation source over the same `Networking`, optional analytics and a main-thread
 * helper.
 */
package com.beltatia.platform.services.ageassurance

import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.services.ageassurance.engine.AgeAssuranceAnalytics
import com.beltatia.platform.services.ageassurance.engine.AgeAssuranceEngine
import com.beltatia.platform.services.ageassurance.engine.LooperAgeAssuranceMainThread
import com.beltatia.platform.services.ageassurance.engine.PlayAgeSignalsProvider
import com.beltatia.platform.services.ageassurance.engine.RemoteAgeAssuranceConfigurationSource
import com.beltatia.platform.services.ageassurance.engine.RemoteAgeAssuranceGeolocationSource

/**
 * Builds the real age assurance engine from what the service already holds.
 */
internal class DefaultAgeAssuranceLibraryFactory(
    private val networking: Networking,
) : AgeAssuranceLibraryFactory {

    /**
     * Each call builds a fresh engine with new sources. With null analytics the engine gets no
     * analytics; otherwise its events pass through the adapter to `Analytics.sendEvent`.
     */
    override fun create(playerId: String, environment: String, analytics: Analytics?): AgeAssuranceLibrary =
        AgeAssuranceEngine(
            ageSignals = PlayAgeSignalsProvider,
            configuration = RemoteAgeAssuranceConfigurationSource(networking, playerId, environment),
            geolocation = RemoteAgeAssuranceGeolocationSource(networking),
            analytics = analytics?.let { AgeAssuranceAnalytics(PlatformAgeAssuranceAnalyticsAdapter(it)) },
            mainThread = LooperAgeAssuranceMainThread(),
        )
}
