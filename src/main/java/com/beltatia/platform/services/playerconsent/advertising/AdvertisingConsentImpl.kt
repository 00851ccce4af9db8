package com.beltatia.platform.services.playerconsent.advertising

import com.beltatia.platform.api.playerconsent.AdvertisingConsent
import com.beltatia.platform.api.playerconsent.AdvertisingConsentError
import com.beltatia.platform.api.playerconsent.AdvertisingConsentOutcome
import com.beltatia.platform.api.playerconsent.AdvertisingConsentSnapshot
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentCoordinator
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentOptions
import com.beltatia.platform.services.playerconsent.PlayerConsentLog

import java.util.concurrent.atomic.AtomicBoolean

/**
 * **The advertising-consent implementation of the public service facet.**
 *
 * The coordinator and the consent-provider switch are built lazily against the current
 * Activity. While no Activity is present, the work is retried on the dead-host interval until
 * the presentation timeout, after which the flow settles Unavailable. A test can swap in a
 * scripted provider through [useScriptedProvider].
 *
 * When a flow grants consent with an AC string that lacks the AppLovin ATP identifier (1301),
 * this class logs an error and reports it; it never rewrites the stored consent.
 *
 * Every completion is delivered on the main thread, whichever thread the work ran on
 * ([AdvertisingConsentMainThread]).
 *
 * @param dependencies The injected seams; see [AdvertisingConsentDependencies].
 */
class AdvertisingConsentImpl(private val dependencies: AdvertisingConsentDependencies) :
    AdvertisingConsent {

    /** The clamped timings the flow runs by. */
    class Timings(
        val providerTimeoutMillis: Long,
        val presentationTimeoutMillis: Long,
        val deadHostRetryIntervalMillis: Long,
        val maxFormShowRetries: Int,
    ) {
        companion object {
            /**
             * **The floors every timing is clamped up to.** Out-of-range values are clamped
             * here rather than trusted. Clamping logs a warning rather than throwing.
             */
            const val MIN_PROVIDER_TIMEOUT_MILLIS: Long = 1_000L
            const val MIN_PRESENTATION_TIMEOUT_MILLIS: Long = 1_000L
            const val MIN_DEAD_HOST_RETRY_INTERVAL_MILLIS: Long = 100L

            /** Zero retries is allowed. */
            const val MIN_MAX_FORM_SHOW_RETRIES: Int = 0

            /**
             * Clamps a caller's raw values up to the floors above, one warning per out-of-range
             * timing.
             */
            fun clamped(options: com.beltatia.platform.api.playerconsent.AdvertisingConsentOptions): Timings {
                // Only floors apply, and there is no upper bound. A providerTimeoutMillis of 500
                // becomes 1000 with one warning. A maxFormShowRetries of -1 becomes 0.
                fun atLeast(value: Long, floor: Long, name: String): Long {
                    if (value >= floor) return value
                    PlayerConsentLog.w(
                        "$name is $value, below the minimum of $floor. Clamping it to $floor.",
                    )
                    return floor
                }
                return Timings(
                    providerTimeoutMillis =
                        atLeast(
                            options.providerTimeoutMillis,
                            MIN_PROVIDER_TIMEOUT_MILLIS,
                            "providerTimeoutMillis",
                        ),
                    presentationTimeoutMillis =
                        atLeast(
                            options.presentationTimeoutMillis,
                            MIN_PRESENTATION_TIMEOUT_MILLIS,
                            "presentationTimeoutMillis",
                        ),
                    deadHostRetryIntervalMillis =
                        atLeast(
                            options.deadHostRetryIntervalMillis,
                            MIN_DEAD_HOST_RETRY_INTERVAL_MILLIS,
                            "deadHostRetryIntervalMillis",
                        ),
                    maxFormShowRetries =
                        atLeast(
                                options.maxFormShowRetries.toLong(),
                                MIN_MAX_FORM_SHOW_RETRIES.toLong(),
                                "maxFormShowRetries",
                            )
                            .toInt(),
                )
            }
        }
    }

    /** The clamped timings the flow runs by — see [Timings.clamped]. */
    private val timings: Timings = Timings.clamped(dependencies.options)

    /** The flow-state bookkeeping; see [AdvertisingConsentGate]. */
    private val gate = AdvertisingConsentGate()

    /** The lazily created coordinator (`@Volatile`) and the flow generation it was built for;
     * a coordinator from another generation is discarded. */
    @Volatile private var coordinator: AdvertisingConsentCoordinator? = null
    /**
     * This field is not volatile. In this file it is read and written only inside main-thread
     * work: the flow, reset's hop and discardCoordinator.
     */
    private var coordinatorGeneration: Int = 0

    /**
     * The switch between the scripted provider and the real one, created with each
     * coordinator (`@Volatile`).
     */
    @Volatile private var providerSwitch: AdvertisingConsentProviderSwitch? = null

    /** The scripted provider, once a test has installed one (`@Volatile`). */
    @Volatile private var scriptedProvider: ScriptedAdvertisingConsentProvider? = null

    /** True while a privacy-options flow is open; set on the caller's thread before the main-thread hop. */
    private val privacyOptionsInFlight = AtomicBoolean(false)

    /** True after [dispose] (`@Volatile`); a flow still waiting for an Activity then stops. */
    @Volatile private var released = false

    /** The analytics reporter, or null when no analytics was supplied. */
    private val analytics = dependencies.analytics?.let(::AdvertisingConsentAnalytics)

    /** The main-thread dispatcher every completion goes through. */
    private val mainThread: AdvertisingConsentMainThread = dependencies.mainThread

    init {
        // The debug flag only adds this warning here. It reaches the coordinator through
        // legacyOptions.
        if (dependencies.options.debug) {
            PlayerConsentLog.w(
                "AdvertisingConsentOptions.debug is set: the CMP forces the EEA geography " +
                    "for this test device.",
            )
        }
    }

    // ---- The public surface ----

    override val snapshot: AdvertisingConsentSnapshot
        get() = gate.getSnapshot()

    /**
     * This is read from the same gate snapshot, so it always matches the outcome in snapshot.
     */
    override val outcome: AdvertisingConsentOutcome
        get() = gate.getSnapshot().outcome

    fun settle(completion: (AdvertisingConsentSnapshot) -> Unit) {
        val decision = gate.settle(completion)
        when (decision) {
            is AdvertisingConsentGate.Decision.AnswerNow -> {
                // The completed gate is answered and no flow starts. The warning only flags that
                // the module was disposed.
                if (decision.disposed) {
                    PlayerConsentLog.w(
                        "Settle was called after the module was disposed. Answering the " +
                            "completed gate without starting a flow."
                    )
                }
                answer(completion, decision.snapshot)
            }
            is AdvertisingConsentGate.Decision.Wait -> {
                val generation = decision.startGeneration
                // Only a non-null start generation starts a flow. Otherwise the completion is left
                // with the gate and answered when a settle arrives.
                if (generation != null) {
                    val flowGeneration = generation.toInt()
                    analytics?.sendFlowStarted()
                    // Analytics is sent on the caller's thread, and the flow itself always starts
                    // on the main thread.
                    mainThread.run { startFlow(flowGeneration) }
                }
            }
        }
    }

    override fun reset() {
        val waiting = gate.reset()
        if (waiting == null) {
            PlayerConsentLog.w("Reset was called after the module was disposed. Ignoring it.")
            return
        }
        // This is only an error log. The reset goes ahead and the guard stays as it is.
        if (privacyOptionsInFlight.get()) {
            // An open form's close callback may never fire after the state is wiped, which
            // would leave the privacy-options guard stuck shut; report it as an error.
            PlayerConsentLog.e(
                "Reset was called while a privacy-options form is open. The form's close " +
                    "callback may be lost, which leaves ShowPrivacyOptions unusable for the " +
                    "rest of the session."
            )
        }
        // Discard a coordinator from an earlier generation on the main thread, and answer the
        // abandoned waiters there.
        mainThread.run {
            // Only a coordinator whose generation the gate no longer treats as current is
            // discarded. One already built for the current generation is kept.
            if (coordinator != null && !gate.isCurrent(coordinatorGeneration)) {
                discardCoordinator()
            }
            // Abandoned waiters are answered in the same main-thread run, after the discard.
            for (completion in waiting) answer(completion, AdvertisingConsentGate.ABANDONED)
        }
    }

    override fun disposeAdvertising(): AdvertisingConsentSnapshot {
        // Disposing advertising answers the waiters with ABANDONED but leaves the coordinator and
        // the switch in place.
        for (completion in gate.dispose()) {
            answer(completion, AdvertisingConsentGate.ABANDONED)
        }
        return gate.getSnapshot()
    }

    /**
     * Disposes the whole service. Beyond [disposeAdvertising], it marks the module released
     * and drops the coordinator and the provider switch on the main thread.
     */
    fun dispose() {
        disposeAdvertising()
        // This is set after the waiters are answered. A flow still waiting for an Activity sees it
        // at its next tick and stops.
        released = true
        mainThread.run {
            // Unlike discardCoordinator, this drops the coordinator without calling its reset.
            coordinator = null
            providerSwitch = null
        }
    }

    override val isPrivacyOptionsRequired: Boolean
        get() = try {
            // This is false both before any coordinator exists and when reading the requirement
            // throws.
            coordinator?.isPrivacyOptionsRequired ?: false
        } catch (failure: Exception) {
            PlayerConsentLog.e("Failed to read the privacy-options requirement.", failure)
            false
        }

    override fun showPrivacyOptions(completion: (AdvertisingConsentError?) -> Unit) {
        if (gate.isDisposed()) {
            PlayerConsentLog.w("ShowPrivacyOptions was called after the module was disposed.")
            answer(
                completion,
                AdvertisingConsentError(
                    INVALID_OPERATION_CODE,
                    "The advertising-consent service was disposed.",
                ),
            )
            return
        }
        // The guard is taken here, on the caller's thread, so two rapid show calls dispatched
        // before the main hop can never both reach the SDK.
        if (!privacyOptionsInFlight.compareAndSet(false, true)) {
            PlayerConsentLog.w(
                "ShowPrivacyOptions was called while a privacy-options flow is already open."
            )
            answer(
                completion,
                AdvertisingConsentError(
                    INVALID_OPERATION_CODE,
                    "A privacy-options flow is already open.",
                ),
            )
            return
        }
        mainThread.run {
            val current = coordinator
            // The guard was taken before the hop, so this path must release it through
            // closePrivacyOptions.
            if (current == null) {
                // Reachable while a flow is still waiting for an Activity (the coordinator is
                // built only once one exists), or when settle was never called. Either way the
                // host gets a named error, and the guard opens again.
                PlayerConsentLog.e("showPrivacyOptions called before start.")
                closePrivacyOptions(
                    completion,
                    AdvertisingConsentError(
                        INVALID_OPERATION_CODE,
                        "showPrivacyOptions called before start",
                    ),
                )
                return@run
            }
            try {
                // A null coordinator error means the form closed without error. The guard opens
                // again on every path, through closePrivacyOptions.
                current.showPrivacyOptions { coordinatorError ->
                    closePrivacyOptions(completion, coordinatorError?.let(AdvertisingConsentWire::errorOf))
                }
            } catch (failure: Exception) {
                PlayerConsentLog.e("Failed to show the privacy options form.", failure)
                closePrivacyOptions(
                    completion,
                    AdvertisingConsentError(UNKNOWN_CODE, failure.message ?: ""),
                )
            }
        }
    }

    override fun useScriptedProvider(): ScriptedAdvertisingConsentProvider =
        synchronized(this) {
            // Only the first call creates a provider. Later calls return the same instance and do
            // not switch again.
            val provider = scriptedProvider ?: ScriptedAdvertisingConsentProvider().also {
                scriptedProvider = it
                providerSwitch?.use(it)
            }
            provider
        }

    // ---- The flow, entirely on the main thread ----

    /**
     * Starts the consent flow for [generation]; main thread only. A failure settles the flow
     * Unavailable.
     */
    private fun startFlow(generation: Int) {
        try {
            withCoordinator(waitedMillis = 0L, generation = generation) { current ->
                current.start { coordinatorSnapshot ->
                    onCoordinatorSettled(coordinatorSnapshot, generation)
                }
            }
        } catch (failure: Exception) {
            PlayerConsentLog.e("Failed to start the consent flow.", failure)
            // Any throw while starting settles this generation Unavailable with the Unknown code,
            // so no waiter is left hanging.
            finishFlow(
                unavailable(UNKNOWN_CODE, failure.message ?: ""),
                generation,
            )
        }
    }

    /**
     * Runs [block] with the retained coordinator, building it against the current Activity
     * first — and waiting out a missing Activity on the retry interval until the presentation
     * timeout, after which the flow settles Unavailable. A coordinator built for another
     * generation is discarded first.
     */
    private fun withCoordinator(
        waitedMillis: Long,
        generation: Int,
        block: (AdvertisingConsentCoordinator) -> Unit,
    ) {
        // This is checked on every retry tick, so a reset or dispose ends the wait at the next
        // interval without settling anything.
        if (released || !gate.isCurrent(generation)) {
            PlayerConsentLog.w(
                "A reset or the platform disposal abandoned the flow waiting for an Activity."
            )
            return
        }
        val currentCoordinator = coordinator
        // A coordinator built for an earlier generation is reset and dropped before reuse, so a
        // new flow never runs on a stale one.
        if (currentCoordinator != null && coordinatorGeneration != generation) {
            discardCoordinator()
        }
        coordinator?.let {
            block(it)
            return
        }
        val activity = dependencies.currentActivity()
        if (activity != null) {
            val providerSwitch =
                synchronized(this) {
                    val scripted = scriptedProvider
                    AdvertisingConsentProviderSwitch(
                        scripted ?: dependencies.makeProvider(activity),
                    )
                        .also { this.providerSwitch = it }
                }
            // The coordinator is built outside the lock. Only the provider choice needs it.
            val created =
                dependencies.makeCoordinator(legacyOptions(), providerSwitch)
            // Both fields are set before the block runs, so any call the block makes sees the new
            // coordinator as current.
            coordinator = created
            coordinatorGeneration = generation
            block(created)
            return
        }
        // The wait is counted in retry intervals, not wall time, and the Activity is checked
        // before this deadline. With a 5000 ms timeout and a 100 ms interval, the flow settles
        // Unavailable on the check that sees 5000 waited, after 50 retries, unless an Activity
        // appeared on that same tick.
        if (waitedMillis >= timings.presentationTimeoutMillis) {
            PlayerConsentLog.e(
                "No presentable Activity within ${timings.presentationTimeoutMillis} ms; " +
                    "settling Unavailable."
            )
            // The Unavailable snapshot carries the NoPresenter code, a zero duration and an empty
            // trace.
            finishFlow(unavailable(NO_PRESENTER_CODE, NO_PRESENTABLE_ACTIVITY), generation)
            return
        }
        PlayerConsentLog.w("No current Activity yet; retrying in ${timings.deadHostRetryIntervalMillis} ms.")
        mainThread.runAfter(timings.deadHostRetryIntervalMillis) {
            // The delayed run is outside the try in startFlow, so it needs its own catch. Without
            // it, a failure here would leave the waiters unanswered.
            try {
                withCoordinator(
                    waitedMillis + timings.deadHostRetryIntervalMillis,
                    generation,
                    block,
                )
            } catch (failure: Exception) {
                PlayerConsentLog.e("Failed to start the consent flow.", failure)
                finishFlow(
                    unavailable(UNKNOWN_CODE, failure.message ?: ""),
                    generation,
                )
            }
        }
    }

    /** Discards the retained coordinator (main thread only; best-effort reset first). */
    private fun discardCoordinator() {
        try {
            coordinator?.reset()
        } catch (failure: Exception) {
            PlayerConsentLog.e("Failed to reset the consent state.", failure)
        }
        // Both fields are cleared even when the coordinator's reset throws.
        coordinator = null
        providerSwitch = null
    }

    /**
     * The coordinator's settle intake; main thread only. An `AlreadyInProgress` outcome tells
     * nothing about the running flow — only the running flow's settle finishes ours.
     */
    internal fun onCoordinatorSettled(
        settled: com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentSnapshot,
        generation: Int,
    ) {
        // An AlreadyInProgress answer comes from a second start, not the running flow. Settling on
        // it would answer the waiters before the real outcome arrives.
        if (settled.outcome ==
            com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentOutcome.AlreadyInProgress
        ) {
            PlayerConsentLog.w(
                "The coordinator answered that a flow is in flight; the running flow keeps " +
                    "the settle."
            )
            return
        }
        finishFlow(AdvertisingConsentWire.snapshotOf(settled), generation)
    }

    /**
     * Folds a settled snapshot into the gate: answers the waiters, reports the outcome, the
     * form-show retries ([reportFormShowRetries]), and a missing AppLovin ATP id
     * ([checkAppLovinAtp]).
     */
    private fun finishFlow(snapshot: AdvertisingConsentSnapshot, generation: Int) {
        // The gate settles each generation at most once. Stale, duplicate and after-dispose
        // answers are only logged, and the waiters are never answered twice.
        when (val completion = gate.complete(snapshot, generation)) {
            AdvertisingConsentGate.Completion.IgnoredAfterDispose ->
                PlayerConsentLog.w(
                    "Received a flow-settled answer after the module was disposed. Ignoring it."
                )
            AdvertisingConsentGate.Completion.IgnoredAsStale ->
                PlayerConsentLog.w(
                    "Received a flow-settled answer from a flow that predates a reset. " +
                        "Ignoring it."
                )
            AdvertisingConsentGate.Completion.IgnoredAsDuplicate ->
                PlayerConsentLog.w(
                    "Received a flow-settled answer after the flow already settled. Ignoring it."
                )
            is AdvertisingConsentGate.Completion.Settled -> {
                // Waiters are answered before logging and reporting, so a failure in analytics
                // cannot hold back their answers.
                for (waiter in completion.waiting) answer(waiter, snapshot)
                PlayerConsentLog.i(
                    "Consent flow settled with outcome ${snapshot.outcome} after " +
                        "${snapshot.durationMillis} ms."
                )
                analytics?.sendFlowSettled(snapshot)
                reportFormShowRetries(snapshot)
                checkAppLovinAtp(snapshot)
            }
        }
    }

    /**
     * Reports the form-show retries: every form-load attempt in the trace after the first.
     */
    private fun reportFormShowRetries(snapshot: AdvertisingConsentSnapshot) {
        // Subtracting one leaves the attempts after the first. Three FormLoad entries give 2
        // retries. An empty trace gives -1, and nothing is reported.
        val showRetries = snapshot.trace.count { it == FORM_LOAD_STATE } - 1
        if (showRetries > 0) analytics?.sendFormShowRetried(showRetries)
    }

    /**
     * **The AppLovin ATP acceptance rule, enforced as host policy.** AppLovin rejects additional
     * consent unless the AC string includes the AppLovin ATP identifier (1301). If a flow granted
     * consent with a non-empty AC string lacking that identifier, this logs an error and reports
     * it to analytics; it does not rewrite the stored consent.
     */
    private fun checkAppLovinAtp(snapshot: AdvertisingConsentSnapshot) {
        // All three conditions must hold. A denied outcome or an empty AC string is never reported
        // as missing 1301.
        if (
            snapshot.outcome == AdvertisingConsentOutcome.GRANTED &&
                snapshot.acString.isNotEmpty() &&
                !snapshot.hasAdditionalConsentFor(1301)
        ) {
            PlayerConsentLog.e(
                "The AC string is present but does not include the AppLovin ATP id " +
                    "1301. AppLovin will not receive additional consent."
            )
            analytics?.sendAppLovinAtpMissing(snapshot.acString)
        }
    }

    /** Delivers [value] to [completion] on the main thread, shielding the producer from a throwing completion. */
    private fun <T> answer(completion: (T) -> Unit, value: T) {
        mainThread.run {
            try {
                completion(value)
            } catch (failure: Exception) {
                PlayerConsentLog.e("An advertising-consent completion threw.", failure)
            }
        }
    }

    /** Opens the privacy-options guard again on the main thread and delivers the result there. */
    internal fun closePrivacyOptions(
        completion: (AdvertisingConsentError?) -> Unit,
        error: AdvertisingConsentError?,
    ) {
        mainThread.run {
            // The guard opens before the completion runs, so a completion that calls
            // showPrivacyOptions again is not refused as already open.
            privacyOptionsInFlight.set(false)
            try {
                completion(error)
            } catch (failure: Exception) {
                PlayerConsentLog.e("An advertising-consent completion threw.", failure)
            }
        }
    }

    /** The coordinator's options, built from the clamped timings. */
    private fun legacyOptions(): AdvertisingConsentOptions =
        AdvertisingConsentOptions(
            timings.providerTimeoutMillis,
            timings.presentationTimeoutMillis,
            timings.deadHostRetryIntervalMillis,
            timings.maxFormShowRetries,
            AdvertisingConsentWire.retryableShowErrors(dependencies.options.retryableShowErrors),
            dependencies.options.debug,
        )

    /**
     * A synthesized Unavailable snapshot for the module-owned conditions (no presentable host,
     * unexpected failure), with a duration of zero and an empty trace.
     */
    private fun unavailable(code: String, message: String): AdvertisingConsentSnapshot =
        AdvertisingConsentSnapshot(
            "",
            "",
            null,
            AdvertisingConsentOutcome.UNAVAILABLE,
            0L,
            emptyList(),
            AdvertisingConsentError(code, message),
        )

    private companion object {
        /**
         * The [AdvertisingConsentError] code the module synthesizes for an unexpected failure.
         */
        const val UNKNOWN_CODE = "Unknown"

        /**
         * The [AdvertisingConsentError] code for a call the module cannot serve in its current
         * state (disposed, a privacy-options flow already open, or no coordinator yet).
         */
        const val INVALID_OPERATION_CODE = "InvalidOperation"

        /**
         * The [AdvertisingConsentError] code for a presentation wait that outlived its deadline
         * without a presentable Activity.
         */
        const val NO_PRESENTER_CODE = "NoPresenter"

        /** The message paired with [NO_PRESENTER_CODE]. */
        internal const val NO_PRESENTABLE_ACTIVITY = "No presentable Activity"

        /** The trace entry recorded for each form-load attempt. */
        const val FORM_LOAD_STATE = "FormLoad"
    }
}
