package adsmanager.core.mediation.aps

/**
 * Result of a bid request from Amazon Publisher Services.
 *
 * @property slotUuid The slot UUID used for the bid request
 * @property format The ad format of the bid request
 * @property isSuccess True if the bid request was successful
 * @property response The bid response, if any
 * @property error The error that occurred, if any
 * @property errorDescription A human-readable description of the error, if the bid failed.
 * @property displayCustomParams Custom query parameters for display ad requests
 */
data class ApsBid(
    val slotUuid: String,
    val format: ApsFormat,
    val isSuccess: Boolean,
    val response: Any? = null,
    val error: Any? = null,
    val errorDescription: String? = null,
    val displayCustomParams: Map<String, List<String>> = emptyMap(),
    val videoCustomParams: Map<String, String> = emptyMap(),
    /**
     * Amazon price point for this bid, or null when none is available.
     */
    val pricePoint: String? = null,
    /**
     * Mediation hint parameters reported for this bid. Empty when none were reported.
     */
    val mediationHints: Map<String, String> = emptyMap(),
    /**
     * Amazon's per-slot bid summary string, or null when none is available.
     */
    val amznSlots: String? = null,
)
