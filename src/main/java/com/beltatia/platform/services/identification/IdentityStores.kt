/*
 * Exposes two static entry points over the identity storage: a check for saved identity and a
 * factory for the underlying file store, both keyed by context, project id and environment.
 */
package com.beltatia.platform.services.identification

import android.content.Context
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.utilities.filestorage.FileStorage

/**
 * Helpers to check for and open the persisted identity store.
 */
@PlatformBindingApi
object IdentityStores {
    const val STATE_FILE = "state"

    fun hasPersistedIdentity(
        context: Context,
        projectId: String,
        environment: PlatformEnvironment
    ): Boolean {
        // Builds a full identification instance from fresh dependencies only to ask it whether
        // saved identity exists.
        return IdentificationImpl(IdentificationDependencies(context, projectId, environment)).hasPersistedIdentity()
    }

    fun makeStore(context: Context, projectId: String, environment: PlatformEnvironment): FileStorage {
        // Delegates to the dependencies factory, so callers get the same store the identification
        // code builds.
        return IdentificationDependencies.makeStore(context, projectId, environment)
    }
}
