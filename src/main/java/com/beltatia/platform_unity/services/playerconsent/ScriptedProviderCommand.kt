package com.beltatia.platform_unity.services.playerconsent

import com.google.gson.annotations.SerializedName

/** A scripted-provider command decoded from JSON; every field is optional. */
class ScriptedProviderCommand(
    @SerializedName("command") val command: String? = null,
    @SerializedName("requirement") val requirement: String? = null,
    @SerializedName("error") val error: ErrorPayload? = null,
    @SerializedName("tcString") val tcString: String? = null,
    @SerializedName("acString") val acString: String? = null,
    @SerializedName("gdprApplies") val gdprApplies: Boolean? = null,
    @SerializedName("purposeConsents") val purposeConsents: String? = null,
    @SerializedName("privacyOptionsRequired") val privacyOptionsRequired: Boolean? = null
)
