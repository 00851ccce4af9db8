package com.beltatia.platform.services.ageassurance

import com.beltatia.platform.api.analytics.Analytics

/**
 * Builds the age assurance library from what the service already holds.
 *
 * [environment] is lowercased before it reaches the library.
 */
public fun interface AgeAssuranceLibraryFactory {

    /**
     * Called under the service's lock; a throw here fails initialize with LIBRARY_UNAVAILABLE.
     */
    public fun create(playerId: String, environment: String, analytics: Analytics?): AgeAssuranceLibrary
}
