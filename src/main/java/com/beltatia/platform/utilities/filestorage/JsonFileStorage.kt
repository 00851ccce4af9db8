/*
 * Persists values as JSON files inside one directory per service and tenant, where each name maps
 * to "<sanitized name>.json" through fileFor. load and delete treat a missing file as success, and
 * load also returns null for a blank file. save creates the directory, clears leftover temporaries
 * once per path in this process, then writes through AtomicFile so the target is replaced by a
 * rename. I/O and Gson failures come back as FileStorageFailure instead of being thrown.
 */
package com.beltatia.platform.utilities.filestorage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.utilities.filesystem.AtomicFile
import java.io.File
import java.io.IOException
import java.io.OutputStreamWriter

/**
 * JSON file implementation of [FileStorage].
 *
 * Files are kept in a directory per platform service and tenant. Service names, tenant ids and file
 * names are sanitized so that only ASCII letters, digits, '-' and '_' reach the file system.
 */
internal class JsonFileStorage(
    context: Context,
    service: PlatformService,
    tenantId: String,
    private val gson: Gson = Gson(),
    directory: File? = null,
) : FileStorage {

    /**
     * A given directory replaces the whole filesDir/WildlifePlatform/<service> part, so the tenant
     * folder sits directly inside it; nothing is created here, save does that.
     */
    private val tenantDirectory =
        File(
            directory ?: File(context.applicationContext.filesDir, "$SDK_DIRECTORY/${sanitize(service.rawName)}"),
            sanitize(tenantId),
        )

    override fun <T> load(
        name: String,
        type: Class<T>,
    ): Outcome<T?, FileStorageFailure> {
        val file = fileFor(name)
        if (!file.exists()) return Outcome.Success(null)

        return try {
            val text = file.readText()
            // Whitespace-only content counts as absent, the same as a missing file.
            if (text.isBlank()) Outcome.Success(null) else Outcome.Success(gson.fromJson(text, type))
        } catch (e: IOException) {
            Outcome.Failure(FileStorageFailure("Failed to read ${file.path}.", e))
        } catch (e: JsonSyntaxException) {
            Outcome.Failure(FileStorageFailure("Failed to parse ${file.path}.", e))
        }
    }

    override fun <T> save(
        name: String,
        value: T,
    ): Outcome<Unit, FileStorageFailure> {
        val file = fileFor(name)
        return try {
            // The mkdirs result is ignored; if the directory is still missing, creating the
            // temporary file throws an IOException, which is caught below.
            tenantDirectory.mkdirs()
            // Runs before the write, so this call's own temporary file is never swept up by the
            // cleanup.
            deleteStaleTemporaryFilesOnce(file)
            val saved =
                AtomicFile.write(file) { output ->
                    OutputStreamWriter(output, Charsets.UTF_8).also { writer ->
                        gson.toJson(value, writer)
                        // The writer buffers characters, so this flush must happen before
                        // AtomicFile flushes and syncs the underlying stream; AtomicFile closes
                        // that stream.
                        writer.flush()
                    }
                }
            if (saved) {
                Outcome.Success(Unit)
            } else {
                // A false result means the rename failed; when the target path is a directory, a
                // synthetic IOException explains why.
                Outcome.Failure(
                    FileStorageFailure(
                        message = "Failed to save ${file.path}: the rename failed.",
                        cause = if (file.isDirectory) IOException("${file.path} (Is a directory)") else null,
                    ),
                )
            }
        } catch (e: IOException) {
            Outcome.Failure(FileStorageFailure("Failed to save ${file.path}.", e))
        } catch (e: JsonIOException) {
            Outcome.Failure(FileStorageFailure("Failed to save ${file.path}.", e))
        }
    }

    override fun delete(name: String): Outcome<Unit, FileStorageFailure> {
        val file = fileFor(name)
        if (!file.exists()) return Outcome.Success(Unit)

        return try {
            if (file.delete()) Outcome.Success(Unit) else Outcome.Failure(FileStorageFailure("Failed to delete ${file.path}."))
        } catch (e: SecurityException) {
            Outcome.Failure(FileStorageFailure("Failed to delete ${file.path}.", e))
        }
    }

    private fun fileFor(name: String) = File(tenantDirectory, "${sanitize(name)}.json")

    private companion object {
        const val SDK_DIRECTORY = "WildlifePlatform"
        val cleanedPaths = HashSet<String>()

        /**
         * Deletes stale temporary files next to [file], at most once per canonical path in this
         * process.
         */
        @Throws(IOException::class)
        fun deleteStaleTemporaryFilesOnce(file: File) {
            synchronized(cleanedPaths) {
                // add returns false for a path already seen, so the cleanup runs once per path,
                // and the lock stops two threads from both running it; canonicalPath may throw
                // IOException, which save catches.
                if (cleanedPaths.add(file.canonicalPath)) AtomicFile.deleteStaleTemporaryFiles(file)
            }
        }

        // Every character other than ASCII letters, digits, '-' and '_' becomes '_', so length is
        // kept and no path separators survive: "a.b/é" gives "a_b__". Distinct names can collide,
        // such as "a.b" and "a_b". An empty input gives "default".
        fun sanitize(raw: String): String =
            raw
                .map { character ->
                    if ((character.isLetterOrDigit() && character.code < 128) || character == '-' || character == '_') {
                        character
                    } else {
                        '_'
                    }
                }
                .joinToString("")
                .ifEmpty { "default" }
    }
}
