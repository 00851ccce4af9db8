/*
 * Wraps the list of provider descriptions that ProviderFactory iterates and instantiates.
 */
package com.brirarix.libs.ads.core.infrastructure.providers

data class ProvidersResource(
    val providers: List<ProviderDescription>
)
