package com.beltatia.platform.utilities.filesystem

import com.beltatia.platform.utilities.logging.PlatformLog
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.regex.Pattern

/**
 * Replaces files by writing a temporary file in the same directory and renaming it over the target.
 */
internal object AtomicFile {

    private const val LOG_CATEGORY = "FileSystem"
    private const val TEMPORARY_SUFFIX = ".tmp"

    /**
     * Failures are logged and never thrown, so cleanup cannot replace an error that is being
     * propagated.
     */
    private fun delete(file: File) {
        try {
            // A false result counts as a failure only when the file still exists. A file already
            // removed elsewhere is fine.
            if (!file.delete() && file.exists()) throw IOException("File.delete returned false.")
        } catch (e: IOException) {
            PlatformLog.log(
                PlatformLogLevel.WARN,
                LOG_CATEGORY,
                "Failed to delete the temporary file ${file.path}.",
                e,
            )
        } catch (e: SecurityException) {
            PlatformLog.log(
                PlatformLogLevel.WARN,
                LOG_CATEGORY,
                "Failed to delete the temporary file ${file.path}.",
                e,
            )
        }
    }

    /**
     * Deletes the temporary files next to [target] whose names match the ones [write] creates for it.
     * Temporaries of a concurrent writer for the same target are deleted as well.
     */
    fun deleteStaleTemporaryFiles(target: File) {
        val name = Pattern.quote(target.name)
        val suffix = Pattern.quote(TEMPORARY_SUFFIX)
        // For "state.json" this matches ".state.json.123.tmp" and ".state.json.-123.tmp", the
        // shape built from the prefix and suffix passed to createTempFile below.
        val pattern = Regex("^\\.$name\\.-?\\d+$suffix$")
        target.absoluteFile.parentFile?.listFiles { _, fileName ->
            pattern.matches(fileName)
        }?.forEach(::delete)
    }

    /**
     * Writes through a temporary file and returns whether the rename onto [target] succeeded. The
     * temporary file is deleted when writing or renaming fails.
     */
    @Throws(IOException::class)
    fun write(
        target: File,
        write: (OutputStream) -> Unit,
    ): Boolean {
        val directory = target.absoluteFile.parentFile
        // The temporary file goes in the target's directory, so the rename never has to cross file
        // systems.
        val temporaryFile = File.createTempFile(".${target.name}.", TEMPORARY_SUFFIX, directory)
        val published =
            try {
                temporaryFile.outputStream().use { output ->
                    write(output)
                    output.flush()
                    // Forces the bytes to storage before the rename makes them visible under the
                    // target name.
                    output.fd.sync()
                }
                temporaryFile.renameTo(target)
            } catch (e: Throwable) {
                delete(temporaryFile)
                throw e
            }
        // A failed rename would otherwise leave the temporary file behind.
        if (!published) delete(temporaryFile)
        return published
    }
}
