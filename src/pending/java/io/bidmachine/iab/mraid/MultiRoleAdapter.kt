/*
 * Bundles several interface implementations into one class whose classId decides the behaviour of
 * the two methods that branch on it. zza returns a value whose type depends on the id, and
 * encode(EncoderContext) runs the digit-pair and mode-switch step for id 12 and the six-bit
 * packing step for any other id. The other overrides ignore classId: the logging, log-store and
 * diagnostic hooks do nothing or return null, settings are built straight from JSON, HLS parser
 * creation passes its arguments to HlsPlaylistParser, and encode(contents, ...) picks a writer
 * from the format ordinal. The only shared state is the MetricsDb.b instance, which getMetricsDb
 * creates on first use. The companion holds stateless helpers for gzip, codeword packing and list
 * assembly.
 */
package io.bidmachine.iab.mraid

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.compose.animation.core.`AnimationState$$ExternalSyntheticOutline0`
import androidx.room.Room
import com.google.android.gms.internal.ads.zzar
import com.google.android.gms.internal.ads.zzqt
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzpd
import com.google.android.gms.internal.measurement.zzpk
import com.google.android.gms.internal.measurement.zzpl
import com.google.android.gms.internal.measurement.zzpm
import com.google.android.gms.measurement.internal.zzge
import com.google.android.gms.measurement.internal.zzgi
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.metadata.FileLogStore
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.firebase.installations.internal.FidListenerHandle
import com.google.zxing.Writer
import com.google.zxing.common.BitMatrix
import com.google.zxing.datamatrix.encoder.Encoder
import com.google.zxing.datamatrix.encoder.EncoderContext
import com.google.zxing.datamatrix.encoder.HighLevelEncoder
import com.google.zxing.datamatrix.encoder.SymbolInfo
import com.google.zxing.oned.CodaBarWriter
import com.google.zxing.oned.EAN8Writer
import com.google.zxing.oned.ITFWriter
import com.google.zxing.oned.UPCAWriter
import com.ironsource.`G9$$ExternalSyntheticOutline0`
import com.moloco.sdk.acm.db.MetricsDb
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.u
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.v
import io.adn.sdk.internal.domain.diagnostic.DiagnosticReporter
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.publisher.AdnAdPlacement
import io.bidmachine.BarcodeWriter
import io.bidmachine.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import io.bidmachine.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylist
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylistParser
import io.bidmachine.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import io.bidmachine.media3.exoplayer.upstream.ParsingLoadable
import java.io.ByteArrayOutputStream
import java.util.EnumMap
import java.util.zip.GZIPOutputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * classId is fixed at construction and read only by zza and encode(EncoderContext); every other
 * override behaves the same whatever its value.
 */
class MultiRoleAdapter(val classId: Int) :
    zzge,
    AnalyticsEventLogger,
    FileLogStore,
    SettingsJsonTransform,
    FidListenerHandle,
    Writer,
    Encoder,
    DiagnosticReporter,
    HlsPlaylistParserFactory {

    /**
     * The context is not used; this constructor only sets classId to 27, which sends zza and
     * encode(EncoderContext) down their default branches.
     */
    constructor(context: Context) : this(27)

    override fun zza(): Any {
        // classId chooses both the value and its runtime type: 1 returns a String, 2 a Boolean, 3
        // a Long, 4 an Int and any other id a Boolean, so callers must cast according to the id
        // they built with.
        when (classId) {
            1 -> {
                val firebase = zzgi.zzbs
                zzpb.zza.get()
                return zzpd.zzB.zzb() as String
            }
            2 -> {
                val firebase = zzgi.zzbs
                val instance = zzpk.zza.zzb.instance as zzpl
                return zzpm.zza.zzb() as Boolean
            }
            3 -> {
                val firebase = zzgi.zzbs
                zzpb.zza.get()
                return zzpd.zzW.zzb() as Long
            }
            4 -> {
                val firebase = zzgi.zzbs
                zzpb.zza.get()
                // toInt keeps the low 32 bits of the Long, so a value above Int.MAX_VALUE comes
                // back wrapped, not clamped.
                return (zzpd.zzu.zzb() as Long).toInt()
            }
            else -> {
                val firebase = zzgi.zzbs
                zzpb.zza.get()
                return zzpd.zzA.zzb() as Boolean
            }
        }
    }

    /**
     * The bundle is always discarded; the only effect is a debug message, written only when the
     * tag is loggable at DEBUG level (3).
     */
    override fun logEvent(bundle: Bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * The log store keeps nothing: both reads always return null and the write, delete and close
     * calls below do nothing, so callers must handle a null log.
     */
    override fun getLogAsBytes(): ByteArray? = null

    override fun getLogAsString(): String? = null

    override fun writeToLog(timestamp: Long, msg: String) {
    }

    override fun deleteLogFile() {
    }

    override fun closeLogFile() {
    }

    @Throws(JSONException::class)
    override fun buildFromJson(currentTimestamp: CurrentTimeProvider, settingsJson: JSONObject): Settings {
        val settingsVersion = settingsJson.optInt("settings_version", 0)
        // A missing cache duration defaults to 60 minutes
        val cacheDuration = settingsJson.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute = settingsJson.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = settingsJson.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds =
            settingsJson.optInt("on_demand_backoff_step_duration_seconds", 60)

        // A missing session object is replaced by an empty one, so the limit still resolves to its
        // default of 8; the second argument is 11 on both branches.
        val sessionJsonData = if (settingsJson.has("session")) {
            val sessionJson = settingsJson.getJSONObject("session")
            val maxCustomExceptionEvents = sessionJson.optInt("max_custom_exception_events", 8)
            zzar(maxCustomExceptionEvents, 11)
        } else {
            val fallbackJson = JSONObject()
            val maxCustomExceptionEvents = fallbackJson.optInt("max_custom_exception_events", 8)
            zzar(maxCustomExceptionEvents, 11)
        }

        // Handle nested JSON object "features"
        val featuresJson = settingsJson.getJSONObject("features")
        // Report collection defaults to on, while ANR and build id collection default to off when
        // their keys are absent.
        val collectReportsRaw = featuresJson.optBoolean("collect_reports", true)
        val collectAnrs = featuresJson.optBoolean("collect_anrs", false)
        val collectBuildIds = featuresJson.optBoolean("collect_build_ids", false)
        val features = zzqt(collectReportsRaw, collectAnrs, collectBuildIds)

        // cacheDuration * 1000L is computed as a Long, so large durations do not overflow Int;
        // with the default 3600 the expiry falls 3,600,000 ms after the current time. A present
        // expires_at is used as given, and optLong yields 0 when its value is not numeric.
        val expiresAtMillis: Long = if (settingsJson.has("expires_at")) {
            // Use the expires_at value supplied in the settings data.
            settingsJson.optLong("expires_at")
        } else {
            // No expires_at field: expire one cache duration from now.
            cacheDuration * 1000L + System.currentTimeMillis()
        }

        return Settings(
            expiresAtMillis,
            sessionJsonData,
            features,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds,
        )
    }

    /**
     * These diagnostic hooks and the ones below do nothing and never run updateBlock, so the
     * builder passed in is left unchanged.
     */
    override fun reportSuccess(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: DiagnosticEventBuilder.() -> Unit
    ) {
    }

    /**
     * With no multivariant playlist given, the parser receives the empty one and no previous media
     * playlist.
     */
    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> {
        return HlsPlaylistParser(HlsMultivariantPlaylist.EMPTY, null)
    }

    override fun createPlaylistParser(
        multivariantPlaylist: HlsMultivariantPlaylist,
        previousMediaPlaylist: HlsMediaPlaylist?
    ): ParsingLoadable.Parser<HlsPlaylist> {
        // Both arguments go straight to the parser, and every call returns a new parser instance.
        return HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist)
    }

    override fun reportStart(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: DiagnosticEventBuilder.() -> Unit
    ) {
    }

    override fun reportFailure(diagnosticEventBuilder: DiagnosticEventBuilder, error: AdException) {
    }

    override fun updateExpectedSceneCount(expectedSceneCount: Int) {
    }

    override fun updateAdPlacement(adPlacement: AdnAdPlacement) {
    }

    override fun updateShowStartedDate() {
    }

    override fun updateBidInfo(response: BidResponse) {
    }

    override fun reportEvent(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        updateBlock: DiagnosticEventBuilder.() -> Unit
    ) {
    }

    /**
     * A new writer is built on every call and receives the same contents, format and hints;
     * ordinals with no case, such as 9, 12 and 13, throw IllegalArgumentException before any
     * encoding.
     */
    override fun encode(contents: String, format: Int, hints: EnumMap<*, *>?): BitMatrix {
        // The format arrives as an unboxed enum value
        val writer: Writer = when (`AnimationState$$ExternalSyntheticOutline0`.ordinal(format)) {
            0 -> BarcodeWriter(11)
            1 -> CodaBarWriter()
            2 -> ITFWriter(2)
            3 -> ITFWriter(3)
            4 -> ITFWriter(1)
            5 -> CodeWriter(11)
            6 -> EAN8Writer(0)
            7 -> EAN8Writer(1)
            8 -> ITFWriter(0)
            10 -> BarcodeWriter(13)
            11 -> CodeWriter(13)
            14 -> UPCAWriter(0)
            15 -> EAN8Writer(2)
            else -> throw IllegalArgumentException(
                "No encoder available for format " + `G9$$ExternalSyntheticOutline0`.`stringValueOf$4`(format)
            )
        }
        return writer.encode(contents, format, hints)
    }

    override fun encode(context: EncoderContext) {
        when (classId) {
            // For classId 12 each call handles one step: it writes codewords for the digits or
            // character at context.pos, or writes a latch codeword and sets a new mode, then
            // returns so the caller can loop.
            12 -> {
                var pos = context.pos
                val msg = context.msg
                val length = msg.length
                // Count the consecutive digits from the current position
                var n = 0
                if (pos < length) {
                    var ch = msg[pos]
                    // The loop stops at the first non-digit or at the end of msg; ch is only
                    // refreshed while pos is in range, and the pos < length test ends the loop
                    // after the last character.
                    while (HighLevelEncoder.isDigit(ch) && pos < length) {
                        n++
                        if (++pos < length) {
                            ch = msg[pos]
                        }
                    }
                }
                // Two leading digits become a single codeword: for "42" it writes (4 * 10 + 2) +
                // 130 = 172, and pos advances by 2.
                if (n >= 2) {
                    val c1: Char = msg[context.pos]
                    val c2: Char = msg[context.pos + 1]
                    if (!HighLevelEncoder.isDigit(c1) || !HighLevelEncoder.isDigit(c2)) {
                        throw IllegalArgumentException("not digits: $c1$c2")
                    }
                    context.writeCodeword((((c1.code - 48) * 10 + (c2.code - 48)) + 130).toChar())
                    context.pos += 2
                    return
                }
                // With fewer than two digits, lookAheadTest picks the mode that suits the text
                // from pos onward, given that the current mode is 0.
                var c: Int = context.currentChar.code
                when (val mode = HighLevelEncoder.lookAheadTest(msg, context.pos, 0)) {
                    0 -> {
                        // An extended character takes two codewords, the prefix and then c - 127,
                        // so c = 200 writes 73 after the prefix; any other character writes c + 1,
                        // so 'A' (65) becomes 66.
                        if (HighLevelEncoder.isExtendedASCII(c.toChar())) {
                            context.writeCodeword('\u00eb')
                            c -= 127
                            context.writeCodeword(c.toChar())
                            context.pos++
                        } else {
                            context.writeCodeword((c + 1).toChar())
                            context.pos++
                        }
                        return
                    }
                    1 -> {
                        // Each mode switch writes one codeword and sets newEncoding without moving
                        // pos, so the encoder for the new mode starts at the same character.
                        context.writeCodeword('\u00e6')
                        context.newEncoding = 1
                        return
                    }
                    2 -> {
                        context.writeCodeword('\u00ef')
                        context.newEncoding = 2
                        return
                    }
                    3 -> {
                        context.writeCodeword('\u00ee')
                        context.newEncoding = 3
                        return
                    }
                    4 -> {
                        context.writeCodeword('\u00f0')
                        context.newEncoding = 4
                        return
                    }
                    5 -> {
                        context.writeCodeword('\u00e7')
                        context.newEncoding = 5
                        return
                    }
                    else -> throw IllegalStateException("Illegal mode: $mode")
                }
            }
            else -> {
                // For any classId other than 12, characters are mapped to six-bit values and
                // packed four at a time into three codewords, which are appended to codewords.
                val buffer = StringBuilder()
                val msg = context.msg
                val sb = context.codewords as StringBuilder
                while (context.hasMoreCharacters()) {
                    val c: Int = context.currentChar.code
                    // Characters 32 to 63 keep their code and 64 to 94 have 64 subtracted, so 'A'
                    // (65) becomes 1; any other character goes to illegalCharacter.
                    if (c >= ' '.code && c <= '?'.code) {
                        buffer.append(c.toChar())
                    } else if (c >= '@'.code && c <= '^'.code) {
                        buffer.append((c - 64).toChar())
                    } else {
                        HighLevelEncoder.illegalCharacter(c.toChar())
                    }
                    context.pos++
                    val count: Int = buffer.length
                    // Each full group of four is flushed and removed; if lookahead from the new
                    // pos no longer favours mode 4, newEncoding is set to 0 and the loop stops
                    // with the buffer empty.
                    if (count >= 4) {
                        sb.append(encodeToCodewords(buffer))
                        buffer.delete(0, 4)
                        if (HighLevelEncoder.lookAheadTest(msg, context.pos, 4) != 4) {
                            context.newEncoding = 0
                            break
                        }
                    }
                }
                // The appended value joins the last group, so count is the number of leftover
                // characters plus one.
                buffer.append('\u001f')
                try {
                    val count: Int = buffer.length
                    if (count == 0) { //done
                        return
                    } else if (count == 1) {
                        context.updateSymbolInfo(sb.length)
                        var available: Int = (context.symbolInfo as SymbolInfo).dataCapacity - sb.length
                        val remaining: Int = msg.length - context.skipAtEnd - context.pos
                        if (remaining > available) {
                            context.updateSymbolInfo(sb.length + 1)
                            available = (context.symbolInfo as SymbolInfo).dataCapacity - sb.length
                        }
                        if (remaining <= available && available <= 2) { //done
                            return
                        }
                    }
                    if (count > 4) {
                        throw IllegalStateException("Count must not exceed 4")
                    }
                    // restChars is the number of real message characters still buffered, from 0 to
                    // 3.
                    val restChars: Int = count - 1
                    val encoded: String = encodeToCodewords(buffer)
                    var switchToAscii = true
                    // Packing is kept whenever more input follows or more than two characters
                    // remain; with two or fewer, it is also kept if the symbol sized for them has
                    // at least three spare codewords.
                    if (context.hasMoreCharacters() || restChars > 2) {
                        switchToAscii = false
                    }
                    if (restChars <= 2) {
                        context.updateSymbolInfo(sb.length + restChars)
                        if ((context.symbolInfo as SymbolInfo).dataCapacity - sb.length >= 3) {
                            context.updateSymbolInfo(sb.length + encoded.length)
                            switchToAscii = false
                        }
                    }
                    // Switching back clears the chosen symbol and rewinds pos by restChars, so
                    // those characters are encoded again in mode 0; otherwise the packed remainder
                    // is appended.
                    if (switchToAscii) { //Switch to ASCII encoding
                        context.symbolInfo = null
                        context.pos -= restChars
                    } else {
                        sb.append(encoded)
                    }
                } finally {
                    // newEncoding is reset to 0 on every exit, including the early return and any
                    // exception, so the caller always resumes in mode 0.
                    context.newEncoding = 0
                }
            }
        }
    }

    /**
     * The unlocked read returns an existing instance, and the second read under the lock keeps a
     * waiting thread from building another database after the first one has been stored.
     */
    fun getMetricsDb(context: Context): MetricsDb =
        MetricsDb.b ?: synchronized(MultiRoleAdapter::class.java) {
            MetricsDb.b ?: try {
                // The application context is used so the database does not keep a short-lived
                // context such as an Activity alive.
                val appContext = context.applicationContext
                Room.databaseBuilder(
                    appContext,
                    MetricsDb::class.java,
                    "metrics-db"
                ).build().also { dbInstance ->
                    MetricsDb.b = dbInstance
                }
            } catch (e: Exception) {
                // Any failure while building is rethrown as IllegalStateException with the
                // original as its cause, and nothing is stored, so a later call tries again.
                throw IllegalStateException("Database creation failed", e)
            }
        }

    companion object {
        @JvmStatic
        fun gzipCompress(payload: ByteArray): ByteArray {
            val byteArrayOutputStream = ByteArrayOutputStream()
            GZIPOutputStream(byteArrayOutputStream).use { gzip ->
                gzip.write(payload)
            }
            return byteArrayOutputStream.toByteArray()
        }

        // Packs up to four 6-bit values into up to three bytes
        @JvmStatic
        fun encodeToCodewords(sb: StringBuilder): String {
            // An empty builder throws, and missing positions count as 0. For values 1, 2, 3, 4 the
            // packed sum is 0x420C4, which gives the bytes 4, 32 and 196; one value yields one
            // codeword, two yield two, and three or four yield three.
            val len = sb.length
            if (len == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            val c1 = sb[0]
            val c2 = if (len >= 2) sb[1] else '\u0000'
            val c3 = if (len >= 3) sb[2] else '\u0000'
            val c4 = if (len >= 4) sb[3] else '\u0000'
            val v = (c1.code shl 18) + (c2.code shl 12) + (c3.code shl 6) + c4.code
            val value1 = ((v shr 16) and 0xFF).toChar()
            val value2 = ((v shr 8) and 0xFF).toChar()
            val value3 = (v and 0xFF).toChar()
            val result = StringBuilder(3)
            result.append(value1)
            if (len >= 2) {
                result.append(value2)
            }
            if (len >= 3) {
                result.append(value3)
            }
            return result.toString()
        }

        @JvmStatic
        fun concatLists(list1: List<Any?>?, list2: List<Any?>?): ArrayList<Any?> {
            val mergedList = ArrayList<Any?>()
            if (list1 != null) mergedList.addAll(list1)
            if (list2 != null) mergedList.addAll(list2)
            return mergedList
        }

        @JvmStatic
        fun listFor(map: LinkedHashMap<v, List<u>>, type: v) =
            map[type]?.map { it.b } ?: emptyList()
    }
}
