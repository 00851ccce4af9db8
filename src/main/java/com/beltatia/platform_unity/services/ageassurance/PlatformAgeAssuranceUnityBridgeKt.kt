/*
 * Converts the platform's age resolution and verification statuses into the integer codes the
 * Unity bridge sends, with UNKNOWN mapped to -1 in both.
 */
@file:JvmName("PlatformAgeAssuranceUnityBridgeKt")

package com.beltatia.platform_unity.services.ageassurance

import com.beltatia.platform.api.ageassurance.AgeResolutionStatus
import com.beltatia.platform.api.ageassurance.AgeVerificationStatus

private const val UNRESOLVED = -1

internal fun wireValue(status: AgeResolutionStatus): Int = when (status) {
    AgeResolutionStatus.UNKNOWN -> UNRESOLVED
    AgeResolutionStatus.PENDING -> 0
    AgeResolutionStatus.RESOLVED -> 1
    AgeResolutionStatus.FAILED -> 2
}

/**
 * Shared by readVerificationStatus and AgeSignalsPayload.from, so both report the same codes.
 */
internal fun wireValue(status: AgeVerificationStatus): Int = when (status) {
    AgeVerificationStatus.UNKNOWN -> UNRESOLVED
    AgeVerificationStatus.VERIFIED -> 0
    AgeVerificationStatus.SUPERVISED -> 1
    AgeVerificationStatus.DECLARED -> 2
}
