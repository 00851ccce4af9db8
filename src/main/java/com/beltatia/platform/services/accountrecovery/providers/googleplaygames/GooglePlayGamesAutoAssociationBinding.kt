/*
 * Lets the binding layer check whether an auto-association run is in flight, read the bindings it
 * reconciled, and stop waiting for authentication.
 */
package com.beltatia.platform.services.accountrecovery.providers.googleplaygames

import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.services.accountrecovery.ProviderBindingAssociation

@PlatformBindingApi
interface GooglePlayGamesAutoAssociationBinding {
    /**
     * True from when authentication claims a run until its result has been published.
     */
    val inFlight: Boolean
    /**
     * Null until an association succeeds; an already existing association reports success without
     * setting it.
     */
    fun readAssociatedProviders(): List<ProviderBindingAssociation>?
    fun stopUnlessStarted(): Boolean
}
