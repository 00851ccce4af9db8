package com.beltatia.platform.services.ageassurance.engine

import com.beltatia.platform.api.Outcome

/**
 * Source of the age-assurance configuration: a cached value, a remote fetch, and the
 * player id used by it.
 */
interface AgeAssuranceConfigurationSource {
    /** The most recently cached configuration, or null before any fetch succeeds. */
    fun getCached(): AgeAssuranceConfiguration?

    /** Sets the player id used when fetching. */
    fun setPlayerId(playerId: String)

    /** Fetches the remote configuration and calls [completion] with the result when finished. */
    fun fetch(completion: (Outcome<AgeAssuranceConfiguration, AgeAssuranceConfigurationException>) -> Unit)
}
