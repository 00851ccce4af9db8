/*
 * Builds, on first read, a map from provider name to a ProviderService created by class name
 * through the injected ClassResolver. The list comes from DeliveryContext.providersResource when
 * it is non-null, otherwise from providersResource. An entry whose class cannot be created or cast
 * is logged as a warning and skipped. GenericProvider is added after the loop in every case.
 */
package com.brirarix.libs.ads.core.infrastructure.providers

import com.brirarix.libs.ads.core.domain.providers.ProviderService
import com.brirarix.libs.ads.core.generic.GenericProvider
import com.brirarix.libs.ads.core.infrastructure.context.DeliveryContext
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.brirarix.libs.ads.core.infrastructure.log.Logger
import com.eldatec.libs.ads.core.infrastructure.log.LoggingPackage

class ProviderFactory(private val classResolver: ClassResolver) {

    val logger = Logger(ProviderFactory::class, LoggingPackage.SETUP)

    /**
     * The lazy block runs once, so the source list is read at first access and later changes to
     * DeliveryContext do not rebuild the map.
     */
    val providers: Map<String, ProviderService> by lazy {
        mutableMapOf<String, ProviderService>()
            .apply {
                (DeliveryContext.providersResource?.providers ?: providersResource.providers)
                    .forEach {
                        try {
                            val providerClass = classResolver.newInstanceForClassName(it.classname)
                            logger.info(
                                message = "Provider ${it.name} created. Ready to be initialized",
                                payload = mapOf(
                                    "type" to LogType.SETUP,
                                    "provider" to it.name
                                )
                            )
                            // A failed cast throws ClassCastException into the catch below, so the
                            // entry is skipped; a later entry with the same name replaces an
                            // earlier one.
                            this[it.name] = providerClass as ProviderService
                        } catch (ex: Exception) {
                            logger.warning(
                                message = "Can not create ${it.name} provider, class  ${it.classname} not found," +
                                        " probably because the app does not have the adapter bundled.",
                                payload = mapOf(
                                    "type" to LogType.SETUP,
                                    "provider" to it.name,
                                    "message" to ex
                                )
                            )
                        }
                    }
                // Put after the loop, so it overwrites any configured entry whose name equals
                // GenericProvider.providerId.
                this[GenericProvider.providerId] = GenericProvider()
            }
    }
}
