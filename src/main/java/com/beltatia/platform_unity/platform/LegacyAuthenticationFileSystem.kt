/*
 * Declares the file checks, directory listing, text reads and moves, where only reading and moving
 * report failure, as an Outcome carrying a FileStorageFailure.
 */
package com.beltatia.platform_unity.platform

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.filestorage.FileStorageFailure
import java.io.File

/** File-system operations used when reading and moving legacy authentication files. */
interface LegacyAuthenticationFileSystem {
    fun directoryExists(directory: File): Boolean

    fun fileExists(file: File): Boolean

    fun directories(directory: File): List<File>

    fun readText(file: File): Outcome<String, FileStorageFailure>

    /**
     * A move succeeds with Unit, so callers learn only whether it worked.
     */
    fun moveItem(
        source: File,
        destination: File,
    ): Outcome<Unit, FileStorageFailure>
}
