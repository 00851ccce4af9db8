package adsmanager.core.telemetry

import adsmanager.core.api.LogLevel
import adsmanager.core.utils.WildLogger
import java.io.File
import kotlinx.serialization.json.Json

/**
 * Single spool file holding a pending telemetry snapshot across app restarts.
 *
 * Best-effort: every failure degrades to "not persisted", never a crash.
 */
class TelemetrySpool(
    directory: File,
    /** Upper bound in bytes for one encoded snapshot. */
    private val maxBytes: Int = MAX_BYTES,
) {
    private val file = File(directory, FILE_NAME)
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * A missing file returns null without deleting anything. Any read or decode failure deletes
     * the file, so the same failure does not repeat on the next read.
     */
    fun read(): TelemetrySnapshot? = runCatching {
        if (!file.exists()) return null
        json.decodeFromString(TelemetrySnapshot.serializer(), file.readText())
    }.getOrElse {
        clear()
        null
    }

    /** Writes the snapshot; returns false when it is oversized or the write fails. */
    fun write(snapshot: TelemetrySnapshot): Boolean = runCatching {
        val encoded = json.encodeToString(TelemetrySnapshot.serializer(), snapshot)
        // The limit is in UTF-8 bytes, not characters: 16 * 1024 = 16384 bytes. An oversized
        // snapshot leaves any earlier spool file in place.
        if (encoded.toByteArray().size > maxBytes) {
            WildLogger.log("[Analytics] telemetry spool too large bytes=${encoded.toByteArray().size}", LogLevel.DEBUG)
            return@runCatching false
        }
        file.parentFile?.mkdirs()
        file.writeAtomically(encoded)
        true
    }.getOrElse {
        WildLogger.log("[Analytics] telemetry spool write failed reason=${it.javaClass.simpleName}", LogLevel.DEBUG)
        false
    }

    fun clear() {
        runCatching { if (file.exists()) file.delete() }
    }

    private fun File.writeAtomically(content: String) {
        // The temp file sits beside the target. If the rename fails, the fallback write is not
        // atomic.
        val temp = File(parentFile, "$name.tmp")
        temp.writeText(content)
        if (!temp.renameTo(this)) {
            // Rename failed: write the target directly, then remove the temp file.
            writeText(content)
            temp.delete()
        }
    }

    companion object {
        const val FILE_NAME = "ads-telemetry-spool.json"
        const val MAX_BYTES = 16 * 1024
    }
}
