package com.beltatia.platform.utilities.filesystem

import com.beltatia.platform.api.Outcome
import java.io.File
import java.io.IOException

/**
 * The JVM [FileSystem] over `java.io`. Paths are used as given — absolute, relative to the
 * working directory, or wherever the host platform's file notation puts them; every method is
 * a thin, exception-safe wrapper that returns an [Outcome] instead of throwing.
 *
 * Text is written as UTF-8 and a byte-order mark is stripped on read, so a file produced by
 * a tool that adds one still parses as the bytes after it.
 */
class LocalFileSystem : FileSystem {

    override fun readText(path: String): Outcome<String?, FileSystemFailure> {
        val file = File(path)
        // Checked before exists(), because a directory also exists and would otherwise reach the
        // read.
        if (file.isDirectory) return Outcome.Failure(FileSystemFailure("Failed to read $path: it is a directory."))
        if (!file.exists()) return Outcome.Success(null)
        return guard("Failed to read $path.") {
            // Decoding comes first so the UTF-8 marker bytes become the single U+FEFF character;
            // only one leading marker is removed.
            Outcome.Success(file.readBytes().toString(Charsets.UTF_8).removePrefix(BYTE_ORDER_MARK))
        }
    }

    override fun writeText(path: String, text: String): Outcome<Unit, FileSystemFailure> =
        writeBytes(path, text.toByteArray(Charsets.UTF_8))

    override fun writeBytes(path: String, bytes: ByteArray): Outcome<Unit, FileSystemFailure> {
        // Made absolute so a bare name such as "a.txt" has the working directory as its parent;
        // otherwise parentFile would be null.
        val file = File(path).absoluteFile
        val parent = file.parentFile
        if (parent == null || !parent.isDirectory) {
            return Outcome.Failure(FileSystemFailure("Failed to write $path: the parent directory does not exist."))
        }
        if (file.isDirectory) return Outcome.Failure(FileSystemFailure("Failed to write $path: it is a directory."))
        return guard("Failed to write $path.") { writeAtomically(file, bytes) }
    }

    override fun fileExists(path: String): Boolean = File(path).isFile

    override fun directoryExists(path: String): Boolean = File(path).isDirectory

    override fun lastWriteEpochMillis(path: String): Outcome<Long?, FileSystemFailure> {
        val file = File(path)
        if (!file.exists()) return Outcome.Success(null)
        return guard("Failed to read the last write time of $path.") {
            // File.lastModified returns 0L both for a missing file and for an I/O error, so zero
            // is never treated as a valid time; a second exists() check tells the two apart.
            val millis = file.lastModified()
            when {
                millis != 0L -> Outcome.Success(millis)
                !file.exists() -> Outcome.Success(null) // Deleted between the check and the read.
                else -> Outcome.Failure(FileSystemFailure("Failed to read the last write time of $path."))
            }
        }
    }

    override fun listFiles(directory: String): Outcome<List<String>, FileSystemFailure> {
        val dir = File(directory)
        if (!dir.isDirectory) {
            return Outcome.Failure(FileSystemFailure("Failed to list $directory: it is not an existing directory."))
        }
        return guard("Failed to list $directory.") {
            // listFiles can still return null after the isDirectory check, for example when the
            // directory is removed or unreadable in between.
            val children = dir.listFiles()
                ?: return@guard Outcome.Failure(FileSystemFailure("Failed to list $directory."))
            Outcome.Success(
                children.filter { it.isFile }.map { it.absolutePath },
            )
        }
    }

    override fun createDirectory(path: String): Outcome<Unit, FileSystemFailure> {
        val dir = File(path)
        return guard("Failed to create the directory $path.") {
            // mkdirs returns false when the directory already exists, including when another
            // process creates it concurrently; the final isDirectory check turns that race into a
            // success.
            if (dir.isDirectory || dir.mkdirs() || dir.isDirectory) {
                Outcome.Success(Unit)
            } else {
                Outcome.Failure(FileSystemFailure("Failed to create the directory $path."))
            }
        }
    }

    override fun delete(path: String): Outcome<Unit, FileSystemFailure> {
        val file = File(path)
        if (file.isDirectory) return Outcome.Failure(FileSystemFailure("Failed to delete $path: it is a directory."))
        return guard("Failed to delete $path.") {
            // delete returns false when the file is already gone, so a false result is rechecked
            // with exists() before it is reported as a failure.
            if (!file.exists() || file.delete() || !file.exists()) {
                Outcome.Success(Unit)
            } else {
                Outcome.Failure(FileSystemFailure("Failed to delete $path."))
            }
        }
    }

    private companion object {
        const val BYTE_ORDER_MARK = "\uFEFF"
    }

    /** Replaces the file's contents crash-safely, or reports that the rename could not be made. */
    private fun writeAtomically(file: File, bytes: ByteArray): Outcome<Unit, FileSystemFailure> =
        if (AtomicFile.write(file) { it.write(bytes) }) {
            Outcome.Success(Unit)
        } else {
            Outcome.Failure(FileSystemFailure("Failed to write $file: the rename of the temporary file failed."))
        }

    /** Runs [block], turning an [IOException] or [SecurityException] into a [Failure]. */
    private inline fun <T> guard(
        message: String,
        block: () -> Outcome<T, FileSystemFailure>,
    ): Outcome<T, FileSystemFailure> = try {
        block()
    } catch (e: IOException) {
        Outcome.Failure(FileSystemFailure(message, e))
    } catch (e: SecurityException) {
        Outcome.Failure(FileSystemFailure(message, e))
    }
}
