/*
 * Wraps a lazily built age assurance library behind a lifecycle of one initialize and one dispose
 * per instance, answering failures through `Outcome` values and logs rather than exceptions.
 * `initialize` builds the library through the dependency factory under a lock and subscribes to
 * player changes, and `dispose` drops the library and unsubscribes. The property getters,
 * `openSettings` and the availability check read the `@Volatile` library field without locking.
 * Age signal requests keep at most one waiting completion in `pendingAgeSignals`, which the
 * library's callbacks, a newer request or `dispose` take and clear under the same lock.
 */
package com.beltatia.platform.services.ageassurance

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.ageassurance.AgeAssurance
import com.beltatia.platform.api.ageassurance.AgeAssuranceRequestError
import com.beltatia.platform.api.ageassurance.AgeResolutionStatus
import com.beltatia.platform.api.ageassurance.AgeSignals
import com.beltatia.platform.api.ageassurance.AgeVerificationStatus
import com.beltatia.platform.api.identification.Player

/**
 * The public Age Assurance service, the thin layer over the internal library.
 *
 * It answers configuration and availability synchronously and throws nothing: when the library
 * was never initialized, or already disposed, the configuration reads return neutral values, so a
 * game that checks before it initializes reads "not a child" rather than crashing.
 */
internal class AgeAssuranceImpl(private val dependencies: PlatformAgeAssuranceDependencies) : AgeAssurance {

    /**
     * Guards `isInitialized`, `isDisposed`, `pendingAgeSignals` and every write to `library`;
     * completions are always run after the lock is released.
     */
    private val lock = Any()
    /**
     * Volatile because the getters, `openSettings`, `checkAgeVerificationAvailability` and
     * `onPlayerChanged` read `library` without taking the lock.
     */
    @Volatile
    private var library: AgeAssuranceLibrary? = null
    private var isInitialized = false
    /**
     * Once set, `initialize` fails forever, so a disposed instance cannot be brought back.
     */
    private var isDisposed = false
    /**
     * Holds at most one caller waiting for age signals; it is filled only when a request actually
     * starts.
     */
    private var pendingAgeSignals: ((Outcome<AgeSignals, AgeAssuranceRequestError>) -> Unit)? = null

    public override val isChild: Boolean
        get() = read(false) { it.isChild }

    public override val resolutionStatus: AgeResolutionStatus
        get() = read(AgeResolutionStatus.UNKNOWN) { ageResolutionStatusOf(it.resolutionStatus) }

    public override val verificationStatus: AgeVerificationStatus
        get() = read(AgeVerificationStatus.UNKNOWN) { ageVerificationStatusOf(it.verificationStatus) }

    public override val ageLower: Int
        get() = read(UNKNOWN) { it.ageLower ?: UNKNOWN }

    public override val ageUpper: Int
        get() = read(UNKNOWN) { it.ageUpper ?: UNKNOWN }

    /**
     * Returns `ALREADY_INITIALIZED` on a second call or after `dispose`, including a `dispose`
     * that ran before any initialize. Returns `LIBRARY_UNAVAILABLE` if the factory throws, leaving
     * the instance uninitialized so a later call may retry.
     */
    public fun initialize(): Outcome<Unit, PlatformAgeAssuranceFailure> {
        synchronized(lock) {
            if (isInitialized || isDisposed) {
                return Outcome.Failure(PlatformAgeAssuranceFailure.ALREADY_INITIALIZED)
            }

            val identification = dependencies.identification
            val analytics = dependencies.analytics
            val provider = try {
                // The factory runs while the lock is held, so concurrent `initialize` calls build
                // at most one library.
                dependencies.library.create(
                    playerId = identification.player.accountId,
                    environment = identification.environment.toLowercaseString(),
                    analytics = analytics,
                )
            } catch (throwable: Throwable) {
                PlatformAgeAssuranceLog.e("Could not build the age assurance library.", throwable)
                return Outcome.Failure(PlatformAgeAssuranceFailure.LIBRARY_UNAVAILABLE)
            }

            if (analytics == null) {
                PlatformAgeAssuranceLog.i("Analytics is not enabled, so the age assurance events are dropped.")
            }
            // The library is published before the subscription below, so a player change that
            // arrives right away already finds it.
            library = provider
            isInitialized = true

            // Pass a player change on to the library.
            identification.playerUpdatedEvent.subscribe(this) { service, player -> service.onPlayerChanged(player) }
        }
        PlatformAgeAssuranceLog.i("Initialized.")
        return Outcome.Success(Unit)
    }

    /**
     * Second and later calls return at once. The waiting completion is taken out under the lock
     * and then failed with `NotInitialized` outside it, so caller code never runs while the lock
     * is held.
     */
    public fun dispose() {
        val orphaned: ((Outcome<AgeSignals, AgeAssuranceRequestError>) -> Unit)?
        synchronized(lock) {
            if (isDisposed) {
                return
            }
            isDisposed = true
            library = null
            orphaned = pendingAgeSignals
            pendingAgeSignals = null
        }
        dependencies.identification.playerUpdatedEvent.unsubscribe(this)
        if (orphaned != null) {
            complete(orphaned, Outcome.Failure(AgeAssuranceRequestError.NotInitialized))
        }
    }

    /**
     * Reads `library` once into a local, so a concurrent `dispose` cannot null it between the
     * check and the call.
     */
    public override fun openSettings() {
        val assurance = library
        if (assurance == null) {
            PlatformAgeAssuranceLog.w("Settings were opened before initialize or after dispose.")
            return
        }
        val activity = dependencies.currentActivity()
        if (activity == null) {
            PlatformAgeAssuranceLog.w("The age settings were opened with no Activity in the foreground.")
            return
        }
        try {
            assurance.openSettings(activity)
        } catch (throwable: Throwable) {
            PlatformAgeAssuranceLog.e("Could not open the age settings.", throwable)
        }
    }

    /**
     * Answers synchronously on the caller's thread: `Success(true)` whenever a library exists,
     * without asking the library.
     */
    public override fun checkAgeVerificationAvailability(
        completion: (Outcome<Boolean, AgeAssuranceRequestError>) -> Unit,
    ) {
        if (library == null) {
            PlatformAgeAssuranceLog.w("Age verification availability was checked before initialize or after dispose.")
            complete(completion, Outcome.Failure(AgeAssuranceRequestError.NotInitialized))
            return
        }
        complete(completion, Outcome.Success(true))
    }

    /**
     * Example: if request A is still waiting when request B starts, A receives `Failure(Replaced)`
     * and B becomes the waiting completion. If the library or Activity is missing, the slot is
     * left untouched and only B fails.
     */
    public override fun requestAgeSignals(completion: (Outcome<AgeSignals, AgeAssuranceRequestError>) -> Unit) {
        val activity = dependencies.currentActivity()
        val assurance: AgeAssuranceLibrary?
        val orphaned: ((Outcome<AgeSignals, AgeAssuranceRequestError>) -> Unit)?
        synchronized(lock) {
            assurance = library
            if (assurance == null || activity == null) {
                // Nothing is recorded when the request cannot start.
                orphaned = null
            } else {
                orphaned = pendingAgeSignals
                pendingAgeSignals = completion
            }
        }
        if (assurance == null) {
            PlatformAgeAssuranceLog.w("Age signals were requested before initialize or after dispose.")
            complete(completion, Outcome.Failure(AgeAssuranceRequestError.NotInitialized))
            return
        }
        if (activity == null) {
            PlatformAgeAssuranceLog.w("Age signals were requested with no Activity in the foreground.")
            complete(
                completion,
                Outcome.Failure(AgeAssuranceRequestError.LibraryFailure(NO_ACTIVITY_CODE, NO_ACTIVITY_MESSAGE)),
            )
            return
        }

        // The replaced caller is told before the new request is issued, so it never waits on an
        // answer that would go to B.
        if (orphaned != null) {
            complete(orphaned, Outcome.Failure(AgeAssuranceRequestError.Replaced))
        }
        try {
            // Both library callbacks go through `deliverAgeSignals`, which answers whichever
            // completion is waiting at that moment. Null ages become `UNKNOWN` (-1), and the
            // status integer is mapped, with unrecognized values becoming `UNKNOWN`.
            assurance.requestAgeSignals(
                activity,
                { lower, upper, status ->
                    deliverAgeSignals(
                        Outcome.Success(
                            AgeSignals(
                                ageLower = lower ?: UNKNOWN,
                                ageUpper = upper ?: UNKNOWN,
                                verificationStatus = ageVerificationStatusOf(status),
                            ),
                        ),
                    )
                },
                { code, reason ->
                    deliverAgeSignals(Outcome.Failure(AgeAssuranceRequestError.LibraryFailure(code, reason)))
                },
            )
        } catch (throwable: Throwable) {
            PlatformAgeAssuranceLog.e("Failed to request age signals.", throwable)
            // A throw from the library is reported through the waiting slot like any library
            // failure, carrying `REQUEST_EXCEPTION_CODE` and the exception message.
            deliverAgeSignals(
                Outcome.Failure(
                    AgeAssuranceRequestError.LibraryFailure(
                        REQUEST_EXCEPTION_CODE,
                        "Failed to request age signals: ${throwable.message}",
                    ),
                ),
            )
        }
    }

    /** Carries a player change onto the library; stays silent until the library exists. */
    private fun onPlayerChanged(player: Player) {
        val assurance = library ?: return
        // A failure here is logged and swallowed, so the identification event dispatch never sees
        // it.
        try {
            assurance.setPlayerId(player.accountId)
        } catch (throwable: Throwable) {
            PlatformAgeAssuranceLog.e("Could not pass the new player to the age assurance library.", throwable)
        }
    }

    /**
     * Takes and clears the waiting completion under the lock, so a second answer for the same
     * request is dropped with a warning instead of calling the caller twice.
     */
    private fun deliverAgeSignals(answer: Outcome<AgeSignals, AgeAssuranceRequestError>) {
        val completion: ((Outcome<AgeSignals, AgeAssuranceRequestError>) -> Unit)?
        synchronized(lock) {
            completion = pendingAgeSignals
            pendingAgeSignals = null
        }
        if (completion == null) {
            PlatformAgeAssuranceLog.w("An age signals answer arrived with no request waiting for it, and was dropped.")
            return
        }
        complete(completion, answer)
    }

    /**
     * Reads `library` once; returns `neutral` when it is absent or the read throws. For example,
     * after `dispose`, `ageLower` returns -1 and `isChild` returns false.
     */
    private inline fun <T> read(neutral: T, value: (AgeAssuranceLibrary) -> T): T {
        val assurance = library ?: return neutral
        return try {
            value(assurance)
        } catch (throwable: Throwable) {
            PlatformAgeAssuranceLog.e("Could not read from the age assurance library.", throwable)
            neutral
        }
    }

    /** Runs a completion, logging rather than rethrowing anything it throws. */
    private fun <T> complete(completion: (T) -> Unit, answer: T) {
        // Keeps a throwing caller callback from escaping into the library's callback thread, into
        // `dispose` or into a request.
        try {
            completion(answer)
        } catch (throwable: Throwable) {
            PlatformAgeAssuranceLog.e("An age assurance completion threw.", throwable)
        }
    }

    private companion object {
        /**
         * Returned by `ageLower`/`ageUpper` and placed in `AgeSignals` whenever the library gives
         * no value or is absent.
         */
        internal const val UNKNOWN: Int = -1

        // Stands in for the library's own code on a request it could not start.
        internal const val REQUEST_EXCEPTION_CODE: Int = -1
        internal const val NO_ACTIVITY_CODE: Int = -1
        internal const val NO_ACTIVITY_MESSAGE: String = "No Activity in the foreground."
    }
}
