package com.beltatia.platform.services.playerconsent.advertising

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.playerconsent.AdvertisingConsentError
import com.beltatia.platform.api.playerconsent.AdvertisingConsentOutcome
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentError as AdvertisingConsentProviderError
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentOutcome as AdvertisingConsentProviderOutcome
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProviderErrorCode
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentSnapshot as AdvertisingConsentProviderSnapshot
import com.beltatia.platform.services.playerconsent.PlayerConsentLog

/** Converts the consent provider's models to the platform model. */
@PlatformBindingApi
object AdvertisingConsentWire {

    /**
     * Maps a provider outcome to the platform outcome; `AlreadyInProgress` counts as an error.
     */
    private fun outcomeOf(outcome: AdvertisingConsentProviderOutcome): AdvertisingConsentOutcome = when (outcome) {
        AdvertisingConsentProviderOutcome.Unknown -> AdvertisingConsentOutcome.UNKNOWN
        AdvertisingConsentProviderOutcome.Granted -> AdvertisingConsentOutcome.GRANTED
        AdvertisingConsentProviderOutcome.Denied -> AdvertisingConsentOutcome.DENIED
        AdvertisingConsentProviderOutcome.NotApplicable -> AdvertisingConsentOutcome.NOT_APPLICABLE
        AdvertisingConsentProviderOutcome.Error -> AdvertisingConsentOutcome.ERROR
        AdvertisingConsentProviderOutcome.Unavailable -> AdvertisingConsentOutcome.UNAVAILABLE
        // The platform has no in-progress outcome. Analytics therefore reports "Error" here, the
        // same as a provider Error.
        AdvertisingConsentProviderOutcome.AlreadyInProgress -> AdvertisingConsentOutcome.ERROR
    }

    /**
     * The outcome's name as reported to analytics.
     */
    fun outcomeName(outcome: AdvertisingConsentOutcome): String = when (outcome) {
        // These are fixed strings, not enum names, so renaming an enum constant does not change
        // the reported value.
        AdvertisingConsentOutcome.UNKNOWN -> "Unknown"
        AdvertisingConsentOutcome.GRANTED -> "Granted"
        AdvertisingConsentOutcome.DENIED -> "Denied"
        AdvertisingConsentOutcome.NOT_APPLICABLE -> "NotApplicable"
        AdvertisingConsentOutcome.UNAVAILABLE -> "Unavailable"
        AdvertisingConsentOutcome.ERROR -> "Error"
    }

    /** Maps a provider error to the platform model. */
    internal fun errorOf(error: AdvertisingConsentProviderError): AdvertisingConsentError = AdvertisingConsentError(
        code = error.code,
        message = error.message
    )

    /**
     * Maps a provider snapshot to the platform model.
     */
    internal fun snapshotOf(snapshot: AdvertisingConsentProviderSnapshot): AdvertisingConsentSnapshot =
        AdvertisingConsentSnapshot(
            tcString = snapshot.tcString,
            acString = snapshot.acString,
            gdprApplies = snapshot.gdprApplies,
            outcome = outcomeOf(snapshot.outcome),
            durationMillis = snapshot.durationMs,
            trace = snapshot.trace,
            error = snapshot.error?.let { errorOf(it) }
        )

    /**
     * Names the show-side errors that may be retried.
     *
     * Parses a comma-separated name list, skipping empty and unknown names; a blank list falls
     * back to [AdvertisingConsentProviderErrorCode.InvalidOperation].
     */
    internal fun retryableShowErrors(names: Collection<String>): Set<AdvertisingConsentProviderErrorCode> {
        // Joining and then re-splitting lets one element carry several names: ["A,B", " C"] yields
        // A, B and C.
        val codes = names.joinToString(",")
        // Only an empty collection or whitespace falls back to the default. An input such as [","]
        // is not blank and yields an empty set.
        if (codes.isBlank()) {
            // Default when no names are given.
            return setOf(AdvertisingConsentProviderErrorCode.InvalidOperation)
        }
        // Matching is exact and case-sensitive against the enum name after trimming, and toSet()
        // collapses duplicates.
        return codes.split(',')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .mapNotNull { name ->
                // Unknown names are logged and skipped.
                AdvertisingConsentProviderErrorCode.entries.firstOrNull { it.name == name }
                    ?: null.also {
                        // Logged once for each occurrence, so a repeated unknown name is logged
                        // each time.
                        PlayerConsentLog.w("Unknown retryable error name \"$name\"; ignored")
                    }
            }
            .toSet()
    }
}
