package com.beltatia.platform.utilities.filesystem

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi

/**
 * A synchronous, byte-and-text access to a file system.
 *
 * The contract is deliberately small and uniform. Paths are whatever notation the host platform
 * uses for its files, read and written as given, creating no missing directory. Text is read and
 * written as UTF-8. *Absence* of a file is not a failure: a missing file is represented by
 * `null` (or `false`), so "not yet" stays distinct from "could not".
 *
 * Every fallible call returns an [Outcome]. It never throws: an I/O error is a
 * [FileSystemFailure] carrying a message and the cause, never a platform exception.
 */
@PlatformBindingApi
interface FileSystem {

    /**
     * Reads the text of the file at [path].
     *
     * @return [Success] with `null` when there is no file at [path] (absence, not failure); a
     *   [Failure] of [FileSystemFailure] when [path] is a directory or the read fails; otherwise
     *   [Success] with the file's contents decoded as UTF-8.
     */
    fun readText(path: String): Outcome<String?, FileSystemFailure>

    /**
     * Writes [text] to the file at [path], creating the file and replacing any existing
     * content. The write is atomic where the platform allows: the prior file is only lost once
     * the new content is in place, so a crash mid-write never destroys what was there.
     *
     * @return [Success] once written; a [Failure] of [FileSystemFailure] when [path] is a
     *   directory, its parent directory is missing, or the write fails.
     */
    fun writeText(path: String, text: String): Outcome<Unit, FileSystemFailure>

    /**
     * Writes [bytes] to the file at [path], creating the file and replacing any existing
     * content, with the same atomic replace as [writeText].
     *
     * @return [Success] once written; a [Failure] of [FileSystemFailure] when [path] is a
     *   directory, its parent directory is missing, or the write fails.
     */
    fun writeBytes(path: String, bytes: ByteArray): Outcome<Unit, FileSystemFailure>

    /** Whether a regular file exists at [path]. A missing path and a directory are both `false`. */
    fun fileExists(path: String): Boolean

    /** Whether a directory exists at [path]. A missing path and a regular file are both `false`. */
    fun directoryExists(path: String): Boolean

    /**
     * The last-modified time of the file at [path], in epoch milliseconds (UTC).
     *
     * @return [Success] with `null` when there is nothing at [path]; a [Failure] of
     *   [FileSystemFailure] when the metadata cannot be read; otherwise [Success].
     */
    fun lastWriteEpochMillis(path: String): Outcome<Long?, FileSystemFailure>

    /**
     * Lists the files directly inside the directory at [directory],
     * as absolute paths (directories are skipped).
     *
     * @return a [Failure] of [FileSystemFailure] when [directory] is not an existing directory
     *   or the listing fails; otherwise [Success] with the file paths.
     */
    fun listFiles(directory: String): Outcome<List<String>, FileSystemFailure>

    /**
     * Creates the directory at [path], including any missing parent directories. An existing
     * directory is a success, so the call is safe to repeat.
     *
     * @return a [Failure] of [FileSystemFailure] when [path] exists as a file or the directory
     *   cannot be created; otherwise [Success].
     */
    fun createDirectory(path: String): Outcome<Unit, FileSystemFailure>

    /**
     * Deletes the file at [path]. Deleting a file that is already absent is a success, so the
     * call is safe to repeat.
     *
     * @return a [Failure] of [FileSystemFailure] when [path] is a directory or the file cannot
     *   be deleted; otherwise [Success].
     */
    fun delete(path: String): Outcome<Unit, FileSystemFailure>
}
