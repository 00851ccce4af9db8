/*
 * Filled by verificationStatusOf, which maps unmatched Play codes to UNKNOWN.
 */
package com.beltatia.platform.services.ageassurance.engine

/** Normalized verification status. */
enum class AgeAssuranceVerificationStatus(val value: Int) {
    UNKNOWN(-1),
    VERIFIED(0),
    SUPERVISED(1),
    DECLARED(2),
}
