package com.beltatia.platform.services.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.filestorage.FileStorage
import com.beltatia.platform.utilities.filestorage.FileStorageFailure

/** One provider’s saved login session — typed access to its on-disk file. */
class ProviderFile(
    private val store: FileStorage,
    /** The file name this provider’s session is stored under. */
    val name: String,
) {
    /** Reads the saved session, if any. */
    fun read(): Outcome<ProviderSession?, FileStorageFailure> =
        store.load(name, ProviderSession::class.java)

    /** Writes (replaces) the saved session. */
    fun write(session: ProviderSession): Outcome<Unit, FileStorageFailure> = store.save(name, session)

    /** Deletes the saved session. */
    fun delete(): Outcome<Unit, FileStorageFailure> = store.delete(name)
}
