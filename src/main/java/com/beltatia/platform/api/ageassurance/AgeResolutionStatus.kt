/*
 * Four resolution states exposed through AgeAssurance.resolutionStatus, with ordinals following
 * declaration order.
 */
package com.beltatia.platform.api.ageassurance

enum class AgeResolutionStatus { UNKNOWN, PENDING, RESOLVED, FAILED }
