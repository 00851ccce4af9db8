package com.beltatia.ageassurance

/**
 * Event names emitted by [AgeAssuranceAnalytics].
 */
object AgeAssuranceEvent {
    /**
     * Sent with the "age-assurance:" prefix that AgeAssuranceAnalytics adds.
     */
    const val REQUESTED = "AgeSignalsRequested"
    const val RESULT = "AgeSignalsResolved"
}
