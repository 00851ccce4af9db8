package com.beltatia.platform.services.platform.builder.composers

import android.content.Context

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.singular.SingularOptions
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.services.singular.PlatformSingularDependencies
import com.beltatia.platform.services.singular.SingularImpl
import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform.utilities.logging.PlatformLogLevel

/**
 * Assembles, starts, and (on failure) tears down the Singular service. It needs the already-built
 * Identification and Analytics services.
 *
 * Tests seam through [makeDependencies] to supply fake dependencies. Returns
 * `Outcome<SingularImpl, PlatformBuildError>`.
 */
internal object SingularComposer {
    /** The default factory for the real dependency bundle. */
    private val defaultDependencies:
        (
            Context,
            IdentificationInternal,
            Analytics?,
            SingularOptions,
        ) -> PlatformSingularDependencies =
        { context, identification, analytics, optionsFromCaller ->
            PlatformSingularDependencies(
                context = context,
                identification = identification,
                analytics = analytics,
                options = optionsFromCaller,
            )
        }

    /**
     * The test seam. Tests swap this to run the composer against fake dependencies.
     */
    @Volatile
    internal var makeDependencies: (
        Context,
        IdentificationInternal,
        Analytics?,
        SingularOptions,
    ) -> PlatformSingularDependencies = defaultDependencies

    /**
     * Create + initialize the service, rolling it back on any failure. Returns the started
     * [SingularImpl] on success.
     *
     * Both construction and `initialize()` are under try/catch so a throw can't strand a
     * half-started instance.
     *
     * Status:
     *  - `Success`   → returns `Success(impl)` (the composed, started service).
     *  - `Failure`   → disposes, returns `AlreadyInitialized`.
     *  - a throw during make → returns FailedToInitialize.
     *  - a throw during initialize → disposes, returns FailedToInitialize.
     */
    fun make(
        context: Context,
        identification: IdentificationInternal,
        analytics: Analytics?,
        options: SingularOptions = SingularOptions(),
    ): Outcome<SingularImpl, PlatformBuildError> {
        val impl =
            try {
                // makeDependencies is read on every call, so a swapped factory applies to the next
                // make. It is @Volatile so a swap on another thread is seen here.
                SingularImpl(makeDependencies(context, identification, analytics, options))
            } catch (e: Exception) {
                // No instance exists yet, so there is nothing to dispose. The return leaves make
                // directly from inside the try expression.
                return failed("Singular could not be created.", e)
            }

        val outcome =
            try {
                impl.initialize()
            } catch (e: Exception) {
                // Only an exception is caught here. It is logged and reported as
                // FailedToInitialize after disposal.
                impl.dispose() // roll back — no half-started singleton
                return failed("Singular threw while it initialized.", e)
            }

        return when (outcome) {
            is Outcome.Success -> Outcome.Success(impl)
            is Outcome.Failure -> {
                // A Failure outcome is reported as AlreadyInitialized, not FailedToInitialize. Its
                // error is embedded in the message text.
                impl.dispose() // roll back the failed instance
                Outcome.Failure(
                    PlatformBuildError.AlreadyInitialized(
                        PlatformService.SINGULAR,
                        "Singular refused to initialize: ${outcome.error}.",
                    ),
                )
            }
        }
    }

    /**
     * Logs at ERROR under the service's raw name, then builds the error text. If the exception has
     * no message, its toString is used, e.g. "Singular could not be created. boom".
     */
    private fun failed(
        message: String,
        error: Exception,
    ): Outcome<SingularImpl, PlatformBuildError> {
        PlatformLog.log(
            PlatformLogLevel.ERROR,
            PlatformService.SINGULAR.rawName,
            message,
            error,
        )
        return Outcome.Failure(
            PlatformBuildError.FailedToInitialize(
                PlatformService.SINGULAR,
                "$message ${error.message ?: error}",
            ),
        )
    }

    /** Tests only — restore the real seam. */
    internal fun reset() {
        // Restores the factory captured once in defaultDependencies, so later makes build real
        // dependencies again.
        makeDependencies = defaultDependencies
    }
}
