/*
 * Drives one advertising-consent flow through an injected provider and settles it at most once per
 * flow into a snapshot handed to the caller's callback. start asks the provider for consent info
 * on a presentable Activity. When consent is required, it loads and shows the form, and retryable
 * show failures restart from the load step; other answers settle straight away. Delays, watchdogs
 * and retries run on the injected scheduler. Each provider call races its watchdog through a
 * one-shot guard, and a generation counter plus the in-flight flag drop callbacks of abandoned
 * flows. A separate privacy-options path shares the provider and Activity lookup but keeps its own
 * open flag and never touches the flow state.
 */
package com.beltatia.platform.core.playerconsent.advertising

import android.app.Activity
import android.os.SystemClock
import android.util.Log

/**
 * activityProvider is queried afresh on every lookup, so no Activity is held between steps. clock
 * defaults to elapsed realtime, which is monotonic, so durationMs is unaffected by wall-clock
 * changes.
 */
internal class AdvertisingConsentCoordinator(
    private val options: AdvertisingConsentOptions,
    private val provider: AdvertisingConsentProvider,
    private val scheduler: AdvertisingConsentScheduler,
    private val activityProvider: () -> Activity?,
    // Optional: called when a granted consent carries an AC string missing AppLovin ATP 1301.
    private val onApplovinAtpMissing: ((acString: String) -> Unit)? = null,
    private val clock: () -> Long = { SystemClock.elapsedRealtime() }
) {

    // True from start until settle or reset. settle checks it first, so only the first of a flow's
    // competing outcome paths delivers.
    private var inFlight = false
    val isInFlight: Boolean
        get() = inFlight
    // Set while a privacy-options request is open and cleared just before its onClosed runs; start
    // and reset never change it.
    var isPrivacyOptionsInFlight: Boolean = false
        private set

    // Only the current flow may drive the state machine. A provider callback carrying a stale
    // generation belongs to a flow the coordinator has already left and must be ignored.
    private var generation: Int = 0

    // Guards one outstanding provider call against its own latency watchdog. Whichever resolves
    // first delivers; the other stands down, so a provider that answers never also gets settled
    // by the timeout.
    class CallGuard {
        private var completed: Boolean = false
        var timeoutTask: AdvertisingConsentScheduler.Cancellable? = null

        // True only for the caller that wins the race.
        fun tryComplete(): Boolean {
            if (completed) return false
            completed = true
            timeoutTask?.cancel()
            timeoutTask = null
            return true
        }
    }

    // The current flow's caller callback. settle takes it and nulls it before invoking, so it runs
    // at most once.
    private var onSettled: ((AdvertisingConsentSnapshot) -> Unit)? = null
    private var presentationTimeoutTask: AdvertisingConsentScheduler.Cancellable? = null

    // showRetryCount counts form-show retries and hasPresented records that a show attempt began,
    // which disarms the presentation timeout; start reinitialises both.
    private var showRetryCount: Int = 0
    private var hasPresented: Boolean = false
    // Stays true after the flow ends until reset, which makes later start calls replay snapshot
    // instead of running again.
    private var settled: Boolean = false
    // States in the order entered. A first-time required consent ends up as RequestConsentInfo,
    // ConsentInfo:Required, FormLoad, FormShow, Settled.
    private val trace: MutableList<String> = ArrayList()
    private var startTimeMs: Long = 0
    private var flowError: AdvertisingConsentError? = null

    // Written by settle and reset; @Volatile makes the latest write visible to reads from other
    // threads.
    @Volatile
    var snapshot: AdvertisingConsentSnapshot = AdvertisingConsentSnapshot.unknown()
        private set

    // ── Public API ──────────────────────────────────────────────────────────────

    // A concurrent start resolves AlreadyInProgress; a settled coordinator replays its snapshot.
    fun start(onSettled: (AdvertisingConsentSnapshot) -> Unit) {
        // Only the new caller is answered here; the running flow keeps its own callback and is not
        // disturbed.
        if (inFlight) {
            Log.w(TAG, "start called while a flow is in flight; resolving AlreadyInProgress")
            onSettled(alreadyInProgressSnapshot())
            return
        }
        if (settled) {
            Log.i(TAG, "start called after the flow settled; resolving the settled snapshot")
            onSettled(snapshot)
            return
        }

        // Bumping the generation makes callbacks still pending from a flow abandoned by reset
        // compare unequal and drop out.
        inFlight = true
        generation += 1
        this.onSettled = onSettled
        trace.clear()
        showRetryCount = 0
        hasPresented = false
        flowError = null
        startTimeMs = clock()

        // Captured so the timer can tell, when it fires, whether it still belongs to this flow.
        val myGeneration = generation
        presentationTimeoutTask = scheduler.schedule(options.presentationTimeoutMs) {
            // The timer covers the whole stretch before the first show attempt, including
            // consent-info and form loading. enterFormShow cancels it once an Activity is found,
            // and settle cancels it too.
            if (isCurrentFlow(myGeneration) && !hasPresented) {
                Log.w(TAG, "presentation timeout expired before any show attempt")
                settle(
                    AdvertisingConsentOutcome.Unavailable,
                    AdvertisingConsentError(
                        ERROR_TIMEOUT,
                        "No show attempt was made in ${options.presentationTimeoutMs} ms"
                    )
                )
            }
        }
        enterRequestConsentInfo()
    }

    // Drops the current flow and the settled snapshot, keeping the options and seams; the next
    // start runs a fresh flow.
    fun reset() {
        // Incrementing the generation invalidates every pending callback and timer of the running
        // flow, since each compares its captured number. The flow's onSettled is dropped without
        // being called.
        generation += 1
        inFlight = false
        onSettled = null
        presentationTimeoutTask?.cancel()
        presentationTimeoutTask = null
        settled = false
        snapshot = AdvertisingConsentSnapshot.unknown()
        // The privacy-options flag is left as it is, so an open privacy-options request still
        // completes through its own callback.
        provider.reset()
    }

    // Primes the provider with requestConsentInfo, then presents the privacy-options form.
    //
    // The privacy-options gate tracks its own in-flight state, separate from the consent flow.
    fun showPrivacyOptions(onClosed: (AdvertisingConsentError?) -> Unit) {
        // A second request while one is open is rejected without touching the open one.
        if (isPrivacyOptionsInFlight) {
            Log.w(TAG, "showPrivacyOptions called while a privacy-options flow is already open; resolving InvalidOperation")
            onClosed(AdvertisingConsentError("InvalidOperation", PRIVACY_OPTIONS_ALREADY_OPEN))
            return
        }
        isPrivacyOptionsInFlight = true

        // Settle the gate-owned flag before the handler runs, or a handler that re-enters
        // (a retry path that re-opens the gate) would find its own stale slot still marked open.
        val closePrivacyOptions: (AdvertisingConsentError?) -> Unit = {
            isPrivacyOptionsInFlight = false
            onClosed(it)
        }

        // The wait for an Activity is bounded by presentationTimeoutMs, as in the consent flow,
        // but ends with NoPresenter through onClosed instead of settling.
        withPrivacyOptionsActivity(0L, closePrivacyOptions) { activity ->
            // requestConsentInfo primes the provider before the form is shown.
            primePrivacyOptions(activity, closePrivacyOptions)
        }
    }

    // ── The state machine ───────────────────────────────────────────────────────

    // Requests consent info on a presentable Activity, waiting for one if none is reachable yet.
    private fun enterRequestConsentInfo() {
        // Recorded before the Activity wait, so the trace shows this state even when no Activity
        // ever appears and the flow settles on NoPresenter.
        enterState(STATE_REQUEST_CONSENT_INFO)
        val myGeneration = generation

        // The watchdog is armed only once an Activity is found, so time spent waiting for one
        // counts against the presentation timeout, not the provider timeout.
        withActivity(waitedMs = 0L, isStillWanted = { isCurrentFlow(myGeneration) }) { activity ->
            // Without a watchdog an unanswered callback would leave the flow unsettled.
            val guard = armProviderTimeout(myGeneration) {
                enterState(TRACE_CONSENT_INFO_TIMED_OUT)
                settleFromLocalDataOrUnavailable(
                    reason = "requestConsentInfo did not answer in ${options.providerTimeoutMs} ms",
                    error = AdvertisingConsentError(
                        ERROR_TIMEOUT,
                        "requestConsentInfo did not answer in ${options.providerTimeoutMs} ms"
                    )
                )
            }

            // Each callback first wins the guard, which cancels the watchdog, and only then checks
            // the generation. A late answer for a stale flow therefore still stands the timer down
            // but changes nothing.
            provider.requestConsentInfo(
                activity = activity,
                debug = options.debug,
                onSuccess = { requirement ->
                    if (guard.tryComplete() && isCurrentFlow(myGeneration)) {
                        // The state name is built from the raw value, not mapped from it, so a new
                        // requirement shows up in the trace.
                        enterState(TRACE_CONSENT_INFO_PREFIX + requirement.name)
                        // NotRequired settles NotApplicable without reading the provider's data.
                        // Obtained and Unknown derive Granted, Denied or NotApplicable from that
                        // data through reduceOutcome, and only Required goes on to load a form.
                        when (requirement) {
                            AdvertisingConsentRequirement.Required -> enterFormLoad()
                            AdvertisingConsentRequirement.NotRequired -> settle(outcome = AdvertisingConsentOutcome.NotApplicable, error = null)
                            AdvertisingConsentRequirement.Obtained -> settle(reduceOutcome(), null)
                            AdvertisingConsentRequirement.Unknown -> settle(reduceOutcome(), null)
                        }
                    }
                },
                onError = { error ->
                    if (guard.tryComplete() && isCurrentFlow(myGeneration)) {
                        // A failed request is handled like a timeout: stored consent data, if
                        // present, still decides the outcome.
                        enterState(TRACE_CONSENT_INFO_FAILED)
                        settleFromLocalDataOrUnavailable(
                            reason = "requestConsentInfo failed: ${error.code} ${error.message}",
                            error = error.toAdvertisingConsentError()
                        )
                    }
                }
            )
        }
    }

    // loadForm, armed against silence.
    private fun enterFormLoad() {
        // Re-entered on every show retry, each time with a fresh guard and watchdog.
        enterState(STATE_FORM_LOAD)
        val myGeneration = generation
        // The timeout settles Unavailable even when consent data is held, because a form was
        // required.
        val guard = armProviderTimeout(myGeneration) {
            // Unlike requestConsentInfo there is no local consent-data fallback here.
            settle(
                AdvertisingConsentOutcome.Unavailable,
                AdvertisingConsentError(
                    ERROR_TIMEOUT,
                    "loadForm did not answer in ${options.providerTimeoutMs} ms"
                )
            )
        }

        provider.loadForm(
            onLoaded = {
                if (guard.tryComplete() && isCurrentFlow(myGeneration)) {
                    // The show step looks up an Activity again, since the one used for
                    // requestConsentInfo may be gone by now.
                    enterFormShow()
                }
            },
            onError = { error ->
                if (guard.tryComplete() && isCurrentFlow(myGeneration)) {
                    // Required but unshowable: settle Unavailable without a form.
                    Log.e(TAG, "loadForm failed: ${error.code} ${error.message}")
                    settle(AdvertisingConsentOutcome.Unavailable, error.toAdvertisingConsentError())
                }
            }
        )
    }

    private fun enterFormShow() {
        enterState(STATE_FORM_SHOW)
        val myGeneration = generation

        withActivity(waitedMs = 0L, isStillWanted = { isCurrentFlow(myGeneration) }) { activity ->
            // A show attempt is being made; the presentation timeout no longer applies.
            hasPresented = true
            presentationTimeoutTask?.cancel()
            presentationTimeoutTask = null

            provider.showForm(activity) { error ->
                if (!isCurrentFlow(myGeneration)) return@showForm
                // A null error means the form closed normally, and the outcome is read back from
                // the provider's data.
                when {
                    error == null ->
                        settle(reduceOutcome())
                    // Retryable codes retry while the count is below options.maxFormShowRetries.
                    // With a limit of 3, the fourth retryable failure settles Unavailable, so the
                    // form is shown at most four times.
                    isRetryableShowError(error.code) && showRetryCount < options.maxFormShowRetries -> {
                        showRetryCount += 1
                        Log.w(TAG, "show failed with retryable ${error.code}; retry $showRetryCount of ${options.maxFormShowRetries} in $SHOW_RETRY_DELAY_MS ms")
                        // The retry timer is not kept, so reset cannot cancel it; the generation
                        // check inside drops it instead.
                        scheduler.schedule(SHOW_RETRY_DELAY_MS) {
                            // Retry from loadForm, never from show.
                            if (isCurrentFlow(myGeneration)) enterFormLoad()
                        }
                    }
                    // A retryable code past its budget is reported as Unavailable; Error is kept
                    // for non-retryable codes.
                    isRetryableShowError(error.code) -> {
                        Log.e(TAG, "show failed after ${options.maxFormShowRetries} retries: ${error.code} ${error.message}")
                        settle(AdvertisingConsentOutcome.Unavailable, error.toAdvertisingConsentError())
                    }
                    else -> {
                        // Non-retryable errors settle Error without a retry.
                        Log.e(TAG, "show failed with non-retryable ${error.code}: ${error.message}")
                        settle(AdvertisingConsentOutcome.Error, error.toAdvertisingConsentError())
                    }
                }
            }
        }
    }

    // ── Privacy options ─────────────────────────────────────────────────────────

    // Every privacy-options entry primes the provider with requestConsentInfo first, under the
    // provider timeout. The Activity is re-resolved at each re-present.
    private fun primePrivacyOptions(activity: Activity, onClosed: (AdvertisingConsentError?) -> Unit) {
        // This guard is not tied to a generation. reset does not cancel a privacy-options request,
        // and whichever side wins the race always reaches onClosed.
        val guard = CallGuard()
        guard.timeoutTask = scheduler.schedule(options.providerTimeoutMs) {
            // Prime never answered: don't wedge the privacy options gate behind it.
            if (guard.tryComplete()) {
                Log.e(TAG, "requestConsentInfo did not answer in ${options.providerTimeoutMs} ms before privacy options")
                onClosed(
                    AdvertisingConsentError(
                        ERROR_TIMEOUT,
                        "requestConsentInfo did not answer in ${options.providerTimeoutMs} ms"
                    )
                )
            }
        }
        // The priming request uses the Activity passed in; presentPrivacyOptions looks one up
        // again itself.
        provider.requestConsentInfo(
            activity = activity,
            debug = options.debug,
            onSuccess = {
                if (guard.tryComplete()) presentPrivacyOptions(0, onClosed)
            },
            onError = { error ->
                if (guard.tryComplete()) {
                    Log.e(TAG, "requestConsentInfo failed before privacy options: ${error.code} ${error.message}")
                    onClosed(error.toAdvertisingConsentError())
                }
            }
        )
    }

    private fun presentPrivacyOptions(attempt: Int, onClosed: (AdvertisingConsentError?) -> Unit) {
        // A local helper that captures attempt, so each result is judged against that attempt's
        // number.
        fun onResult(error: AdvertisingConsentProviderError?) {
            when {
                error == null -> onClosed(null)
                // Attempts count from 0, so with PRIVACY_OPTIONS_MAX_RETRIES at 5 the form is
                // tried up to six times, one second apart, before the last error closes the
                // request.
                attempt < PRIVACY_OPTIONS_MAX_RETRIES -> {
                    Log.w(TAG, "privacy options form failed with ${error.code}; retry ${attempt + 1} of $PRIVACY_OPTIONS_MAX_RETRIES in $PRIVACY_OPTIONS_RETRY_DELAY_MS ms")
                    scheduler.schedule(PRIVACY_OPTIONS_RETRY_DELAY_MS) {
                        presentPrivacyOptions(attempt + 1, onClosed)
                    }
                }
                else -> {
                    Log.e(TAG, "privacy options form failed after $PRIVACY_OPTIONS_MAX_RETRIES retries: ${error.code} ${error.message}")
                    onClosed(error.toAdvertisingConsentError())
                }
            }
        }

        // A missing Activity goes through the same retry path as a provider error, so a host that
        // is briefly absent gets another chance after the delay.
        val activity = presentableActivity()
        if (activity == null) {
            onResult(AdvertisingConsentProviderError(AdvertisingConsentProviderErrorCode.NoPresenter, "No presentable Activity"))
            return
        }
        provider.showPrivacyOptions(activity, ::onResult)
    }

    private fun presentableActivity(): Activity? {
        // A null from activityProvider returns at once without logging.
        val activity = activityProvider() ?: return null
        // An Activity that is finishing, destroyed or changing configurations is not presentable;
        // the caller's retry path re-resolves the current one.
        return if (activity.isFinishing || activity.isDestroyed || activity.isChangingConfigurations) {
            Log.w(TAG, "current Activity is not presentable (finishing, destroyed, or changing configurations)")
            null
        } else {
            activity
        }
    }

    // ── Internals ────────────────────────────────────────────────────────────────

    // Arms the provider timeout. The guard is one-shot against whichever of the provider's
    // callbacks wins, so a slow answer and the timeout cannot both deliver.
    private fun armProviderTimeout(myGeneration: Int, onTimeout: () -> Unit): CallGuard {
        // The timer completes the guard even for a stale flow, but onTimeout runs only while the
        // flow that armed it is current.
        val guard = CallGuard()
        guard.timeoutTask = scheduler.schedule(options.providerTimeoutMs) {
            if (guard.tryComplete() && isCurrentFlow(myGeneration)) onTimeout()
        }
        return guard
    }

    // Only the outcome differs from the unknown snapshot; the running flow's data is not exposed
    // to the rejected caller.
    private fun alreadyInProgressSnapshot(): AdvertisingConsentSnapshot =
        AdvertisingConsentSnapshot.unknown().copy(outcome = AdvertisingConsentOutcome.AlreadyInProgress)

    // A granted consent whose AC string lacks AppLovin ATP 1301 is reported, not blocked.
    private fun detectApplovinAtpMissing(settledSnapshot: AdvertisingConsentSnapshot) {
        // Only Granted outcomes with a non-empty AC string are checked for 1301. The callback
        // receives the whole string, and the flow's result is unchanged.
        if (settledSnapshot.outcome != AdvertisingConsentOutcome.Granted) return
        val acString = settledSnapshot.acString
        if (acString.isEmpty()) return
        if (!settledSnapshot.hasAdditionalConsentFor(1301)) {
            Log.e(TAG, "AC string present but AppLovin ATP 1301 is missing: $acString")
            onApplovinAtpMissing?.invoke(acString)
        }
    }

    // Reads the provider's values at settle time, with null strings becoming empty. trace is
    // copied, so the snapshot keeps the trace as it stood, ending in Settled. A flow started at
    // clock 10000 and settled at 12500 reports durationMs 2500.
    private fun buildSnapshot(outcome: AdvertisingConsentOutcome): AdvertisingConsentSnapshot =
        AdvertisingConsentSnapshot(
            tcString = provider.tcString.orEmpty(),
            acString = provider.acString.orEmpty(),
            gdprApplies = provider.gdprApplies,
            purposeConsents = provider.purposeConsents.orEmpty(),
            outcome = outcome,
            durationMs = clock() - startTimeMs,
            trace = trace.toList(),
            error = flowError,
            privacyOptionsRequired = provider.privacyOptionsRequired
        )

    // Appends without deduplication, so retries show up as repeated FormLoad and FormShow entries.
    private fun enterState(state: String) {
        trace.add(state)
    }

    // Ownership is the in-flight window, not equality with the live generation: after settle the
    // generation still matches, so counting on it alone would let a late callback settle a flow
    // long dead.
    private fun isCurrentFlow(flow: Int): Boolean = inFlight && flow == generation

    // Which codes count as retryable is decided entirely by options.
    private fun isRetryableShowError(code: AdvertisingConsentProviderErrorCode): Boolean =
        code in options.retryableShowErrors

    // Read live from the provider on every access, unlike the copy frozen in snapshot at settle.
    val isPrivacyOptionsRequired: Boolean
        get() = provider.privacyOptionsRequired

    // Purpose 1 consent decides between Granted and Denied.
    private fun reduceOutcome(): AdvertisingConsentOutcome {
        // Only an explicit false means GDPR does not apply; null falls through to the purpose
        // string.
        if (provider.gdprApplies == false) {
            return AdvertisingConsentOutcome.NotApplicable
        }
        val consents = provider.purposeConsents
        // Only the first character, purpose 1, is read. "1011" gives Granted, "0111" gives Denied,
        // and a null or empty string gives NotApplicable.
        return when {
            consents.isNullOrEmpty() -> AdvertisingConsentOutcome.NotApplicable
            consents[0] == '1' -> AdvertisingConsentOutcome.Granted
            else -> AdvertisingConsentOutcome.Denied
        }
    }

    private fun settle(outcome: AdvertisingConsentOutcome, error: AdvertisingConsentError? = null) {
        // Whichever path settles first wins. Later calls for the same flow return here, and after
        // reset pending ones return too.
        if (!inFlight) return
        inFlight = false
        // settled, snapshot and the trace entry are all in place before the handler runs, so a
        // handler that calls start or reads snapshot sees this result.
        settled = true
        presentationTimeoutTask?.cancel()
        presentationTimeoutTask = null
        flowError = error
        enterState(STATE_SETTLED)

        val result = buildSnapshot(outcome)
        snapshot = result
        detectApplovinAtpMissing(result)

        // Cleared before invoking, so the handler cannot run twice even if it re-enters the
        // coordinator.
        val handler = onSettled
        onSettled = null
        handler?.invoke(result)
    }

    // Absent a provider's answer, settle from the consent data UMP already holds where it exists;
    // otherwise settle Unavailable.
    private fun settleFromLocalDataOrUnavailable(reason: String, error: AdvertisingConsentError) {
        // When local data exists, the given error is not recorded, so the snapshot carries no
        // error even though the provider never answered.
        if (!provider.purposeConsents.isNullOrEmpty()) {
            Log.w(TAG, "$reason; settling from the consent data UMP already holds on this device")
            settle(reduceOutcome())
        } else {
            Log.e(TAG, "$reason; no local consent data to fall back on")
            settle(AdvertisingConsentOutcome.Unavailable, error)
        }
    }

    // The same polling as withActivity, but without a flow-ownership check, and it closes through
    // onClosed instead of settling.
    private fun withPrivacyOptionsActivity(
        waitedMs: Long,
        onClosed: (AdvertisingConsentError?) -> Unit,
        block: (Activity) -> Unit
    ) {
        val activity = presentableActivity()
        if (activity != null) {
            block(activity)
            return
        }
        // With presentationTimeoutMs 3000 and deadHostRetryIntervalMs 500, lookups happen at 0,
        // 500 and so on up to 3000, seven in all, before NoPresenter.
        if (waitedMs >= options.presentationTimeoutMs) {
            Log.e(TAG, "no presentable Activity for privacy options within ${options.presentationTimeoutMs} ms")
            onClosed(
                AdvertisingConsentError(
                    "NoPresenter",
                    "No presentable Activity within ${options.presentationTimeoutMs} ms"
                )
            )
            return
        }
        Log.w(TAG, "no presentable Activity for privacy options; retrying in ${options.deadHostRetryIntervalMs} ms")
        scheduler.schedule(options.deadHostRetryIntervalMs) {
            withPrivacyOptionsActivity(waitedMs + options.deadHostRetryIntervalMs, onClosed, block)
        }
    }

    private fun withActivity(
        waitedMs: Long,
        isStillWanted: () -> Boolean,
        block: (Activity) -> Unit
    ) {
        // Checked on every poll, so a reset or settled flow stops the loop at the next tick
        // without settling.
        if (!isStillWanted()) {
            return
        }
        val activity = presentableActivity()
        if (activity != null) {
            block(activity)
            return
        }
        // Settles Unavailable with a NoPresenter error.
        if (waitedMs >= options.presentationTimeoutMs) {
            Log.e(TAG, "no presentable Activity within ${options.presentationTimeoutMs} ms")
            settle(
                AdvertisingConsentOutcome.Unavailable,
                AdvertisingConsentError(
                    "NoPresenter",
                    "No presentable Activity within ${options.presentationTimeoutMs} ms"
                )
            )
            return
        }
        Log.w(TAG, "no presentable Activity; retrying in ${options.deadHostRetryIntervalMs} ms")
        // waitedMs counts scheduled intervals, not measured time, so any lag in the scheduler
        // lengthens the real wait.
        scheduler.schedule(options.deadHostRetryIntervalMs) {
            withActivity(waitedMs + options.deadHostRetryIntervalMs, isStillWanted, block)
        }
    }

    companion object {
        private const val TAG: String = "AdvertisingConsent"

        const val MAX_FORM_SHOW_RETRIES: Int = 3
        const val SHOW_RETRY_DELAY_MS: Long = 1_000L

        /**
         * The code string shared by every watchdog and presentation-timeout error, which lets
         * callers tell timeouts apart from provider error codes.
         */
        internal val ERROR_TIMEOUT: String = "Timeout"

        // Retry budget and wait for the privacy-options form.
        const val PRIVACY_OPTIONS_MAX_RETRIES: Int = 5
        const val PRIVACY_OPTIONS_RETRY_DELAY_MS: Long = 1_000L

        // The state names the coordinator records in its trace.
        const val STATE_FORM_LOAD: String = "FormLoad"
        const val STATE_FORM_SHOW: String = "FormShow"
        const val STATE_REQUEST_CONSENT_INFO: String = "RequestConsentInfo"
        const val STATE_SETTLED: String = "Settled"
        /**
         * Prefixed to the requirement name, as in ConsentInfo:Required, and to the Failed and
         * TimedOut markers, so all consent-info results share one trace namespace.
         */
        const val TRACE_CONSENT_INFO_PREFIX: String = "ConsentInfo:"
        const val TRACE_CONSENT_INFO_FAILED: String = TRACE_CONSENT_INFO_PREFIX + "Failed"
        const val TRACE_CONSENT_INFO_TIMED_OUT: String = TRACE_CONSENT_INFO_PREFIX + "TimedOut"

        // Message for a showPrivacyOptions call while a privacy-options flow is already open.
        const val PRIVACY_OPTIONS_ALREADY_OPEN: String = "A privacy-options flow is already open."
    }
}
