/*
 * Builds per-tenant JSON file stores for saved accounts. A single Gson instance, with custom
 * adapters for PlayerAccount and PlayerAccountData, is shared by every store, so any change to how
 * accounts are serialised goes through those adapters. The overload that takes a project and
 * environment derives the tenant id with IdentificationImpl.tenantKey. It then delegates to the
 * tenant overload, which passes the AUTHENTICATION service, that tenant id and the shared Gson to
 * JsonFileStorage.
 */
package com.beltatia.platform.services.authentication

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformEnvironment
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.services.identification.IdentificationImpl
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.JsonFileStorage

@PlatformBindingApi
internal object AuthenticationStorage {
    val accountGson: Gson = GsonBuilder()
        .registerTypeAdapter(PlayerAccount::class.java, PlayerAccountTypeAdapter())
        .registerTypeAdapter(PlayerAccountData::class.java, PlayerAccountDataTypeAdapter())
        .create()

    fun makeAccountStore(context: Context, projectId: String, environment: PlatformEnvironment): FileStorage =
        makeAccountStore(context, IdentificationImpl.tenantKey(projectId, environment))

    fun makeAccountStore(context: Context, tenantId: String): FileStorage =
        JsonFileStorage(
            context,
            PlatformService.AUTHENTICATION,
            tenantId,
            accountGson,
        )
}
