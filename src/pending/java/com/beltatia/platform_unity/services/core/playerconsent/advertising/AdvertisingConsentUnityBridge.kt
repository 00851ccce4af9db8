package com.beltatia.platform_unity.services.core.playerconsent.advertising

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.unity3d.player.UnityPlayer
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentCoordinator
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentError
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentHandlerScheduler
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentOptions
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentOutcome
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentProviderErrorCode
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentSnapshot
import com.beltatia.platform.core.playerconsent.advertising.AdvertisingConsentUmpProvider

/**
 * Unity-AAR entry point for the advertising consent flow.
 *
 * Hosts the callback + coordinator registry and the `[UnityPlayer]`
 * wiring that Unity needs:
 *
 *  - The flow work of `start`, `reset` and `showPrivacyOptions` runs on
 *    the Android main thread.
 *  - The coordinator is a process-scoped singleton, created lazily once
 *    an Activity is available.
 *  - If no Activity is ready on a cold start, the bridge waits on the
 *    main handler for up to `presentationTimeoutMs` and settles
 *    `NoPresenter` if still nothing is in the foreground.
 *  - Failures while starting the flow or showing the privacy options
 *    are logged and reported through the callback instead of being
 *    rethrown.
 *  - A `start` that reaches a flow already in progress is dropped with
 *    a warning; the running flow delivers the settled callback.
 *
 * Unity's C# side registers a callback, calls `start`, handles
 * `OnFlowSettled`, and parses the JSON snapshot.
 */
object AdvertisingConsentUnityBridge {

    private const val TAG = "AdvertisingConsent"

    /**
     * While null, every settle and close notification is silently dropped.
     */
    private var callback: IAdvertisingConsentCallback? = null

    /**
     * Bumped by `start`, [reset] and [resetForTest] so a `start` that is
     * parked waiting for an Activity notices it was abandoned instead of
     * materializing a coordinator afterwards.
     */
    private var startGeneration = 0

    /**
     * Options the current [coordinator] was created with. Lets a second
     * `start` with unchanged options reuse the singleton, while a `start`
     * with different options bypasses a settled coordinator to rebuild
     * with the new options.
     */
    private var coordinatorOptions: AdvertisingConsentOptions? = null

    /**
     * Volatile because isPrivacyOptionsRequired reads it from whatever thread Unity calls on,
     * while writes happen on main.
     */
    @Volatile
    private var coordinator: AdvertisingConsentCoordinator? = null

    /** Lazily created handler bound to the main Looper. */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [block] right away when already on the main thread, otherwise
     * posts it to [mainHandler].
     */
    private fun runOnMain(block: () -> Unit) {
        // On main the block runs before this returns; from any other thread the caller returns
        // first and the work happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) block()
        else mainHandler.post { block() }
    }

    /**
     * Current activity resolver. Defaults to [UnityPlayer.currentActivity];
     * replaceable within the module, e.g. by tests.
     */
    internal var activityProvider: () -> Activity? = { UnityPlayer.currentActivity }

    /**
     * Coordinator factory. Default builds a real [AdvertisingConsentCoordinator]
     * with the UMP provider; replaceable within the module.
     */
    internal var coordinatorFactory: (AdvertisingConsentOptions, Activity) -> AdvertisingConsentCoordinator =
        { options, activity ->
            AdvertisingConsentCoordinator(
                options,
                AdvertisingConsentUmpProvider(activity.applicationContext),
                AdvertisingConsentHandlerScheduler(),
                activityProvider
            )
        }

    /**
     * Encodes an Unavailable snapshot carrying the given error, in the
     * same wire format as a regular settled snapshot.
     */
    private fun errorSnapshot(code: String, message: String): String =
        AdvertisingConsentSnapshot.unknown()
            .copy(
                outcome = AdvertisingConsentOutcome.Unavailable,
                error = AdvertisingConsentError(code, message)
            )
            .toJsonString()

    /**
     * Installs the active Unity callback. Reinstalling replaces the
     * previous binding.
     */
    @JvmStatic
    fun registerCallback(callback: IAdvertisingConsentCallback) {
        // Not routed through the main thread; the new callback takes effect immediately.
        this.callback = callback
    }

    /**
     * Resets the coordinator and clears the process-scoped coordinator
     * so the next `start` builds a fresh one.
     */
    @JvmStatic
    fun reset() = runOnMain {
        // Abandon any start parked waiting for an Activity so it cannot
        // build a fresh coordinator after this reset returns.
        startGeneration++
        try {
            coordinator?.reset()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to reset consent state", e)
        }
        // Cleared even when the coordinator's own reset threw, so the next start always builds
        // afresh.
        coordinator = null
        coordinatorOptions = null
    }

    /**
     * Opens the privacy-options form via the coordinator. When the form
     * closes, the callback receives the error JSON, or an empty string
     * if there was no error.
     */
    @JvmStatic
    fun showPrivacyOptions() = runOnMain {
        // Read once so the null check and the call use the same instance.
        val active = coordinator
        if (active == null) {
            Log.e(TAG, "showPrivacyOptions called before start")
            callback?.OnPrivacyOptionsClosed(
                AdvertisingConsentError(
                    "InvalidOperation",
                    "showPrivacyOptions called before start"
                ).toJsonString()
            )
            return@runOnMain
        }
        try {
            // The callback is looked up when the form closes, so whichever callback is registered
            // then receives the result; with none, it is dropped.
            active.showPrivacyOptions { error ->
                callback?.OnPrivacyOptionsClosed(error?.toJsonString() ?: "")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to show the privacy options form", e)
            callback?.OnPrivacyOptionsClosed(
                AdvertisingConsentError("Unknown", e.message ?: "").toJsonString()
            )
        }
    }

    /**
     * Asks the current coordinator whether privacy options are required.
     * Safe to call before [start]; reports `false` while there is no
     * coordinator or the query fails.
     */
    @JvmStatic
    fun isPrivacyOptionsRequired(): Boolean =
        try {
            // Not posted to main; it runs on the caller's thread and sees the latest coordinator
            // write.
            coordinator?.isPrivacyOptionsRequired ?: false
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read the privacy options requirement", e)
            false
        }

    /**
     * Starts the consent flow from Unity.
     * Parameters mirror [AdvertisingConsentOptions]; the
     * `retryableShowErrorsCsv` is a comma-separated list of
     * `AdvertisingConsentProviderErrorCode` names.
     *
     * A missing Activity or an exception while starting settles the
     * callback with an Unavailable snapshot.
     */
    @JvmStatic
    fun start(
        providerTimeoutMs: Long,
        presentationTimeoutMs: Long,
        deadHostRetryIntervalMs: Long,
        maxFormShowRetries: Int,
        retryableShowErrorsCsv: String,
        debug: Boolean
    ) {
        val options = AdvertisingConsentOptions(
            providerTimeoutMs = providerTimeoutMs,
            presentationTimeoutMs = presentationTimeoutMs,
            deadHostRetryIntervalMs = deadHostRetryIntervalMs,
            maxFormShowRetries = maxFormShowRetries,
            retryableShowErrors = parseRetryableErrors(retryableShowErrorsCsv),
            debug = debug
        )
        // Options, including the CSV parse and its warnings, are built on the calling thread; only
        // the flow work moves to main.
        runOnMain {
            // Stamp a generation so a reset racing this start can abandon
            // the attempt rather than build a coordinator after the reset.
            val generation = startGeneration + 1
            // Bumping here also abandons any earlier start still parked waiting for an Activity.
            startGeneration = generation
            try {
                withCoordinator(options, waitedMs = 0, generation = generation) { coord ->
                    coord.start { snapshot ->
                        if (snapshot.outcome == AdvertisingConsentOutcome.AlreadyInProgress) {
                            // Not forwarded, so Unity never gets a second OnFlowSettled while the
                            // running flow still owes its own.
                            Log.w(
                                TAG,
                                "start called while a flow is in flight; the running flow keeps the settled callback"
                            )
                        } else {
                            callback?.OnFlowSettled(snapshot.toJsonString())
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to start the consent flow", e)
                // A null exception message becomes an empty string in the error JSON.
                callback?.OnFlowSettled(errorSnapshot("Unknown", e.message ?: ""))
            }
        }
    }

    /**
     * Cold-start can request consent before the host Activity exists:
     * resolve the coordinator only once a presentable Activity appears,
     * polling on the main handler every `deadHostRetryIntervalMs` for up
     * to `presentationTimeoutMs` instead of building against a null
     * Activity. After the budget it settles `NoPresenter`.
     *
     * If a running coordinator was built for different options and is
     * no longer active, replace it so the start uses the new options.
     */
    private fun withCoordinator(
        options: AdvertisingConsentOptions,
        waitedMs: Long,
        generation: Int,
        block: (AdvertisingConsentCoordinator) -> Unit
    ) {
        // A later start also bumps startGeneration, so every parked retry of an earlier start ends
        // here without building a coordinator or settling the callback.
        if (generation != startGeneration) {
            Log.w(
                TAG,
                "a later start or a reset abandoned the start attempt parked waiting for an Activity"
            )
            return
        }
        val existing = coordinator
        // Reuse when the coordinator is running, was built with equal options, or has a
        // privacy-options form open. Only a settled coordinator with different options and no open
        // form gets rebuilt.
        if (existing != null &&
            (existing.isInFlight || options == coordinatorOptions ||
                existing.isPrivacyOptionsInFlight)
        ) {
            // Settled coordinator already bound to the same options → reuse.
            // Different options bypass that reuse and rebuild as soon as the
            // coordinator is no longer running. The privacy-options carve-out
            // is the one exception: while a privacy-options form is still open
            // we keep the existing coordinator and run the start against it.
            if (!existing.isInFlight && options != coordinatorOptions) {
                Log.w(
                    TAG,
                    "start arrived with different options while a privacy-options form is open; keeping the coordinator and deferring the option change"
                )
            }
            block(existing)
            return
        }
        val activity = activityProvider()
        if (activity != null) {
            val fresh = coordinatorFactory(options, activity)
            // Set together with coordinatorOptions so the reuse check always compares against the
            // options this coordinator was built with.
            coordinator = fresh
            coordinatorOptions = options
            block(fresh)
            return
        }
        // waitedMs is the sum of retry intervals, not elapsed time. With presentationTimeoutMs
        // 3000 and deadHostRetryIntervalMs 500, the Activity is checked at 0, 500, … 3000 (seven
        // times) before NoPresenter settles.
        if (waitedMs >= options.presentationTimeoutMs) {
            Log.e(
                TAG,
                "No presentable Activity within ${options.presentationTimeoutMs} ms; settling Unavailable"
            )
            // Settles straight through the callback; no coordinator is created, so a later start
            // begins the Activity wait again from zero.
            callback?.OnFlowSettled(
                errorSnapshot("NoPresenter", "No presentable Activity")
            )
            return
        }
        Log.w(
            TAG,
            "No current Activity yet; retrying in ${options.deadHostRetryIntervalMs} ms"
        )
        // The retry keeps the same generation and block, so a reset or newer start in the meantime
        // makes it stop at the generation check.
        mainHandler.postDelayed(
            { withCoordinator(options, waitedMs + options.deadHostRetryIntervalMs, generation, block) },
            options.deadHostRetryIntervalMs
        )
    }

    /**
     * Parses a comma-separated CSV into a set of retryable show
     * errors. Blank input defaults to `InvalidOperation`. Unknown
     * names within a non-empty CSV are skipped and logged.
     */
    internal fun parseRetryableErrors(csv: String): Set<AdvertisingConsentProviderErrorCode> {
        // Whitespace-only input counts as blank. A non-blank CSV of only unknown names yields an
        // empty set, not the InvalidOperation default.
        if (csv.isBlank()) {
            return setOf(AdvertisingConsentProviderErrorCode.InvalidOperation)
        }
        // Insertion-ordered; repeated names collapse to one entry.
        val parsed = LinkedHashSet<AdvertisingConsentProviderErrorCode>()
        for (raw in csv.split(',')) {
            val token = raw.trim()
            if (token.isEmpty()) continue
            // Case-sensitive match on the enum name, so "invalidoperation" is skipped. Example: "
            // InvalidOperation , Foo,," gives {InvalidOperation} and one warning for Foo.
            val match = AdvertisingConsentProviderErrorCode.entries.firstOrNull { it.name == token }
            if (match != null) parsed += match
            else Log.w(TAG, "Unknown retryable error name \"$token\"; ignored")
        }
        return parsed
    }

    // Test-only: clears the singleton state so tests start from a
    // clean slate, and abandons any parked start.
    internal fun resetForTest() {
        callback = null
        coordinator = null
        coordinatorOptions = null
        // Bumped so a start still parked waiting for an Activity stops at its next retry.
        startGeneration++
    }
}
