/*
 * Implements LegacyAuthenticationFileSystem on java.io.File. IO and security errors become empty
 * lists or Outcome.Failure values instead of exceptions. Reads and moves return Outcome, so
 * callers handle failures as values.
 */
package com.beltatia.platform_unity.platform

import android.util.Log

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.utilities.filestorage.FileStorageFailure

import java.io.File
import java.io.IOException

class JavaFileLegacyAuthenticationFileSystem : LegacyAuthenticationFileSystem {
    override fun directories(directory: File): List<File> {
        return try {
            // listFiles returns null for a non-directory or an IO error, and orEmpty turns that
            // into an empty list; the filter keeps only subdirectories.
            directory.listFiles()?.filter(File::isDirectory).orEmpty()
        } catch (exception: SecurityException) {
            Log.w(TAG, "Failed to list ${directory.path}.", exception)
            emptyList()
        }
    }

    /**
     * isFile is false for directories and missing paths, so a directory never counts as an
     * existing file.
     */
    override fun fileExists(file: File): Boolean = file.isFile

    override fun directoryExists(directory: File): Boolean = directory.isDirectory

    override fun readText(file: File): Outcome<String, FileStorageFailure> {
        return try {
            // Kotlin's readText decodes as UTF-8 by default and loads the whole file into memory.
            Outcome.Success(file.readText())
        } catch (exception: IOException) {
            Outcome.Failure(FileStorageFailure("Failed to read ${file.path}.", exception))
        } catch (exception: SecurityException) {
            Outcome.Failure(FileStorageFailure("Failed to read ${file.path}.", exception))
        }
    }

    override fun moveItem(
        source: File,
        destination: File,
    ): Outcome<Unit, FileStorageFailure> {
        return try {
            when {
                // The existence check comes first so a move never replaces an existing item,
                // whatever renameTo would do on that platform.
                destination.exists() ->
                    Outcome.Failure(
                        FileStorageFailure("Failed to move ${source.path}: ${destination.path} already exists."),
                    )

                // renameTo signals failure by returning false rather than throwing, so the else
                // branch covers cases such as a missing source.
                source.renameTo(destination) ->
                    Outcome.Success(Unit)

                else ->
                    Outcome.Failure(FileStorageFailure("Failed to move ${source.path} to ${destination.path}."))
            }
        } catch (exception: SecurityException) {
            Outcome.Failure(
                FileStorageFailure("Failed to move ${source.path} to ${destination.path}.", exception),
            )
        }
    }

    private companion object {
        private const val TAG = "Authentication"
    }
}
