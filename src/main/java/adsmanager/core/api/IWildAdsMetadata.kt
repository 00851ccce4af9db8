package adsmanager.core.api

import java.util.Date

/**
 * ## WildAds Metadata Module (internal)
 *
 * Storage for player metadata and segmentation.
 */
interface IWildAdsMetadata {
    /**
     * Setters take the value first, then the key.
     */
    fun set(value: String, key: String)
    fun string(key: String): String?

    fun setInt(value: Int, key: String)
    /**
     * Unlike string and date, numeric and boolean getters cannot return null for a missing key.
     */
    fun integer(key: String): Int

    fun setDouble(value: Double, key: String)
    fun double(key: String): Double

    fun setBool(value: Boolean, key: String)
    fun bool(key: String): Boolean

    fun setDate(value: Date, key: String)
    fun date(key: String): Date?

    fun removeValue(key: String)

    fun removeAll()
    /**
     * All values are flattened to strings here.
     */
    fun toDictionary(): Map<String, String>

    /** Player segmentation properties. */
    var playerSegment: Map<String, String>

    /** Segment name of the player. */
    var segmentName: String?

    /** Player creation/install date */
    var playerCreationDate: Date?

    /** Player funnel step */
    var playerFunnelStep: String?

    /** Whether the player is a paying user. */
    var payingUser: Boolean

    /** Total IAP spend in cents (USD). */
    var iapTotalSpendUSDCents: Int
}
