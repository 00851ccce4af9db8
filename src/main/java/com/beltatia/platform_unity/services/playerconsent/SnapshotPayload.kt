/*
 * Turns an advertising consent snapshot into a Gson-serializable payload: the outcome becomes its
 * wire name through AdvertisingConsentWire, the error becomes an ErrorPayload, and the other
 * fields carry over unchanged.
 */
package com.beltatia.platform_unity.services.playerconsent

import com.google.gson.annotations.SerializedName
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot
import com.beltatia.platform.services.playerconsent.advertising.AdvertisingConsentWire

/**
 * The JSON keys come from the SerializedName annotations, so renaming a property leaves its key
 * unchanged.
 */
data class SnapshotPayload(
    @SerializedName("outcome") val outcome: String,
    @SerializedName("tcString") val tcString: String,
    @SerializedName("acString") val acString: String,
    // Null when it is unknown whether GDPR applies.
    @SerializedName("gdprApplies") val gdprApplies: Boolean?,
    @SerializedName("durationMs") val durationMs: Long,
    @SerializedName("trace") val trace: List<String>,
    @SerializedName("error") val error: ErrorPayload?
) {
    companion object {
        /**
         * A snapshot with no error gives a null error field, and the snapshot's durationMillis is
         * sent under the durationMs key.
         */
        fun from(snapshot: AdvertisingConsentSnapshot) = SnapshotPayload(
            outcome = AdvertisingConsentWire.outcomeName(snapshot.outcome),
            tcString = snapshot.tcString,
            acString = snapshot.acString,
            gdprApplies = snapshot.gdprApplies,
            durationMs = snapshot.durationMillis,
            trace = snapshot.trace,
            error = snapshot.error?.let { ErrorPayload(it.code, it.message) }
        )
    }
}
