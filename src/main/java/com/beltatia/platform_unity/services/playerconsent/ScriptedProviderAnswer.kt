package com.beltatia.platform_unity.services.playerconsent

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.services.playerconsent.advertising.ScriptedAdvertisingConsentProvider

/** Reply to a scripted-provider command: whether it was handled, plus the provider's counters. */
data class ScriptedProviderAnswer(
    @SerializedName("handled") val handled: Boolean,
    @SerializedName("consentInfoRequestCount") val consentInfoRequestCount: Int,
    @SerializedName("formLoadCount") val formLoadCount: Int,
    @SerializedName("formShowCount") val formShowCount: Int,
    @SerializedName("privacyOptionsShowCount") val privacyOptionsShowCount: Int,
    @SerializedName("resetCount") val resetCount: Int
) {
    /**
     * Replies are built through these factories. `of` copies the provider's counters as they stand
     * at the call, so later provider activity never changes a reply already built. `unhandled`
     * reports zeros, not any provider's counts.
     */
    companion object {
        /** The given handled flag plus the provider's current counters. */
        fun of(handled: Boolean, provider: ScriptedAdvertisingConsentProvider): ScriptedProviderAnswer =
            ScriptedProviderAnswer(
                handled,
                provider.consentInfoRequestCount,
                provider.formLoadCount,
                provider.formShowCount,
                provider.privacyOptionsShowCount,
                provider.resetCount
            )

        /** A reply marked unhandled, with all counters zero. */
        fun unhandled(): ScriptedProviderAnswer = ScriptedProviderAnswer(false, 0, 0, 0, 0, 0)
    }
}
