package p.haeg.adnetworks

import org.json.JSONObject

/**
 * One of the SDK's configurations (RemoteConfig): values by key, read with a default; the settings
 * its JSON ("config_js") gives once one is stored. Written from its callers.
 */
class ConfigValues {
    private val values = HashMap<String, Any?>()

    @Volatile
    private var forceReload = false

    fun putLong(key: String, value: Long) = synchronized(values) { values[key] = value }

    fun putString(key: String, value: String?) = synchronized(values) { values[key] = value }

    fun getLong(key: String): Long = (optValue(key) as? Long) ?: 0L

    fun getString(key: String, default: String): String = settings().optString(key, null) ?: (optValue(key) as? String) ?: default

    fun optValue(key: String): Any? = synchronized(values) { values[key] }

    /** The settings' JSON object under the key; empty when there is none. */
    fun getJsonObject(key: String): JSONObject = settings().optJSONObject(key) ?: JSONObject()

    fun setForceReload(force: Boolean) {
        forceReload = force
    }

    fun isForceReload(): Boolean = forceReload

    fun hasCachedConfig(): Boolean = optValue("config_js") != null

    fun isConfigValid(): Boolean = runCatching { JSONObject(optValue("config_js") as String) }.isSuccess

    /** The "priorities" setting: an AdPriority name for each ad SDK's name. */
    fun getSdkPriorities(): Map<com.mibefen.sdk.engine.AdSdk, AdPriority> {
        val priorities = getJsonObject("priorities")
        return priorities.keys().asSequence().mapNotNull { name ->
            val adSdk = com.mibefen.sdk.engine.AdSdk.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
            val priority = AdPriority.values().firstOrNull { it.name.equals(priorities.optString(name), ignoreCase = true) }
            if (adSdk != null && priority != null) adSdk to priority else null
        }.toMap()
    }

    fun getDebugConfig(): JSONObject? = settings().optJSONObject("debug")

    fun isLtvEnabled(): Boolean = settings().optBoolean("ltv", false)

    /** The milliseconds after which the app's last foreground time counts as a past session. */
    fun ltvForegroundThreshold(): Long = settings().optLong("ltvThreshold", 1_800_000L)

    /** How many abnormal ads of one group are recorded within the cap window. */
    fun getAdCap(): Int = settings().optInt("adCap", 3)

    /** The milliseconds after which a capped group's count starts anew. */
    fun getCapWindow(): Long = settings().optLong("capWindow", 300_000L)

    /** Whether each ad's verification is published on its event bus (ON_AD_VERIFICATION_DONE). */
    fun isAdVerificationEventEnabled(): Boolean = settings().optBoolean("adVerificationEvent", false)

    /** Whether an ad's tag is read for its filter data (its AH_SDK_* variables). */
    fun isAdTagDataEnabled(): Boolean = settings().optBoolean("adTagData", false)

    /** The advertisers whose ads the publisher filters out ("filteredAdvertisers"). */
    fun getFilteredAdvertiserIds(): Set<String> =
        settings().optJSONArray("filteredAdvertisers")?.let { ids -> (0 until ids.length()).map { ids.optString(it) }.toSet() }.orEmpty()

    fun isAdVitalsEnabled(): Boolean = settings().optBoolean("vitals", false)

    /** Whether the user's reports of ads (AdReportHandler) are taken. */
    fun isReportingEnabled(): Boolean = settings().optBoolean("rbu", true)

    /** The share (0 to 1) of the user's reports that are taken. */
    val sampleRate: Double get() = settings().optDouble("rbuSampleRate", 1.0)

    /** The ad-quality experiment this install takes part in ("experiment": its "name" and "group"); none by default. */
    fun getExperimentName(): String? = settings().optJSONObject("experiment")?.optString("name", null)

    fun getExperimentGroup(): String? = settings().optJSONObject("experiment")?.optString("group", null)

    private fun settings(): JSONObject =
        (optValue("config_js") as? String)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
}
