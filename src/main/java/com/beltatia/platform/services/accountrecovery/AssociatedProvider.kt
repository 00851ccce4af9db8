/*
 * Immutable pairing of a provider type with an optional user id.
 */
package com.beltatia.platform.services.accountrecovery

data class AssociatedProvider(val type: ProviderTypeValue, val userId: String?)
