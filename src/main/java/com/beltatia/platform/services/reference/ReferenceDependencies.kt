package com.beltatia.platform.services.reference

import android.content.Context
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.JsonFileStorage
import com.beltatia.platform.utilities.idprovider.GuidIdProvider
import com.beltatia.platform.utilities.idprovider.IdProvider
import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorage
import com.beltatia.platform.utilities.keyvaluestorage.SharedPreferencesStorage

/** What [ReferenceService] works with; [name] is its tenant. */
class ReferenceDependencies(
    val name: String,
    val fileStore: FileStorage,
    val store: KeyValueStorage,
    val idProvider: IdProvider = GuidIdProvider(),
    val dateProvider: DateProvider = SystemDateProvider(),
) {
    /** State files and counter preferences of the tenant [name], under the application context. */
    constructor(context: Context, name: String) : this(
        name = name,
        fileStore = JsonFileStorage(context.applicationContext, PlatformService.REFERENCE, name),
        store = SharedPreferencesStorage(
            context.applicationContext.getSharedPreferences("com.beltatia.platform.reference.$name", Context.MODE_PRIVATE),
        ),
    )
}
