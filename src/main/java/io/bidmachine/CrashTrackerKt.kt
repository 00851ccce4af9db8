/*
 * Defines the on-disk crash record format shared by the writer and the reader. saveCrashToFile
 * writes one file per crash under filesDir/bidmachine/crashes, made of four key=value lines:
 * session start, crash time, the throwable's class and message, and the same for its cause.
 * parseCrash turns that text back into the map that CrashTracker sends before deleting the file.
 * crashDir and crashFiles locate the files.
 */
@file:JvmName("CrashTrackerKt")

package io.bidmachine

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import io.bidmachine.util.existsSafely

private const val CRASH_DIR_NAME: String = "bidmachine/crashes"

private const val CRASH_FILE_KEY_START_MS: String = "startMs"
private const val CRASH_FILE_KEY_FINISH_MS: String = "finishMs"
private const val CRASH_FILE_KEY_MESSAGE: String = "message"
private const val CRASH_FILE_KEY_EXTENDED_MESSAGE: String = "extendedMessage"
private const val CRASH_FILE_PARAMETER_DELIMITER = '='

private const val CRASH_DEFAULT_MESSAGE: String = "Exception"
private const val CRASH_DEFAULT_EXTENDED_MESSAGE: String = "Unknown"

internal fun Context.crashDir(): File = File(filesDir, CRASH_DIR_NAME)

/**
 * listFiles returns null when the directory is missing or unreadable, and that becomes an empty
 * array so callers simply loop zero times.
 */
internal fun Context.crashFiles(): Array<File> = crashDir().listFiles() ?: emptyArray()

/**
 * Lines without '=' are dropped. For a repeated key, toMap keeps the last value.
 */
internal fun String.parseCrash(): Map<String, String> {
    return lineSequence()
        .mapNotNull(::parseCrashParam)
        .toMap()
}

private fun parseCrashParam(param: String): Pair<String, String>? {
    // The line is split at the first '=' only, so "message=x: a=b" maps message to "x: a=b".
    val index = param.indexOf(CRASH_FILE_PARAMETER_DELIMITER)
    if (index < 0) return null
    val paramKey = param.substring(0, index)
    val paramValue = param.substring(index + 1)
    return paramKey to paramValue
}

@Throws(IOException::class)
internal fun Throwable.saveCrashToFile(
    applicationContext: Context,
) {
    val crashDir = File(applicationContext.filesDir, CRASH_DIR_NAME)
        .takeIf { existsSafely(it) || it.mkdirs() } ?: return
    val startMs = SessionManager.get().sessionStartTime
    // finishMs is the crash time and also names the file, for example crash_12345.txt.
    val finishMs = System.currentTimeMillis()
    val crashFileContent = buildString {
        append(CRASH_FILE_KEY_START_MS)
        append(CRASH_FILE_PARAMETER_DELIMITER)
        append(startMs)
        append('\n')
        append(CRASH_FILE_KEY_FINISH_MS)
        append(CRASH_FILE_PARAMETER_DELIMITER)
        append(finishMs)
        append('\n')
        append(CRASH_FILE_KEY_MESSAGE)
        append(CRASH_FILE_PARAMETER_DELIMITER)
        // A missing or blank description falls back to the same defaults that trackCrash applies
        // when reading.
        append(toErrorMessage()?.takeUnless { it.isBlank() } ?: CRASH_DEFAULT_MESSAGE)
        append('\n')
        append(CRASH_FILE_KEY_EXTENDED_MESSAGE)
        append(CRASH_FILE_PARAMETER_DELIMITER)
        val cause = cause
        append(
            cause?.toErrorMessage()?.takeUnless { it.isBlank() } ?: CRASH_DEFAULT_EXTENDED_MESSAGE,
        )
        append('\n')
    }

    // use closes the stream even if the write throws, and the IOException then propagates to the
    // caller.
    FileOutputStream(
        File(
            crashDir,
            "crash_${finishMs}.txt",
        ),
    ).use { fos -> fos.write(crashFileContent.toByteArray()) }
}

/**
 * Builds "ClassName: message", or just the class name when the message is null or empty, for
 * example "java.lang.IllegalStateException: boom".
 */
private fun Throwable?.toErrorMessage(): String? {
    if (this == null) return null
    return runCatching {
        buildString {
            append(this@toErrorMessage::class.java.name)
            if (!this@toErrorMessage.message.isNullOrEmpty()) {
                append(": ")
                append(this@toErrorMessage.message)
            }
        }
    }.getOrNull()
}
