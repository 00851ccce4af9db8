/*
 * Builds the age assurance service and reports the result as an Outcome instead of throwing. A
 * replaceable factory function turns the inputs into dependencies, the service is constructed from
 * them, and then it is initialized. An exception during construction, or a failed initialization,
 * becomes a PlatformBuildError; an instance that refused to initialize is disposed before the
 * failure is returned. reset puts the factory back to the default wiring.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.services.ageassurance.AgeAssuranceImpl
import com.beltatia.platform.services.ageassurance.DefaultAgeAssuranceLibraryFactory
import com.beltatia.platform.services.ageassurance.PlatformAgeAssuranceDependencies
import com.beltatia.platform.services.ageassurance.PlatformAgeAssuranceFailure
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import com.beltatia.platform.services.networking.NetworkingInternal
import com.beltatia.platform.utilities.logging.PlatformLog

internal object AgeAssuranceComposer {
    /**
     * Default wiring passes the inputs straight through and wraps networking in
     * DefaultAgeAssuranceLibraryFactory to serve as the library.
     */
    private val defaultDependencies: (Identification, Analytics?, NetworkingInternal, () -> Activity?) -> PlatformAgeAssuranceDependencies =
        { identification, analytics, networking, currentActivity ->
            PlatformAgeAssuranceDependencies(
                identification = identification,
                analytics = analytics,
                currentActivity = currentActivity,
                library = DefaultAgeAssuranceLibraryFactory(networking),
            )
        }

    /**
     * Volatile so a replacement assigned on one thread is seen by a later make on another thread;
     * reset restores defaultDependencies.
     */
    @Volatile
    internal var makeDependencies: (Identification, Analytics?, NetworkingInternal, () -> Activity?) -> PlatformAgeAssuranceDependencies =
        defaultDependencies

    fun make(
        identification: Identification,
        analytics: Analytics?,
        networking: NetworkingInternal,
        currentActivity: () -> Activity?,
    ): Outcome<AgeAssuranceImpl, PlatformBuildError> {
        val impl =
            try {
                AgeAssuranceImpl(makeDependencies(identification, analytics, networking, currentActivity))
            } catch (error: Exception) {
                // Any Exception from the factory or the constructor returns from make at once, so
                // initialize is never called on a half-built service.
                return failed("Age Assurance could not be created.", error)
            }

        return when (val initialization = impl.initialize()) {
            is Outcome.Success -> Outcome.Success(impl)
            is Outcome.Failure -> {
                // The instance is disposed before the failure is returned, so a service that
                // refused to initialize is not left alive.
                impl.dispose()
                val message = "Age Assurance refused to initialize: ${initialization.error}."
                // ALREADY_INITIALIZED maps to AlreadyInitialized and LIBRARY_UNAVAILABLE maps to
                // FailedToInitialize, both tagged AGE_ASSURANCE. Because this when has no else
                // branch, a new failure value needs a branch here.
                Outcome.Failure(
                    when (initialization.error) {
                        PlatformAgeAssuranceFailure.ALREADY_INITIALIZED ->
                            PlatformBuildError.AlreadyInitialized(PlatformService.AGE_ASSURANCE, message)
                        PlatformAgeAssuranceFailure.LIBRARY_UNAVAILABLE ->
                            PlatformBuildError.FailedToInitialize(PlatformService.AGE_ASSURANCE, message)
                    },
                )
            }
        }
    }

    private fun failed(
        message: String,
        error: Exception,
    ): Outcome<AgeAssuranceImpl, PlatformBuildError> {
        // The full exception is logged at ERROR under the service's rawName. The returned text
        // appends the exception's message, or the exception itself when the message is null,
        // giving for example "Age Assurance could not be created. timeout".
        PlatformLog.log(PlatformLogLevel.ERROR, PlatformService.AGE_ASSURANCE.rawName, message, error)
        return Outcome.Failure(PlatformBuildError.FailedToInitialize(PlatformService.AGE_ASSURANCE, "$message ${error.message ?: error}"))
    }

    internal fun reset() {
        makeDependencies = defaultDependencies
    }
}
