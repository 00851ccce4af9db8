/*
 * Picks the ad configuration the SDK starts with and keeps it current afterwards.
 * resolveInitialConfig uses an override if one is given. Otherwise it uses a retried remote fetch,
 * falling back to the disk cache, or on a first session with a timeout to a default config; with
 * no cache it keeps retrying remotely until success or a not-found or decoding error. While the
 * source is the disk cache or the default, a backoff loop calls maybeRecover. maybeRecover and the
 * foreground, player-change and params-change refreshes fetch and hand the result to
 * onConfigRecovered under publishLock. currentSource, lastFetchAt and the atomic flags are shared
 * between the caller's init path and coroutines launched on asyncScope.
 */
package adsmanager.core.configuration

import adsmanager.core.analytics.IAnalyticsReporter
import adsmanager.core.analytics.SdkInitFailureReason
import adsmanager.core.api.IWildAdsMetadata
import adsmanager.core.api.LogLevel
import adsmanager.core.internal.ReliableExecutor
import adsmanager.core.utils.WildLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * maxConfigFetchRetries is passed to ReliableExecutor for the first fetch. It is also reported as
 * the attempt count when that fetch ends in a not-found or decoding error.
 */
internal class AdsConfigController(
    private val configurationManager: IConfigurationManager,
    private val adsAnalytics: IAnalyticsReporter,
    private val asyncScope: CoroutineScope,
    private val maxConfigFetchRetries: Int = 3
) {
    /**
     * Failed is produced only by terminalFailure, so it always means a not-found or decoding root
     * cause; every other outcome resolves to some config.
     */
    sealed class InitResolution {
        data class Resolved(val config: WildAdsConfig) : InitResolution()
        data class Failed(
            val reason: SdkInitFailureReason,
            val errorMessage: String,
            val attempts: Int
        ) : InitResolution()
    }

    /**
     * Runs on an asyncScope coroutine while publishLock is held, for each config published by
     * recovery or refresh; the config returned by resolveInitialConfig does not go through it.
     */
    var onConfigRecovered: ((WildAdsConfig) -> Unit)? = null

    /**
     * DISK_CACHE and DEFAULT mean a remote config is still awaited; that state keeps the recovery
     * loop running and lets maybeRecover fetch.
     */
    @Volatile
    var currentSource: ConfigSource = ConfigSource.REMOTE
        private set

    /**
     * Set by resolveInitialConfig and updatePlayerId, and sent with every configFetch analytics
     * event.
     */
    @Volatile
    var playerId: String = ""
        private set

    /**
     * Replaced as a whole map under configParamsLock, so readers see either the old or the new
     * map.
     */
    @Volatile
    private var configParams: Map<String, String> = emptyMap()
    private val configParamsLock = Any()

    /**
     * isRecovering allows one recovery fetch at a time, and isRefreshing one refresh fetch at a
     * time. pendingRefresh holds only the latest trigger that arrived during a refresh.
     * recoveryLoopStarted lets startRecoveryLoop launch its loop once.
     */
    private val isRecovering = AtomicBoolean(false)
    private val isRefreshing = AtomicBoolean(false)
    private val pendingRefresh = AtomicReference<ConfigFetchTrigger?>(null)
    private val recoveryLoopStarted = AtomicBoolean(false)
    private val publishLock = Any()

    @Volatile
    private var refreshConfig: ConfigRefreshConfig = ConfigRefreshConfig()

    /**
     * Zero means no fetch has resolved yet. It stays zero after a first session that timed out to
     * the default config, until a recovery or refresh succeeds.
     */
    @Volatile
    private var lastFetchAt: Long = 0L

    // Set when the session's initialization is refused: no fetch runs after it.
    @Volatile
    private var fetchingStopped = false

    /**
     * Takes effect on the next maybeRefreshOnForeground call; nothing is fetched here.
     */
    fun applyRefreshConfig(config: ConfigRefreshConfig) {
        refreshConfig = config
    }

    /**
     * Blocks later refresh and maybeRecover calls, but does not cancel a fetch already running or
     * the init resolution.
     */
    fun stopFetching() {
        fetchingStopped = true
    }

    /** Refreshes when the app comes to the foreground, at most once per minIntervalMs. */
    fun maybeRefreshOnForeground() {
        // Read into a local once, so both checks below use the same settings.
        val config = refreshConfig
        if (!config.refreshOnForeground || lastFetchAt == 0L) return
        // With minIntervalMs of 60000, a fetch 45 s ago skips the refresh, and one 61 s ago
        // triggers it.
        if (System.currentTimeMillis() - lastFetchAt < config.minIntervalMs) return
        refresh(ConfigFetchTrigger.FOREGROUND)
    }

    /**
     * Only the disk cache counts here, while awaitingRemote also counts the default config.
     */
    val isDegraded: Boolean
        get() = currentSource == ConfigSource.DISK_CACHE

    private fun awaitingRemote(): Boolean =
        currentSource == ConfigSource.DISK_CACHE || currentSource == ConfigSource.DEFAULT

    /** How long ago the configuration in use was fetched, or null before the first fetch. */
    val configAgeMs: Long?
        get() = lastFetchAt.takeIf { it != 0L }?.let { System.currentTimeMillis() - it }

    /**
     * Only records the id; refreshForPlayerChange is what fetches for it.
     */
    fun updatePlayerId(playerId: String) {
        this.playerId = playerId
        configurationManager.updatePlayerId(playerId)
    }

    suspend fun initialize(
        projectId: String,
        environment: String,
        playerId: String
    ) {
        configurationManager.initialize(
            projectId = projectId,
            environment = environment,
            playerId = playerId
        )
    }

    fun setMetadata(metadata: IWildAdsMetadata) {
        configurationManager.setMetadata(metadata)
    }

    /**
     * Keys outside ConfigParams.ALLOWED_KEYS are dropped; allowed keys overwrite existing values.
     * For example, existing {a=1} with input {a=1, x=2} and x not allowed logs x, merges to {a=1}
     * and returns false. Returns false when nothing allowed remains or nothing changed, and never
     * refreshes by itself.
     */
    fun setConfigParams(params: Map<String, String>): Boolean {
        val filtered = params.filterKeys { it in ConfigParams.ALLOWED_KEYS }
        val ignored = params.keys - filtered.keys
        if (ignored.isNotEmpty()) {
            WildLogger.log("[Config] ignoring unsupported params keys=$ignored", LogLevel.WARNING)
        }
        if (filtered.isEmpty()) return false

        val merged: Map<String, String>
        val changed: Boolean
        synchronized(configParamsLock) {
            merged = configParams + filtered
            changed = merged != configParams
            configParams = merged
            // Called inside the lock, even when nothing changed, so the manager receives maps in
            // the same order configParams takes them.
            configurationManager.setConfigParams(merged)
        }
        if (changed) WildLogger.log("[Config] params changed keys=${merged.keys}", LogLevel.INFO)
        return changed
    }

    /**
     * Keys that are not present leave the map equal, so the call returns false.
     */
    fun removeConfigParams(keys: Set<String>): Boolean {
        if (keys.isEmpty()) return false
        val merged: Map<String, String>
        val changed: Boolean
        synchronized(configParamsLock) {
            merged = configParams - keys
            changed = merged != configParams
            configParams = merged
            configurationManager.setConfigParams(merged)
        }
        if (changed) {
            WildLogger.log("[Config] params removed keys=$keys remaining=${merged.keys}", LogLevel.INFO)
        }
        return changed
    }

    /**
     * A bare fetch: no analytics event, no change to currentSource or lastFetchAt.
     */
    suspend fun fetchFreshConfig(): WildAdsConfig =
        configurationManager.fetchConfig(WildAdsConfig::class.java)

    /**
     * onAttemptFailure gets each failed attempt with a zero-based counter that continues from the
     * retried fetch into the 30 s retries.
     */
    suspend fun resolveInitialConfig(
        playerId: String,
        overrideConfig: WildAdsConfig?,
        defaultConfig: WildAdsConfig? = null,
        timeoutMs: Long = 0L,
        onAttemptFailure: (Throwable, Int) -> Unit
    ): InitResolution {
        // First session (nothing cached): the fetch gets timeoutMs, then the default config is used.
        if (overrideConfig == null && defaultConfig != null && timeoutMs > 0 &&
            configurationManager.getCachedConfig(WildAdsConfig::class.java) == null
        ) {
            // The inner call has no default and no timeout, so it takes the normal path below. The
            // timeout cancels it, its 30 s retries included. A Failed result that arrives within
            // timeoutMs is returned as is.
            withTimeoutOrNull(timeoutMs) {
                resolveInitialConfig(playerId, null, null, 0L, onAttemptFailure)
            }?.let { return it }
            WildLogger.log("[Config] first session config timed out; using the default config", LogLevel.WARNING)
            // With timeoutMs of 3000 and a fetch that would take 5 s, the default config is
            // returned and the event below reports fetchDuration 3000.
            currentSource = ConfigSource.DEFAULT
            // The init fetch is reported with its source, which the init success event carries.
            adsAnalytics.configFetch(
                mediation = defaultConfig.mediation.toString(),
                playerId = playerId,
                configSource = ConfigSource.DEFAULT.value,
                trigger = ConfigFetchTrigger.INIT.value,
                fetchDuration = timeoutMs,
                success = false,
            )
            this.playerId = playerId
            // Recovery keeps trying for the remote config while the default config is in use.
            startRecoveryLoop()
            return InitResolution.Resolved(defaultConfig)
        }
        this.playerId = playerId

        var resolvedConfig: WildAdsConfig? = overrideConfig
        // An override counts as REMOTE: no fetch is made and no recovery loop starts.
        var resolvedSource = if (overrideConfig != null) ConfigSource.REMOTE else ConfigSource.REMOTE
        var currentAttempt = 0
        var resolutionErrorCode: String? = null
        var resolutionErrorMessage: String? = null
        val resolutionStartedAt = System.currentTimeMillis()

        if (overrideConfig == null) {
            try {
                // The handler reports each failure and increments the shared counter. It returns
                // true only when the error is a ConfigError.
                resolvedConfig = ReliableExecutor.execute(
                    component = "Config",
                    maxRetries = maxConfigFetchRetries,
                    maxDelay = 20000L,
                    block = {
                        configurationManager.fetchConfig(WildAdsConfig::class.java)
                    },
                ) { error, _ ->
                    onAttemptFailure(error, currentAttempt)
                    currentAttempt++
                    error is ConfigError
                }
                resolvedSource = ConfigSource.REMOTE
            } catch (e: Exception) {
                // The code and message are kept so that a cache fallback is reported with the
                // error that caused it.
                resolutionErrorCode = configErrorCode(e)
                resolutionErrorMessage = e.message
                resolvedConfig = configurationManager.getCachedConfig(WildAdsConfig::class.java)
                if (resolvedConfig != null) {
                    resolvedSource = ConfigSource.DISK_CACHE
                } else {
                    // Not-found and decoding errors end the init with no further retries when no
                    // cache exists.
                    terminalFailure(e, maxConfigFetchRetries)?.let { return it }

                    // retryRemoteUntilResolved returns only Resolved or Failed, so the loop ends
                    // on its first result; on success the error fields are cleared so the event
                    // reports a clean fetch.
                    while (true) {
                        when (val retry = retryRemoteUntilResolved(currentAttempt, onAttemptFailure)) {
                            is InitResolution.Resolved -> {
                                resolvedSource = ConfigSource.REMOTE
                                resolvedConfig = retry.config
                                resolutionErrorCode = null
                                resolutionErrorMessage = null
                                break
                            }
                            is InitResolution.Failed -> return retry
                        }
                    }
                }
            }
        }

        // Non-null here: override, fetched, cached or retried; every other branch has returned.
        val resolvedConfigNonDegraded = resolvedConfig!!
        // Covers every attempt, including retry backoff and the 30 s waits.
        val resolutionDurationMs = System.currentTimeMillis() - resolutionStartedAt
        // currentSource must be set before startRecoveryLoop, since the loop exits at once unless
        // the source is DISK_CACHE or DEFAULT.
        currentSource = resolvedSource
        // Set for override and cache results too, which starts the foreground interval from init.
        lastFetchAt = System.currentTimeMillis()

        adsAnalytics.configFetch(
            mediation = resolvedConfigNonDegraded.mediation.toString(),
            playerId = playerId,
            configSource = resolvedSource.value,
            trigger = ConfigFetchTrigger.INIT.value,
            fetchDuration = resolutionDurationMs,
            success = resolvedSource == ConfigSource.REMOTE,
            errorCode = resolutionErrorCode,
            errorDescription = resolutionErrorMessage
        )

        // Only the cache fallback starts recovery here; the default-config path starts it itself
        // above.
        if (resolvedSource == ConfigSource.DISK_CACHE) {
            startRecoveryLoop()
        }
        return InitResolution.Resolved(resolvedConfigNonDegraded)
    }

    /**
     * Waits 30 s before each attempt and has no attempt limit; only a not-found or decoding error
     * stops it. Starting at 3, a failure is reported as attempt 3 and a terminal one yields
     * attempts 4.
     */
    private suspend fun retryRemoteUntilResolved(
        startingAttempt: Int,
        onAttemptFailure: (Throwable, Int) -> Unit
    ): InitResolution {
        var attempt = startingAttempt
        while (true) {
            delay(30_000L)
            try {
                val config =
                    configurationManager.fetchConfig(WildAdsConfig::class.java)
                return InitResolution.Resolved(config)
            } catch (e: Exception) {
                onAttemptFailure(e, attempt)
                attempt++
                terminalFailure(e, attempt)?.let { return it }

                WildLogger.log(
                    "[Config] init fetch retry failed; still retrying reason=${e.message}",
                    LogLevel.WARNING
                )
            }
        }
    }

    fun maybeRecover() {
        // Returns at once unless a remote config is awaited; the compareAndSet lets only one
        // recovery fetch be in flight.
        if (!awaitingRemote() || fetchingStopped) return
        if (!isRecovering.compareAndSet(false, true)) return
        asyncScope.launch {
            try {
                val startedAt = System.currentTimeMillis()
                try {
                    val fresh =
                        configurationManager.fetchConfig(WildAdsConfig::class.java)
                    // Updated even when the result is not published below.
                    lastFetchAt = System.currentTimeMillis()
                    adsAnalytics.configFetch(
                        mediation = fresh.mediation.toString(),
                        playerId = playerId,
                        configSource = ConfigSource.REMOTE.value,
                        trigger = ConfigFetchTrigger.RECOVERY.value,
                        fetchDuration = System.currentTimeMillis() - startedAt,
                        success = true
                    )
                    // Recovery and refresh both publish under publishLock, so source switches and
                    // onConfigRecovered calls never interleave. The callback runs while the lock
                    // is held. A recovery that ends after another fetch has published REMOTE is
                    // not published, so it cannot overwrite that newer config.
                    synchronized(publishLock) {
                        // Checked again under the lock, since a refresh may have published REMOTE
                        // during the fetch.
                        if (awaitingRemote()) {
                            currentSource = ConfigSource.REMOTE
                            onConfigRecovered?.invoke(fresh)
                        }
                    }
                } catch (e: Exception) {
                    // On failure currentSource is unchanged, so the loop tries again at its next
                    // interval.
                    WildLogger.log(
                        "[Config] recovery attempt failed; staying on the disk cache reason=${e.message}",
                        LogLevel.WARNING
                    )
                }
            } finally {
                isRecovering.set(false)
            }
        }
    }

    fun startRecoveryLoop() {
        // One loop per controller; later calls return at once.
        if (!recoveryLoopStarted.compareAndSet(false, true)) return
        asyncScope.launch {
            // Back off from 30s, doubling up to 5 minutes, while on the disk cache or the default config.
            var interval = 30_000L
            // Checked before waiting, since the source may have become REMOTE before this
            // coroutine ran.
            if (!awaitingRemote()) return@launch
            delay(interval)
            while (awaitingRemote()) {
                // maybeRecover only launches the fetch, so the check below usually still sees the
                // old source; the loop ends at the next check after a fetch publishes. Waits run
                // 30, 60, 120, 240, then 300 s for every later attempt. After stopFetching the
                // loop keeps waking, but each maybeRecover returns at once.
                maybeRecover()
                interval = (interval * 2).coerceAtMost(300_000L)
                if (!awaitingRemote()) break
                delay(interval)
            }
        }
    }

    fun refreshForPlayerChange() = refresh(ConfigFetchTrigger.PLAYER_CHANGE)

    fun refreshForParamsChange() = refresh(ConfigFetchTrigger.PARAMS_CHANGE)

    private fun refresh(trigger: ConfigFetchTrigger) {
        if (fetchingStopped) return
        // A trigger that arrives while a refresh is in flight is queued; the latest queued
        // trigger runs once the refresh in flight ends.
        if (!isRefreshing.compareAndSet(false, true)) {
            // If A is in flight, B is queued; a later C replaces B, so only the newest trigger
            // runs after A.
            pendingRefresh.set(trigger)
            // The refresh in flight may have ended before the trigger was queued.
            if (!isRefreshing.compareAndSet(false, true)) return
            // Clears the queue only if it still holds this trigger; a newer trigger stays queued.
            pendingRefresh.compareAndSet(trigger, null)
        }
        asyncScope.launch {
            try {
                val startedAt = System.currentTimeMillis()
                try {
                    val fresh =
                        configurationManager.fetchConfig(WildAdsConfig::class.java)
                    lastFetchAt = System.currentTimeMillis()
                    adsAnalytics.configFetch(
                        mediation = fresh.mediation.toString(),
                        playerId = playerId,
                        configSource = ConfigSource.REMOTE.value,
                        trigger = trigger.value,
                        fetchDuration = System.currentTimeMillis() - startedAt,
                        success = true
                    )
                    // Unlike recovery, a refresh publishes unconditionally and sets REMOTE even
                    // from the cache or the default.
                    synchronized(publishLock) {
                        currentSource = ConfigSource.REMOTE
                        onConfigRecovered?.invoke(fresh)
                    }
                } catch (e: Exception) {
                    WildLogger.log(
                        "[Config] refresh failed; keeping the current config trigger=${trigger.value} reason=${e.message}",
                        LogLevel.WARNING
                    )
                }
            } finally {
                isRefreshing.set(false)
                // Runs after the flag is cleared so the queued refresh can claim it; it starts a
                // new coroutine and obeys stopFetching.
                pendingRefresh.getAndSet(null)?.let { refresh(it) }
            }
        }
    }

    fun enterDegradedStateForDebug() {
        currentSource = ConfigSource.DISK_CACHE
        // Clearing the flag lets startRecoveryLoop launch a new loop even if one ran before.
        recoveryLoopStarted.set(false)
        startRecoveryLoop()
    }

    /**
     * Other errors yield null, and the callers keep retrying. The fallback message is used when
     * the error has none.
     */
    private fun terminalFailure(error: Throwable, attempts: Int): InitResolution.Failed? =
        when (rootCauseOf(error)) {
            is ConfigError.NotFound -> InitResolution.Failed(
                reason = SdkInitFailureReason.CONFIG_NOT_FOUND,
                errorMessage = error.message ?: "config not found",
                attempts = attempts
            )
            is ConfigError.DecodingError -> InitResolution.Failed(
                reason = SdkInitFailureReason.CONFIG_DECODE_ERROR,
                errorMessage = error.message ?: "config decode error",
                attempts = attempts
            )
            else -> null
        }

    /**
     * Unwraps only ReliableExecutor's all-attempts-failed error; any other error is its own root.
     */
    private fun rootCauseOf(error: Throwable): Throwable =
        (error as? ReliableExecutor.ExecutionError.AllAttemptsFailed)?.lastError ?: error

    private fun configErrorCode(error: Throwable?): String? =
        when (val root = error?.let { rootCauseOf(it) }) {
            is ConfigError.NetworkError -> "network_error"
            is ConfigError.DecodingError -> "decoding_error"
            is ConfigError.NotFound -> "not_found"
            is ConfigError.NoData -> "no_data"
            is ConfigError.ApiResponseError -> "api_response_error"
            // A null error gives a null code, which the analytics event passes through when there
            // was no failure.
            null -> null
            else -> "unknown_error"
        }
}
