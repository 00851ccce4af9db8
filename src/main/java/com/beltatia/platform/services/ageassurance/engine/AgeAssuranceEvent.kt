package com.beltatia.platform.services.ageassurance.engine

/** Names of the age-assurance analytics events. */
object AgeAssuranceEvent {
    /** Prefix shared by every event name. */
    const val PREFIX = "age-assurance:"

    /** Sent by [AgeAssuranceAnalytics.onRequested]. */
    const val REQUESTED = "AgeSignalsRequested"

    /** Sent by [AgeAssuranceAnalytics.onResult]. */
    const val RESULT = "AgeSignalsResolved"
}
