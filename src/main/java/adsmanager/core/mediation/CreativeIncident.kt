/*
 * Describes one block: reason ids, its cause, whether a new ad should load, and optional creative,
 * network and bitmap details.
 */
package adsmanager.core.mediation

data class CreativeIncident(
    val reasonIds: List<Int>,
    val shouldLoadNewAd: Boolean,
    val cause: CreativeBlockCause,
    val creativeId: String? = null,
    val mibeFenNetworkName: String? = null,
    val bitmapBytes: Int? = null,
) {
    companion object {
        /**
         * Shared incident with no reason ids that asks for a fresh ad.
         */
        val BLOCKED_BEFORE_SHOW: CreativeIncident = CreativeIncident(
            reasonIds = emptyList(),
            shouldLoadNewAd = true,
            cause = CreativeBlockCause.BLOCKED,
        )
    }
}
