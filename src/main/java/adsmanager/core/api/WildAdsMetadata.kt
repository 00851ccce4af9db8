/*
 * Holds player metadata plus arbitrary typed custom values and flattens both into a
 * string-to-string map. The fixed player fields are plain properties, while custom values sit in
 * one concurrent map shared by all types, so each typed setter replaces whatever value of any type
 * was stored under that key. toDictionary writes the fixed fields first and the custom values
 * after, so a custom key such as "paying_user" overrides the fixed entry.
 */
package adsmanager.core.api

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * Métadonnées du joueur et valeurs personnalisées typées,
 * exportables sous forme de dictionnaire de chaînes.
 */
class WildAdsMetadata : IWildAdsMetadata {

    // MARK: - IAP Data

    override var payingUser: Boolean = false
        set(value) {
            // The old value is compared before assigning, so the callback runs only on a real
            // transition; setting true twice invokes it once.
            val changed = field != value
            field = value
            if (changed) onPayingUserChanged?.invoke()
        }

    override var iapTotalSpendUSDCents: Int = 0

    // MARK: - Player Info

    override var playerFunnelStep: String? = null
    override var playerCreationDate: Date? = null
    override var segmentName: String? = null
    override var playerSegment: Map<String, String> = emptyMap()

    /** Callback invoqué lorsque [payingUser] change de valeur. */
    internal var onPayingUserChanged: (() -> Unit)? = null

    // MARK: - Typed Storage

    /** Stockage interne des valeurs typées personnalisées. */
    private val customValues = ConcurrentHashMap<String, Any>()

    /**
     * SimpleDateFormat keeps mutable state, so toDictionary wraps each use in a synchronized block
     * on this instance; lazy builds it only when a date is first formatted.
     */
    private val iso8601Formatter: SimpleDateFormat by lazy {
        // The 'Z' is a literal suffix, and it is accurate only because the time zone below is UTC.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    // MARK: - Setters Typés

    override fun setBool(value: Boolean, key: String) {
        customValues[key] = value
    }

    override fun setDate(value: Date, key: String) {
        customValues[key] = value
    }

    override fun setDouble(value: Double, key: String) {
        customValues[key] = value
    }

    override fun setInt(value: Int, key: String) {
        customValues[key] = value
    }

    override fun set(value: String, key: String) {
        customValues[key] = value
    }

    override fun removeValue(key: String) {
        customValues.remove(key)
    }

    override fun removeAll() {
        customValues.clear()
    }

    // MARK: - Getters Typés

    override fun bool(key: String): Boolean = (customValues[key] as? Boolean) ?: false
    /**
     * A missing key or a value stored under another type yields the default: integer on a key set
     * through setDouble returns 0 rather than a converted number.
     */
    override fun date(key: String): Date? = customValues[key] as? Date
    override fun double(key: String): Double = (customValues[key] as? Double) ?: 0.0
    override fun integer(key: String): Int = (customValues[key] as? Int) ?: 0
    override fun string(key: String): String? = customValues[key] as? String

    // MARK: - Dictionary

    override fun toDictionary(): Map<String, String> {
        val dict = mutableMapOf<String, String>()
        dict["paying_user"] = if (payingUser) "true" else "false"
        dict["iap_total_spend_usd_cents"] = iapTotalSpendUSDCents.toString()

        playerFunnelStep?.let { dict["player_funnel_step"] = it }
        playerCreationDate?.let { dict["player_creation_date"] = synchronized(iso8601Formatter) { iso8601Formatter.format(it) } }
        segmentName?.let { dict["segment_name"] = it }

        // Iteration over a ConcurrentHashMap is weakly consistent, so values changed during export
        // may or may not appear.
        for ((key, value) in customValues) {
            // Doubles use Kotlin's toString, so 2.0 becomes "2.0" and 1e7 becomes "1.0E7".
            dict[key] = when (value) {
                is String -> value
                is Int -> value.toString()
                is Double -> value.toString()
                is Boolean -> if (value) "true" else "false"
                is Date -> synchronized(iso8601Formatter) { iso8601Formatter.format(value) }
                else -> value.toString()
            }
        }
        return dict
    }
}
