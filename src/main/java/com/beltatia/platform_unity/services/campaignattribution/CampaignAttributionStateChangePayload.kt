/*
 * Reports a campaign attribution state as Gson fields: resolved flag, held and served
 * attributions, a stored string, an error and a signature, plus a revision and a changed flag.
 */
package com.beltatia.platform_unity.services.campaignattribution

import com.google.gson.annotations.SerializedName
import com.beltatia.platform_unity.utilities.bridging.BridgeError

/**
 * Only the two attributions, the stored string, the forwarded signature and the error may be null;
 * the three flags and the revision are declared non-null.
 */
data class CampaignAttributionStateChangePayload(
    @SerializedName("isResolved") val isResolved: Boolean,
    @SerializedName("heldAttribution") val heldAttribution: CampaignAttributionPayload?,
    @SerializedName("servedAttribution") val servedAttribution: CampaignAttributionPayload?,
    @SerializedName("storedAttribution") val storedAttribution: String?,
    @SerializedName("pollGaveUpReported") val pollGaveUpReported: Boolean,
    @SerializedName("callbackForwardedSignature") val callbackForwardedSignature: String?,
    @SerializedName("attributionError") val attributionError: BridgeError?,
    @SerializedName("revision") val revision: Long,
    @SerializedName("changed") val changed: Boolean
)
