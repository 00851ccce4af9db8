/*
 * Holds one message string; as a data class, it compares by value.
 */
package com.beltatia.platform.services.accountrecovery

data class ProviderRequestFieldFailure(val message: String)
