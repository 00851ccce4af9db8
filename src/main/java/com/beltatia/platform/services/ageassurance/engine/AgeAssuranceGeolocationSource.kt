package com.beltatia.platform.services.ageassurance.engine

import com.beltatia.platform.api.Outcome

/**
 * Source of the geolocation used by the Age Assurance engine, supplied by the host app.
 */
interface AgeAssuranceGeolocationSource {
    /** Delivers the current geolocation to [completion], or null if it cannot be determined. */
    fun fetch(completion: (Outcome<AgeAssuranceGeolocation, AgeAssuranceGeolocationException>) -> Unit)

    /** Returns a previously fetched geolocation if available, without triggering a fetch. */
    fun getCached(): AgeAssuranceGeolocation?
}
