/*
 * Builds the Identification service from the project id, environment and optional options, and
 * returns it only after initialize succeeds.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.identification.IdentificationOptions
import com.beltatia.platform.services.identification.IdentificationDependencies
import com.beltatia.platform.services.identification.IdentificationImpl
import com.beltatia.platform.services.identification.IdentificationInternal

/** Builds and initializes the Identification service. */
internal object IdentificationComposer {

    fun make(
        context: Context,
        projectId: String,
        environment: PlatformEnvironment,
        options: IdentificationOptions?,
    ): Outcome<IdentificationInternal, PlatformBuildError> {
        val deps = IdentificationDependencies(
            context = context,
            projectId = projectId,
            environment = environment,
        )
        // A null options value selects the constructor without options, so defaults are left to
        // the service itself.
        val service = if (options == null) IdentificationImpl(deps) else IdentificationImpl(deps, options)
        // Any initialize failure is mapped to PersistFailed carrying the error's message, so
        // callers see every failure under that one kind.
        return when (val outcome = service.initialize()) {
            is Outcome.Success -> Outcome.Success(service)
            is Outcome.Failure -> Outcome.Failure(
                PlatformBuildError.PersistFailed(
                    service = PlatformService.IDENTIFICATION,
                    message = outcome.error.message,
                ),
            )
        }
    }
}
