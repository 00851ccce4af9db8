/*
 * Four verification states, reported by AgeAssurance and carried inside AgeSignals.
 */
package com.beltatia.platform.api.ageassurance

enum class AgeVerificationStatus { UNKNOWN, VERIFIED, SUPERVISED, DECLARED }
