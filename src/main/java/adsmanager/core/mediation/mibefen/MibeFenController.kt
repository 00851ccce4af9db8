package adsmanager.core.mediation.mibefen

import adsmanager.core.api.AdType
import adsmanager.core.api.LogLevel
import adsmanager.core.configuration.MibeFenConfig
import adsmanager.core.configuration.MediationId
import adsmanager.core.configuration.WildAdsConfig
import adsmanager.core.internal.Clock
import adsmanager.core.internal.ElapsedRealtimeClock
import adsmanager.core.mediation.ICreativeGuard
import adsmanager.core.mediation.mibefen.MibeFenSessionState.DISABLED
import adsmanager.core.mediation.mibefen.MibeFenSessionState.INITIALIZED
import adsmanager.core.mediation.mibefen.MibeFenSessionState.INIT_FAILED
import adsmanager.core.mediation.mibefen.MibeFenSessionState.INIT_PENDING
import adsmanager.core.mediation.mibefen.MibeFenSessionState.KEY_MISSING
import adsmanager.core.mediation.mibefen.MibeFenSessionState.MEDIATION_UNSUPPORTED
import adsmanager.core.mediation.mibefen.MibeFenSessionState.MODULE_MISSING
import adsmanager.core.telemetry.AdsTelemetry
import adsmanager.core.telemetry.NoOpAdsTelemetry
import adsmanager.core.telemetry.TelemetryErrorCode
import adsmanager.core.utils.WildLogger

import android.content.Context

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import adsmanager.core.internal.MainThreadDelayedRunner
import android.os.Looper

/**
 * Seam to MibeFen: turns the [MibeFenConfig] into the init the bridge performs and owns the
 * guard, the session analytics params and the dashboard action.
 *
 * Platform access (the run-on-main post, the main-thread check, the telemetry sink, the bridge and
 * the process-wide init) is injected as plain lambdas. The init timeout in [awaitReady] and the
 * init itself run on the injected [Clock].
 */
internal class MibeFenController(
  private val context: Context,
  private val bridgeProvider: () -> IMibeFenBridge? = { MibeFenSupport.createBridge() },
  private val clock: Clock = ElapsedRealtimeClock,
  private val telemetry: AdsTelemetry = NoOpAdsTelemetry,
  private val onMain: (() -> Unit) -> Unit = ::runOnMain,
  private val isMainThread: () -> Boolean = ::isMainThread,
  private val processInit: () -> MibeFenProcessInit = { MibeFenProcessInit.shared },
) {
  // Null until start runs; getSessionAnalyticsParams returns an empty map while it is null.
  @Volatile
  private var state: MibeFenSessionState? = null

  @Volatile
  private var bridge: IMibeFenBridge? = null

  @Volatile
  private var adTypes: Set<AdType>? = null

  @Volatile
  private var config: MibeFenConfig? = null

  @Volatile
  private var pending: Deferred<MibeFenProcessInit.Outcome>? = null

  // Set only by onOutcome while not frozen; absent from the params until then.
  @Volatile
  private var initDurationMs: Long? = null

  @Volatile
  private var initError: String? = null

  @Volatile
  private var configChangeNoted = false

  private val outcomeLock = Any()
  private var frozen = false      // guarded by outcomeLock: set once mediation started before the init finished

  /** Watching while the init is pending or done. */
  private val isWatching: Boolean
    get() = state == INITIALIZED || state == INIT_PENDING

  /**
   * Records the config and starts the init through the bridge, or settles on one of the
   * disabled states (disabled, unsupported mediation, missing key, missing module).
   */
  fun start(config: MibeFenConfig, mediation: MediationId) {
    // Recorded on every branch, so the analytics params and onConfigurationChanged have a config
    // even when MibeFen stays off.
    this.config = config
    when {
      !config.enabled -> state = DISABLED

      mediation != MediationId.MAX -> {
        WildLogger.log("[Mediation] mibefen does not support mediation=$mediation", LogLevel.INFO)
        state = MEDIATION_UNSUPPORTED
      }

      // isBlank also treats a whitespace-only key as missing.
      config.apiKey.isBlank() -> {
        WildLogger.log("[Config] mibeFenConfig enabled but apiKey is empty, mibefen stays off", LogLevel.WARNING)
        state = KEY_MISSING
      }

      else -> {
        if (config.debug) {
          WildLogger.log("[Config] mibeFenConfig.debug is on; never serve it in production", LogLevel.WARNING)
        }
        val resolvedBridge = bridgeProvider()
        if (resolvedBridge == null) { // module not linked; no bridge, no init
          state = MODULE_MISSING
        } else {
          val types = resolveAdTypes(config.adTypes)
          adTypes = types
          bridge = resolvedBridge
          // Set after adTypes and bridge, so a reader that sees INIT_PENDING through the volatile
          // state also sees both of them.
          state = INIT_PENDING
          val settings =
            MibeFenInitSettings(
              apiKey = config.apiKey,
              debug = config.debug,
              debugBlockDomains = config.debugBlockDomains,
              muteAds = config.muteAds,
            )
          val deferred =
            processInit().start(clock) { complete ->
              WildLogger.log(
                "[Init] mibefen initialization started timeout_ms=${config.effectiveInitTimeoutMs} debug=${config.debug}",
                LogLevel.INFO,
              )
              try {
                resolvedBridge.initialize(context, settings, complete)
              } catch (e: Throwable) {
                telemetry.reportError(
                  TelemetryErrorCode.MIBEFEN_INIT_FAILED,
                  e.message ?: "MibeFen initialization failed",
                  e,
                )
                // Telemetry is reported first; the init then completes as a failure so the
                // deferred still settles.
                complete(MibeFenInitResult.Failure(EXCEPTION_REASON))
              }
            }
          // Until this assignment awaitReady finds no pending init and returns at once.
          pending = deferred
          deferred.invokeOnCompletion { _ -> onOutcome(deferred) }
        }
      }
    }
  }

  /**
   * Waits up to the configured init timeout for the pending init. If it is still pending after
   * that, the state is frozen so a later outcome no longer changes it, and mediation goes ahead.
   * A timeout of zero freezes at once without logging.
   */
  suspend fun awaitReady() {
    val deferred = pending ?: return
    val timeout = config?.effectiveInitTimeoutMs ?: 0L
    // A timeout of zero or less skips the wait entirely and falls straight through to the freeze.
    if (timeout > 0) withTimeoutOrNull(timeout) { deferred.await() }
    // A completed init is recorded by onOutcome through invokeOnCompletion, so nothing is frozen
    // here.
    if (deferred.isCompleted) return
    val timedOutMs =
      synchronized(outcomeLock) {
        // Once frozen, state stays INIT_PENDING whatever the outcome, so isWatching and guard()
        // keep treating the session as watching.
        if (state != INIT_PENDING) return // [onOutcome] resolved it while parked on the lock
        frozen = true
        // With a zero timeout this yields null, so the elvis below returns without logging, but
        // the state is still frozen.
        if (timeout > 0) timeout else null
      } ?: return
    WildLogger.log(
      "[Init] mibefen initialization timed out, starting mediation timeout_ms=$timedOutMs",
      LogLevel.WARNING,
    )
  }

  /**
   * Records the init outcome unless the state was already frozen, and logs it, marking an outcome
   * that arrived after mediation started.
   */
  private fun onOutcome(deferred: Deferred<MibeFenProcessInit.Outcome>) {
    // The completion handler only runs after the deferred has completed, so getCompleted has a
    // value to return here.
    val (result, durationMs) = deferred.getCompleted()
    val frozenNow =
      synchronized(outcomeLock) {
        if (!frozen) {
          initDurationMs = durationMs
          when (result) {
            MibeFenInitResult.Success -> state = INITIALIZED
            is MibeFenInitResult.Failure -> {
              state = INIT_FAILED
              initError = result.reason
            }
          }
        }
        // This is read under the same lock, so the suffix is added exactly when the outcome was
        // discarded.
        frozen
      }
    val lateSuffix = if (frozenNow) LATE_SUFFIX else ""
    when (result) {
      MibeFenInitResult.Success ->
        WildLogger.log(
          "[Init] mibefen initialized$lateSuffix duration_ms=$durationMs",
          LogLevel.INFO,
        )
      is MibeFenInitResult.Failure ->
        WildLogger.log(
          "[Init] mibefen initialization failed$lateSuffix reason=${result.reason}",
          LogLevel.WARNING,
        )
    }
  }

  /** Whether events of [adType] run through the guard: watching and the type is monitored. */
  fun isWatching(adType: AdType): Boolean = isWatching && adType in adTypes.orEmpty()

  /** The guard, when watching; `null` otherwise. */
  fun guard(): ICreativeGuard? {
    val currentBridge = bridge ?: return null
    val currentAdTypes = adTypes ?: return null
    val currentConfig = config ?: return null
    // All three fields are set before INIT_PENDING, so in practice only the state decides the
    // result.
    return if (isWatching) {
      MibeFenCreativeGuard(currentBridge, onMain, isMainThread, currentAdTypes, currentConfig.effectiveDeadlineMs)
    } else {
      null
    }
  }

  /** The session analytics params; empty before [start], only the state when disabled. */
  fun getSessionAnalyticsParams(): Map<String, String> {
    val currentConfig = config ?: return emptyMap()
    val current = state ?: return emptyMap()
    if (current == DISABLED) return mapOf("mibefen_state" to current.value)
    return buildMap {
      put("mibefen_state", current.value)
      put("mibefen_debug", currentConfig.debug.toString())
      adTypes?.let { put("mibefen_ad_types", adTypesParam(it)) }
      initDurationMs?.let { put("mibefen_init_ms", it.toString()) }
      initError?.let { put("mibefen_init_error", it) }
      // A throwing sdkVersion getter drops this key instead of failing the whole map.
      bridge
        ?.let { runCatching { it.sdkVersion }.getOrNull() }
        ?.let { put("mibefen_sdk_version", it) }
    }
  }

  /** Mid-session update: only noted (debug level, once per session), applied from the next launch. */
  fun onConfigurationChanged(newConfig: WildAdsConfig) {
    // Before start, config is null, so any new config counts as a change. After the first change,
    // later changes are not logged.
    if (newConfig.mibeFenConfig != config && !configChangeNoted) {
      configChangeNoted = true
      if (WildLogger.isLoggable(LogLevel.DEBUG)) {
        WildLogger.log("[Config] mibeFenConfig changed mid-session; it applies from the next launch", LogLevel.DEBUG)
      }
    }
  }

  /**
   * Opens the MibeFen integration dashboard on the main thread.
   *
   * @return `false` when no bridge is set.
   */
  fun launchIntegrationDashboard(): Boolean {
    val resolvedBridge = bridge ?: return false
    onMain {
      try {
        resolvedBridge.launchIntegrationDashboard()
      } catch (t: Throwable) {
        WildLogger.log("[Debug] mibefen dashboard could not be launched", LogLevel.WARNING, t)
      }
    }
    // true means the launch was posted to the main thread; a failure there is only logged.
    return true
  }

  companion object {
    private const val NO_AD_TYPES = "NONE"

    /** Suffix for an init outcome that arrived after mediation started. */
    private const val LATE_SUFFIX = " after mediation started"

    /** Reported when the bridge call itself throws on the init-start thread. */
    const val EXCEPTION_REASON = "EXCEPTION"

    /**
     * Parses the served ad-type strings. Names are trimmed and matched case-insensitively; invalid
     * values are logged together, and an empty result gets its own warning.
     */
    internal fun resolveAdTypes(served: List<String>): Set<AdType> {
      val parsed =
        served.map { raw -> raw to AdType.entries.firstOrNull { it.name.equals(raw.trim(), ignoreCase = true) } }
      val invalid =
        parsed.filter { it.second == null }.map { it.first }
      if (invalid.isNotEmpty()) {
        WildLogger.log("[Config] mibeFenConfig.adTypes values ignored values=" + invalid.joinToString(","), LogLevel.WARNING)
      }
      // Duplicates that resolve to the same entry collapse into one.
      return parsed.mapNotNull { it.second }
        .toSet()
        .also { if (it.isEmpty()) WildLogger.log("[Config] mibeFenConfig.adTypes is empty, mibefen monitors no ad", LogLevel.WARNING) }
    }

    /** The monitored type names comma-joined in enum order, "NONE" when the set is empty. */
    private fun adTypesParam(adTypes: Set<AdType>): String =
      AdType.entries
        .filter { it in adTypes }
        .joinToString(",") { it.name }
        .ifEmpty { NO_AD_TYPES }
  }
}

internal fun isMainThread(): Boolean =
    Looper.myLooper() == Looper.getMainLooper()

/**
 * Runs [block] immediately when on the main thread, otherwise posts it there via
 * [MainThreadDelayedRunner].
 */
internal fun runOnMain(block: () -> Unit) {
    // Inline on the main thread, so the block has already run when this returns; otherwise it runs
    // later.
    when {
        isMainThread() -> block()
        else -> MainThreadDelayedRunner.post(block)
    }
}
