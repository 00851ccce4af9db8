package p.haeg.adnetworks

import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat

/**
 * The engine's rules, loaded from the publisher's configuration (which the ads backend hands to the
 * ads manager): in debug mode, the domains whose ads are blocked. Written from its callers.
 */
class ConfigManager private constructor() {
    @Volatile
    private var blockDomains: Set<String> = emptySet()

    private val readyTasks = mutableListOf<Runnable>()
    private var loaded = false

    @Volatile
    private var urlExclusions: Set<String> = emptySet()

    /** Takes the rules of a configuration; outside debug mode it blocks no domain. */
    fun load(configuration: AHSdkConfiguration) {
        val debug = configuration.debug?.takeIf { it.isDebug }
        blockDomains = debug?.blockDomains.orEmpty()
            .map { it.trim().trimEnd('.').lowercase() }
            .filter { it.isNotEmpty() }
            .toSet()
        RemoteConfig.cache.putLong("bdTs", System.currentTimeMillis())
        val waiting = synchronized(readyTasks) { loaded = true; readyTasks.toList().also { readyTasks.clear() } }
        waiting.forEach { it.run() }
    }

    /** Runs the task once rules are loaded: now if they are. */
    fun onReady(task: Runnable) {
        val now = synchronized(readyTasks) { loaded.also { if (!it) readyTasks.add(task) } }
        if (now) task.run()
    }

    fun getBlockDomains(): Set<String> = blockDomains

    /** The version of the network's SDK whose ads the SDK watches; null for a network it has not seen. */
    fun getAdapterVersion(adSdk: AdSdk): String? = MibeFen.adapters[adSdk]?.sdkVersion

    /** A network's settings for a format: their defaults, as no source of the SDK's settings is named. */
    fun getConfig(adSdk: AdSdk, adFormat: AdFormat): Any? = when {
        adSdk == AdSdk.UNITY && adFormat == AdFormat.INTERSTITIAL -> InterstitialConfig()
        adSdk == AdSdk.APPLOVIN && adFormat == AdFormat.REWARDED -> RewardedAdConfig2()
        else -> null
    }

    /** URLs the engine never evaluates. */
    fun getUrlExclusions(): Set<String> = urlExclusions

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
