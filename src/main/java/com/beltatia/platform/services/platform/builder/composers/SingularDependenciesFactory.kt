/*
 * A stateless singleton function builds PlatformSingularDependencies from four composed inputs. It
 * passes each input by name, so every other constructor parameter takes its default.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.singular.SingularOptions
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.services.singular.PlatformSingularDependencies

/**
 * Default factory for the Singular module's dependencies from its composed inputs;
 * all other dependencies keep their defaults.
 */
internal object SingularDependenciesFactory : (
    Context,
    IdentificationInternal,
    Analytics?,
    SingularOptions,
) -> PlatformSingularDependencies {
    /**
     * Analytics is nullable and forwarded as given, so a null analytics reaches the dependencies
     * unchanged; options pass through uninspected.
     */
    override fun invoke(
        context: Context,
        identification: IdentificationInternal,
        analytics: Analytics?,
        options: SingularOptions,
    ): PlatformSingularDependencies = PlatformSingularDependencies(
        context = context,
        identification = identification,
        analytics = analytics,
        options = options,
    )
}
