package com.beltatia.platform.utilities.filestorage

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi

/**
 * Stores and reads named SDK files.
 */
@PlatformBindingApi
interface FileStorage {

    /** Loads the value saved at [name], or null when no SDK file has been written yet. */
    fun <T> load(
        name: String,
        type: Class<T>,
    ): Outcome<T?, FileStorageFailure>

    /** Serializes [value] and replaces the file at [name] atomically. */
    fun <T> save(
        name: String,
        value: T,
    ): Outcome<Unit, FileStorageFailure>

    /** Removes the file at [name]. Missing files are treated as already deleted. */
    fun delete(name: String): Outcome<Unit, FileStorageFailure>
}
