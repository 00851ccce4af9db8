/*
 * Packs many unrelated roles into one class, chosen by classId, and they all share two fields:
 * cache holds the role's state object and operationsSinceCleanUp holds the role's counter, size,
 * flag set or length. The roles are a weak-reference bitmap cache with periodic pruning, a
 * fixed-size object pool, a transport-stream payload reader factory with caption descriptor
 * parsing, and variable-length unsigned integer readers over peeked input. Others are a growable
 * character buffer, a six-token rolling-hash n-gram digest encoded as Base64, and task and result
 * callbacks. The companion inflates a gradient or selector color resource into an instance that
 * holds a Shader or a default color.
 */
package coil.memory

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.Base64OutputStream
import android.util.Xml
import androidx.core.R
import androidx.core.content.res.CamUtils
import androidx.core.content.res.ColorStateListInflaterCompat
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.ts.H264Reader
import androidx.media3.extractor.ts.H265Reader
import androidx.media3.extractor.ts.Id3Reader
import androidx.media3.extractor.ts.LatmReader
import androidx.media3.extractor.ts.MpeghReader
import androidx.work.impl.OperationImpl
import com.android.billingclient.api.zzcs
import com.applovin.impl.`t7$$ExternalSyntheticOutline2`
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.internal.ads.zzafr
import com.google.android.gms.internal.ads.zzahh
import com.google.android.gms.internal.ads.zzahp
import com.google.android.gms.internal.ads.zzapy
import com.google.android.gms.internal.ads.zzaqm
import com.google.android.gms.internal.ads.zzauh
import com.google.android.gms.internal.ads.zzawz
import com.google.android.gms.internal.ads.zzaxd
import com.google.android.gms.internal.ads.zzbge
import com.google.android.gms.internal.ads.zzbgf
import com.google.android.gms.internal.ads.zzde
import com.google.android.gms.internal.ads.`zzdzc$EnumUnboxingLocalUtility`
import com.google.android.gms.internal.ads.zzdzo
import com.google.android.gms.internal.ads.zzeu
import com.google.android.gms.internal.ads.zzflt
import com.google.android.gms.internal.ads.zzfm
import com.google.android.gms.internal.ads.zzfr
import com.google.android.gms.internal.ads.zzfzm
import com.google.android.gms.internal.ads.zzgo
import com.google.android.gms.internal.ads.zzgr
import com.google.android.gms.internal.ads.zzham
import com.google.android.gms.internal.ads.zzhcc
import com.google.android.gms.internal.ads.zzqq
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import io.bidmachine.l
import io.bidmachine.media3.common.Format
import io.bidmachine.media3.common.MimeTypes
import io.bidmachine.media3.common.util.CodecSpecificDataUtil
import io.bidmachine.media3.extractor.ts.Ac3Reader
import io.bidmachine.media3.extractor.ts.AdtsReader
import io.bidmachine.media3.extractor.ts.H262Reader
import io.bidmachine.media3.extractor.ts.H263Reader
import io.bidmachine.media3.extractor.ts.PesReader
import io.bidmachine.media3.extractor.ts.SectionReader
import io.bidmachine.media3.extractor.ts.TsPayloadReader
import io.bidmachine.util.Tag
import io.ktor.events.Events
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.PriorityQueue
import java.util.regex.Pattern
import okhttp3.internal.http2.Huffman
import org.xmlpull.v1.XmlPullParserException
import p.haeg.w.`zk$$ExternalSyntheticBackport0`

/**
 * Each constructor fixes classId and fills cache with the object its role expects, so calling a
 * method meant for another role fails on the cast of cache.
 */
@Suppress("UNCHECKED_CAST")
class RealWeakMemoryCache : zzahh, zzhcc<Any?>, Continuation<Any?, Any?> {

    /** Selects which behaviour of toString, zza and zzb this instance has. */
    @JvmField
    val classId: Int

    /**
     * Its runtime type depends on the role: a LinkedHashMap of keys to lists for the bitmap cache,
     * an Array for the pool, a CharArray for write, an 8-byte scratch for the readers, or zzham,
     * Shader, zzflt, zzgo, zzbge or a List of Format.
     */
    @JvmField
    var cache: Any? = null

    /**
     * Counts set calls since the last cleanUp, the live entries of the pool, flag bits for isSet,
     * characters written, bytes consumed by the readers, the major brand, the max hash count, or a
     * default color, depending on the role.
     */
    @JvmField
    var operationsSinceCleanUp: Int = 0

    /**
     * The marker argument is ignored; it only tells this overload apart from the others.
     */
    constructor(marker: Byte, classId: Int) {
        // Ids 5, 8, 9 and 18 get an 8-byte scratch, enough for a first byte plus at most seven
        // extra bytes read by readUint and readVarint; every other id gets the map used by set and
        // cleanUp.
        this.classId = classId
        cache = when (classId) {
            5 -> ParsableByteArray(8)
            8 -> Huffman.Node(8)
            9 -> zzeu(8)
            18 -> io.bidmachine.media3.common.util.ParsableByteArray(8)
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    /**
     * Leaves cache null and the counter at 0, so the caller must assign cache before using any
     * role that casts it.
     */
    constructor(classId: Int, marker: Char) {
        this.classId = classId
    }

    /**
     * Id 11 keeps the argument as the max hash count for hashNgrams, with a zzbge in cache; any
     * other id builds an empty pool of that capacity for acquire and release.
     */
    constructor(operationsSinceCleanUp: Int, classId: Int) {
        this.classId = classId
        when (classId) {
            11 -> {
                cache = zzbge(3)
                this.operationsSinceCleanUp = operationsSinceCleanUp
            }
            else -> {
                // A pool of zero slots could never hold an instance, so sizes of 0 or less are
                // rejected before the array is made.
                if (operationsSinceCleanUp <= 0) {
                    throw IllegalArgumentException("The max pool size must be > 0")
                }
                cache = arrayOfNulls<Any>(operationsSinceCleanUp)
            }
        }
    }

    constructor(operationsSinceCleanUp: Int, cache: Events?) {
        // Id 20 stores the given Events object and keeps the int unchanged after passing it to the
        // backport check.
        classId = 20
        `zk$$ExternalSyntheticBackport0`.m(operationsSinceCleanUp, "scaleType")
        this.operationsSinceCleanUp = operationsSinceCleanUp
        this.cache = cache
    }

    constructor(operationsSinceCleanUp: Int, cache: Any?, classId: Int) {
        this.classId = classId
        this.operationsSinceCleanUp = operationsSinceCleanUp
        this.cache = cache
    }

    /**
     * Id 10 holds a major brand in the counter and the compatible brands in cache, and toString
     * prints them.
     */
    constructor(operationsSinceCleanUp: Int, brands: IntArray?) {
        classId = 10
        this.operationsSinceCleanUp = operationsSinceCleanUp
        val compatibleBrands: zzham
        if (brands != null) {
            // The array is copied, so later changes to the caller's brands array do not show in
            // this instance; a null array uses the shared zzham.zza instead.
            val copy = Arrays.copyOf(brands, brands.size)
            compatibleBrands = zzham(copy, copy.size)
        } else {
            compatibleBrands = zzham.zza
        }
        cache = compatibleBrands
    }

    /**
     * Id 2: the ColorStateList argument is not kept; createFromXml passes its default color as the
     * third argument, which lands in the counter.
     */
    constructor(cache: Shader?, colorStateList: ColorStateList?, operationsSinceCleanUp: Int) {
        classId = 2
        this.cache = cache
        this.operationsSinceCleanUp = operationsSinceCleanUp
    }

    constructor(cache: zzflt?, operationsSinceCleanUp: Int) {
        classId = 14
        this.operationsSinceCleanUp = operationsSinceCleanUp
        // Throws NullPointerException on a null zzflt before anything is stored, though classId
        // and the counter are already set.
        Objects.requireNonNull(cache)
        this.cache = cache
    }

    constructor(cache: zzgo?, operationsSinceCleanUp: Int) {
        classId = 12
        this.operationsSinceCleanUp = operationsSinceCleanUp
        // Same null rule as above for the zzgo used by the id 12 branches of zza and zzb.
        Objects.requireNonNull(cache)
        this.cache = cache
    }

    constructor(cache: Any?, operationsSinceCleanUp: Int, classId: Int) {
        this.classId = classId
        this.cache = cache
        this.operationsSinceCleanUp = operationsSinceCleanUp
    }

    private fun ignoreFailure(e: Throwable?) {}

    /**
     * Pops the most recently released instance, so the pool works last in, first out; it returns
     * null when the counter is 0.
     */
    fun acquire(): Any? {
        var lastIndex = this.operationsSinceCleanUp
        if (lastIndex > 0) {
            lastIndex--
            val pool = this.cache as Array<Any?>
            // Slots below the counter are filled by release, so this cast does not see null.
            // Example: with a counter of 2 the call returns pool[1] and leaves 1.
            val instance = pool[lastIndex] as Any
            // Clearing the slot drops the pool's reference so the handed-out object is no longer
            // held here.
            pool[lastIndex] = null
            this.operationsSinceCleanUp--
            return instance
        }
        return null
    }

    /**
     * Resetting the counter first restarts the count of set calls until the next prune.
     */
    internal fun cleanUp() {
        operationsSinceCleanUp = 0
        val iterator = (cache as LinkedHashMap<*, ArrayList<InternalValue>>).values.iterator()
        while (iterator.hasNext()) {
            val bitmapReferences = iterator.next()

            // A list of 0 or 1 items is dropped when it holds no live bitmap.
            if (bitmapReferences.size <= 1) {
                // firstOrNull also covers an empty list, so lists with no live bitmap are removed
                // from the map.
                if (bitmapReferences.firstOrNull()?.bitmap?.get() == null) {
                    iterator.remove()
                }
            } else {
                // offset makes up for the shift after each removeAt. Example: [dead, live, dead]
                // gives i=0 removing index 0 (offset 1), i=1 checking index 0 (live), i=2 removing
                // index 1, which leaves [live].
                var offset = 0
                val size = bitmapReferences.size
                for (i in 0 until size) {
                    val index = i - offset
                    if (bitmapReferences[index].bitmap.get() == null) {
                        bitmapReferences.removeAt(index)
                        offset++
                    }
                }
                // A list left empty after pruning is removed, so the map keeps no keys without
                // live bitmaps.
                if (bitmapReferences.isEmpty()) iterator.remove()
            }
        }
    }

    /**
     * Picks a reader for the stream type. Types 2 and 128 fall through to the H262 reader at the
     * end, unknown types give null, and some types give null when a flag bit in the counter is
     * set, as checked by isSet.
     */
    fun createPayloadReader(streamType: Int, esInfo: zzcs): TsPayloadReader? {
        if (streamType != 2) {
            val language = esInfo.zza_3 as String?
            when (streamType) {
                3, 4 -> return PesReader(zzaqm(language, esInfo.roleFlags, "video/mp2t", 1))
                21 -> return PesReader(Id3Reader(7))
                // Flag 4 turns off the H264 reader; flags 1 and 8 are passed on to its
                // constructor.
                27 -> return if (!isSet(4)) {
                    PesReader(H264Reader(l(getClosedCaptionFormats(esInfo)), isSet(1), isSet(8)))
                } else {
                    null
                }
                36 -> return PesReader(H265Reader(l(getClosedCaptionFormats(esInfo))))
                45 -> return PesReader(MpeghReader(2))
                89 -> return PesReader(Id3Reader(esInfo.zzb as List<Nothing>?, 6))
                172 -> return PesReader(Ac3Reader(language, esInfo.roleFlags, "video/mp2t", 1))
                // Type 257 is above the byte range, so it can only come from a caller that maps
                // its own values, not straight from a one-byte stream type.
                257 -> return SectionReader(l("application/vnd.dvb.ait"))
                139 -> return PesReader(zzapy(language, esInfo.roleFlags, 5408, 1))
                // Flag 2 turns off both the ADTS reader here and the LATM reader below.
                15 -> return if (!isSet(2)) {
                    PesReader(AdtsReader(esInfo.roleFlags, language, false, "video/mp2t"))
                } else {
                    null
                }
                16 -> return PesReader(H263Reader(Tag(getClosedCaptionFormats(esInfo))))
                17 -> return if (!isSet(2)) {
                    PesReader(LatmReader(language, esInfo.roleFlags, 2))
                } else {
                    null
                }
                128 -> {
                    // Read like stream type 2 below.
                }
                129, 135 -> return PesReader(Ac3Reader(language, esInfo.roleFlags, "video/mp2t", 0))
                // This branch is the reverse of the others: the reader is made only when flag 64
                // is set.
                130 -> return if (!isSet(64)) {
                    null
                } else {
                    PesReader(zzapy(language, esInfo.roleFlags, 4096, 1))
                }
                // Flag 16 turns off the SCTE-35 section reader.
                134 -> return if (!isSet(16)) SectionReader(l("application/x-scte35")) else null
                136, 138 -> return PesReader(zzapy(language, esInfo.roleFlags, 4096, 1))
                else -> return null
            }
        }
        return PesReader(H262Reader(Tag(getClosedCaptionFormats(esInfo)), "video/mp2t"))
    }

    /**
     * Grows only when the array is at or below the needed size, to the larger of twice oldSize and
     * the needed size. Example: a 10-char array with oldSize 8 and additional 5 needs 13 and grows
     * to 16.
     */
    fun ensureTotalCapacity(oldSize: Int, additional: Int) {
        val newSize = additional + oldSize
        val chars = this.cache as CharArray
        if (chars.size <= newSize) {
            val doubled = oldSize * 2
            this.cache = Arrays.copyOf(chars, if (newSize < doubled) doubled else newSize)
        }
    }

    /**
     * With flag 32 set, the caption formats stored in cache are returned as they are and the
     * descriptors are not read. Otherwise the last caption service descriptor found replaces the
     * result, and with none found the value from cache is returned.
     */
    fun getClosedCaptionFormats(esInfo: zzcs): List<Format>? {
        val useCachedFormats = isSet(32)
        var closedCaptionFormats = this.cache as List<Format>?
        if (useCachedFormats) {
            return closedCaptionFormats
        }
        // The descriptor bytes are read as a run of tag, length and body entries until none are
        // left.
        val data = io.bidmachine.media3.common.util.ParsableByteArray(esInfo.zzc_2 as ByteArray?)
        while (data.bytesLeft() > 0) {
            val descriptorTag = data.readUnsignedByte()
            val descriptorLength = data.readUnsignedByte()
            // The end position is fixed from the declared length before the body is parsed, so
            // setPosition at the bottom skips any bytes the parser did not read.
            val nextDescriptorPosition = data.position + descriptorLength
            // Caption service descriptor.
            if (descriptorTag == 134) {
                val formats = ArrayList<Format>()
                // Only the low five bits give the number of services, so a descriptor lists at
                // most 31.
                val numberOfServices = data.readUnsignedByte() and 0x1f
                for (service in 0 until numberOfServices) {
                    val language = data.readString(3, StandardCharsets.UTF_8)
                    val captionTypeByte = data.readUnsignedByte()
                    // The high bit marks a digital (CEA-708) service, whose low six bits are the
                    // service number. Otherwise the service is CEA-608 and its channel is fixed at
                    // 1.
                    val isDigital = (captionTypeByte and 0x80) != 0
                    val accessibilityChannel: Int
                    val mimeType: String
                    if (isDigital) {
                        accessibilityChannel = captionTypeByte and 0x3f
                        mimeType = "application/cea-708"
                    } else {
                        mimeType = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    val flags = data.readUnsignedByte().toByte()
                    // One byte after the flags byte is skipped without being read.
                    data.skipBytes(1)
                    val initializationData: List<ByteArray>?
                    if (isDigital) {
                        // Bit 0x40 of the flags byte becomes a one-byte initialization entry: 1
                        // for wide and 0 otherwise. Only digital services carry initialization
                        // data.
                        val isWideAspectRatio = (flags.toInt() and 0x40) != 0
                        @Suppress("UNUSED_VARIABLE")
                        val nalStartCode = CodecSpecificDataUtil.NAL_START_CODE
                        initializationData = Collections.singletonList(
                            if (isWideAspectRatio) byteArrayOf(1) else byteArrayOf(0)
                        )
                    } else {
                        initializationData = null
                    }
                    val builder = Format.Builder()
                    builder.sampleMimeType = MimeTypes.normalizeMimeType(mimeType)
                    builder.language = language
                    builder.accessibilityChannel = accessibilityChannel
                    builder.initializationData = initializationData
                    formats.add(Format(builder))
                }
                closedCaptionFormats = formats
            }
            data.setPosition(nextDescriptorPosition)
        }
        return closedCaptionFormats
    }

    /**
     * Tests bits of the counter used as a flag set. Example: with a counter of 5, isSet(4) is true
     * and isSet(2) is false.
     */
    fun isSet(flag: Int): Boolean = (flag and operationsSinceCleanUp) != 0

    /**
     * Decodes a length-prefixed unsigned integer. The count of leading zero bits in the first byte
     * is the number of extra bytes, and the marker bit is cleared from the value. A first byte of
     * 0 gives Long.MIN_VALUE and adds nothing to the counter.
     */
    fun readUint(input: DefaultExtractorInput): Long {
        val scratch = this.cache as ParsableByteArray
        val data = scratch.data
        var index = 0
        // Uses peekFully, so the bytes come from the peek position of the input and the counter,
        // not the read position, records how far the caller must move.
        input.peekFully(data, 0, 1, false)
        val firstByte = scratch.data[0].toInt() and 0xff
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        // The position of the highest set bit gives the number of extra bytes.
        var mask = 128
        var extraBytes = 0
        while ((firstByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        // Example: first byte 0x41 stops at mask 0x40 with one extra byte, and its value is 1. A
        // next byte of 0x23 gives (1 shl 8) + 0x23 = 291, and the counter grows by 2.
        var value = firstByte and mask.inv()
        input.peekFully(scratch.data, 1, extraBytes, false)
        while (index < extraBytes) {
            val bytes = scratch.data
            index++
            value = (bytes[index].toInt() and 0xff) + (value shl 8)
        }
        // The counter adds up the total encoded length of every integer read, so the caller must
        // reset it if it wants per-call lengths.
        operationsSinceCleanUp = extraBytes + 1 + operationsSinceCleanUp
        return value.toLong()
    }

    /**
     * Same decoding as the overload above, with the byte array in node.children as its scratch
     * buffer, which needs at least eight bytes for the longest encoding.
     */
    fun readUint(input: com.google.android.exoplayer2.extractor.DefaultExtractorInput): Long {
        val node = this.cache as Huffman.Node
        val children = node.children as ByteArray
        var index = 0
        input.peekFully(children, 0, 1, false)
        val firstByte = (node.children as ByteArray)[0].toInt() and 0xff
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        while ((firstByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        var value = firstByte and mask.inv()
        input.peekFully(node.children as ByteArray, 1, extraBytes, false)
        while (index < extraBytes) {
            val bytes = node.children as ByteArray
            index++
            value = (bytes[index].toInt() and 0xff) + (value shl 8)
        }
        operationsSinceCleanUp = extraBytes + 1 + operationsSinceCleanUp
        return value.toLong()
    }

    /**
     * Same decoding again over the other ParsableByteArray, with the same Long.MIN_VALUE result
     * for a zero first byte and the same counter rule.
     */
    fun readUint(input: io.bidmachine.media3.extractor.DefaultExtractorInput): Long {
        val scratch = this.cache as io.bidmachine.media3.common.util.ParsableByteArray
        val data = scratch.data
        var index = 0
        input.peekFully(data, 0, 1, false)
        val firstByte = scratch.data[0].toInt() and 0xff
        if (firstByte == 0) {
            return Long.MIN_VALUE
        }
        var mask = 128
        var extraBytes = 0
        while ((firstByte and mask) == 0) {
            mask = mask shr 1
            extraBytes++
        }
        var value = firstByte and mask.inv()
        input.peekFully(scratch.data, 1, extraBytes, false)
        while (index < extraBytes) {
            val bytes = scratch.data
            index++
            value = (bytes[index].toInt() and 0xff) + (value shl 8)
        }
        operationsSinceCleanUp = extraBytes + 1 + operationsSinceCleanUp
        return value.toLong()
    }

    /**
     * Throws if this exact instance, checked by identity and not equals, is already among the
     * pooled entries. When the pool is full the instance is neither stored nor reported.
     */
    fun release(instance: Any) {
        val poolSize = this.operationsSinceCleanUp
        val pool = this.cache as Array<Any?>
        for (i in 0 until poolSize) {
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        var size = this.operationsSinceCleanUp
        // Example: with capacity 2 and counter 2 the call returns with nothing stored; with
        // counter 1 the instance goes into slot 1 and the counter becomes 2.
        if (size < pool.size) {
            pool[size] = instance
            size++
            this.operationsSinceCleanUp = size
        }
    }

    /**
     * Synchronized because the map and the per-key lists are changed in place, and cleanUp runs
     * inside this call.
     */
    @Synchronized
    fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {
        val bitmapCache = this.cache as LinkedHashMap<MemoryCache.Key, ArrayList<InternalValue>>
        var bitmapReferences = bitmapCache[key]
        if (bitmapReferences == null) {
            bitmapReferences = ArrayList()
            bitmapCache[key] = bitmapReferences
        }

        // Bitmaps are matched by identity; the list stays sorted by size, largest first.
        val identityHashCode = System.identityHashCode(bitmap)
        // The bitmap is held only through a WeakReference, so an entry can lose its bitmap at any
        // time. cleanUp later removes such entries.
        val internalValue = InternalValue(identityHashCode, WeakReference(bitmap), extras, size)
        run insert@{
            @Suppress("LoopToCallChain")
            for (i in bitmapReferences.indices) {
                val (currentIdentityHashCode, currentBitmap, _, currentSize) = bitmapReferences[i]
                // The loop stops at the first entry no larger than the new size. Example: for
                // sizes [100, 50], adding 70 skips 100 and is inserted at index 1, giving [100,
                // 70, 50].
                if (size < currentSize) continue // We're smaller than the current value. Keep going.
                // A replacement happens only when the entry at that position is the same bitmap
                // object. Any other entry of the same bitmap elsewhere in the list is left in
                // place.
                if (currentIdentityHashCode == identityHashCode && currentBitmap.get() === bitmap) {
                    bitmapReferences[i] = internalValue
                } else {
                    bitmapReferences.add(i, internalValue)
                }
                return@insert
            }
            // Reached only when every entry is larger, so the new one goes at the end and the
            // order is kept.
            bitmapReferences += internalValue
        }
        // Post-increment: starting from 0, the check first passes when the old value is 10, so a
        // prune runs on the eleventh call since the last reset.
        if (operationsSinceCleanUp++ >= 10) {
            cleanUp()
        }
    }

    /**
     * On success, builds a zzahp from the task's zzfzm result and the payload taken from the zzawz
     * in cache, copies the counter into its zzd, calls zza, and returns true. On failure it
     * returns false without reading the exception.
     */
    override fun then(task: Task<Any?>): Any? {
        val succeeded: Boolean
        if (task.isSuccessful) {
            val client = task.result as zzfzm
            val payload = ((cache as zzawz).zzbm() as zzaxd).zzaN()
            val event = zzahp(client, payload)
            event.zzd = operationsSinceCleanUp
            event.zza()
            succeeded = true
        } else {
            succeeded = false
        }
        return succeeded
    }

    override fun toString(): String {
        when (classId) {
            // Prints the major brand from the counter and each compatible brand from zzham through
            // zzfm.zzA. The computed capacity only presizes the builder.
            10 -> {
                val compatibleBrands = this.cache as zzham
                val brands = ArrayList<Any?>(compatibleBrands.zzc)
                for (i in 0 until compatibleBrands.zzc) {
                    brands.add(zzfm.zzA(compatibleBrands.zzi(i)))
                }
                val major = zzfm.zzA(operationsSinceCleanUp)
                val compatible = brands.toString()
                val capacity = `t7$$ExternalSyntheticOutline2`.m(major.length + 37, 1, compatible)
                return StringBuilder(capacity).append("UnsupportedBrands{major=").append(major)
                    .append(", compatible=").append(compatible).append("}").toString()
            }
            // Only the first counter characters are printed, so spare capacity made by
            // ensureTotalCapacity never shows.
            21 -> return String(this.cache as CharArray, 0, operationsSinceCleanUp)
            else -> return super.toString()
        }
    }

    /**
     * Appends to the CharArray in cache at the counter position. An empty string returns before
     * any growth.
     */
    fun write(text: String) {
        val length = text.length
        if (length == 0) {
            return
        }
        // Capacity is made sure of before the copy, so toCharArray always has room for length
        // chars at the current position.
        ensureTotalCapacity(this.operationsSinceCleanUp, length)
        val chars = this.cache as CharArray
        val position = this.operationsSinceCleanUp
        text.toCharArray(chars, position, 0, text.length)
        this.operationsSinceCleanUp += length
    }

    /**
     * Lowercases the lines with the US locale, joins them with newlines and splits them again.
     * Each row's tokens give rolling hashes over six-token windows, or one hash over the whole row
     * when there are fewer than six, into a queue sized by the counter. The queued entries are
     * hashed by the zzbge in cache and Base64-encoded. With no rows it returns the empty string.
     */
    fun hashNgrams(lines: ArrayList<*>): String {
        val builder = StringBuilder()
        val size = lines.size
        for (i in 0 until size) {
            builder.append((lines[i] as String).lowercase(Locale.US))
            builder.append('\n')
        }
        // Same splitting as String.split: trailing empty strings are dropped.
        val rows = Pattern.compile("\n").split(builder.toString())
        val rowCount = rows.size
        val empty = ""
        if (rowCount != 0) {
            val stream = ByteArrayOutputStream(4096)
            val base64Stream = Base64OutputStream(stream, 10)
            val comparator = zzqq(16)
            val maxHashes = this.operationsSinceCleanUp
            // The queue starts with the counter as its capacity, so a counter of 0 makes the
            // PriorityQueue constructor throw IllegalArgumentException.
            val queue: PriorityQueue<zzbgf> = PriorityQueue(maxHashes, comparator)
            for (row in rows) {
                val tokens = zzde.zzb_4(row, false)
                if (tokens.size != 0) {
                    val tokenCount = tokens.size
                    if (tokenCount >= 6) {
                        // Rolling hash over every window of six tokens.
                        var hash = zzgr.zze(tokens, 6)
                        zzgr.zzb(maxHashes, hash, zzgr.zzc(tokens, 0, 6), 6, queue)
                        var start = 1
                        while (true) {
                            val total = tokens.size
                            // Windows start at 1 up to total minus 6. Example: 8 tokens give the
                            // first window at 0 plus windows at 1 and 2, so three hashes in all.
                            if (start >= total - 5) {
                                break
                            }
                            val dropped = zzde.zza(tokens[start - 1])
                            val added = zzde.zza(tokens[start + 5])
                            val ngram = zzgr.zzc(tokens, start, 6)
                            val power = zzgr.zzd(5, 16785407L)
                            // Removes the contribution of the dropped token, scaled by the base to
                            // the fifth power, then multiplies by the base. All steps are taken
                            // modulo 1073807359, and the added constant keeps the difference from
                            // going negative.
                            val shifted = (hash + 1073807359L -
                                (dropped + 2147483647L) % 1073807359L * power % 1073807359L) %
                                1073807359L * 16785407L % 1073807359L
                            // Adds the token entering the window, so hash stays equal to the hash
                            // of tokens start to start plus 5.
                            hash = ((added + 2147483647L) % 1073807359L + shifted) % 1073807359L
                            zzgr.zzb(maxHashes, hash, ngram, total, queue)
                            start++
                        }
                    } else {
                        // Rows with one to five tokens give a single hash over every token. Rows
                        // with no tokens add nothing.
                        zzgr.zzb(maxHashes, zzgr.zze(tokens, tokenCount), zzgr.zzc(tokens, 0, tokenCount), tokenCount, queue)
                    }
                }
            }
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                try {
                    // An IOException stops writing the remaining entries, but the bytes written so
                    // far are still encoded and returned.
                    base64Stream.write((cache as zzbge).zza(entry.zzb))
                } catch (e: IOException) {
                    zze.zza
                    zzo.zzg("Error while writing hash to byteStream", e)
                    break
                }
            }
            try {
                // Closing the Base64 stream flushes its last partial group; a failure is logged
                // and the stream contents are still returned.
                base64Stream.close()
            } catch (e: IOException) {
                zze.zza
                zzo.zzg("HashManager: Unable to convert to Base64.", e)
            }
            try {
                stream.close()
                // Uses the platform default charset, which is fine for Base64 output since it is
                // all ASCII.
                return stream.toString()
            } catch (e: IOException) {
                zze.zza
                zzo.zzg("HashManager: Unable to convert to Base64.", e)
                return ""
            }
        }
        return empty
    }

    /**
     * Failure callback: id 12 ignores the throwable, and every other id passes it with a fixed tag
     * string to zzt.zzh().zzh.
     */
    override fun zza(e: Throwable?) {
        when (classId) {
            12 -> {}
            else -> zzt.zzh().zzh("BufferingUrlPinger.attributionReportingManager", e)
        }
    }

    /**
     * Same length-prefixed decoding as readUint, over zzafr input and the zzeu scratch. Here
     * length counts the first byte and is computed in the loop. Example: first byte 0x20 stops at
     * mask 0x20 with two extra bytes, length 3 and a first part of 0.
     */
    @Throws(IOException::class)
    fun readVarint(input: zzafr): Long {
        val scratch = this.cache as zzeu
        val data = scratch.zze
        var index = 0
        input.zzh(data, 0, 1, false)
        val firstByte = scratch.zze[0].toInt() and 0xff
        if (firstByte != 0) {
            var mask = 128
            var extraBytes = 0
            var length = 0
            while (true) {
                length = extraBytes + 1
                if ((firstByte and mask) != 0) {
                    break
                }
                mask = mask shr 1
                extraBytes = length
            }
            var value = firstByte and mask.inv()
            input.zzh(scratch.zze, 1, extraBytes, false)
            while (index < extraBytes) {
                index++
                value = (scratch.zze[index].toInt() and 0xff) + (value shl 8)
            }
            // The counter adds up the encoded lengths, as in readUint. A first byte of 0 returns
            // Long.MIN_VALUE and leaves the counter unchanged.
            operationsSinceCleanUp += length
            return value.toLong()
        }
        return Long.MIN_VALUE
    }

    /**
     * Result callback: id 12 records an event name taken from the counter together with the
     * current time. Other ids treat the result as a URL and choose by adConfig.zzai.
     */
    override fun zzb(result: Any?) {
        when (classId) {
            12 -> {
                val eventName = `zzdzc$EnumUnboxingLocalUtility`.getZzan(this.operationsSinceCleanUp)
                val currentTimeMillis = zzt.zzk().currentTimeMillis()
                ((this.cache as zzgo).zzd as zzdzo).zzf(currentTimeMillis, eventName)
            }
            else -> {
                val url = result as String?
                val pinger = this.cache as zzflt
                val adConfig = pinger.zza
                // When zzai is false the URL goes straight to pinger.zzc. Otherwise a zzauh entry
                // with the request id, the counter, the current time and the URL is stored through
                // the zzfr task given to pinger.zzd's database.
                if (!adConfig.zzai) {
                    val urlPinger = pinger.zzc
                    val pingContext = pinger.zze
                    urlPinger.zzb(url, adConfig.zzax, pingContext, null)
                } else {
                    val requestId = pinger.zzb.zzb
                    val store = pinger.zzd
                    val currentTimeMillis = zzt.zzk().currentTimeMillis()
                    val attempts = this.operationsSinceCleanUp
                    val entry = zzauh(requestId, attempts, currentTimeMillis, url)
                    val database = store.zza
                    database.zza(zzfr(7, database, entry))
                }
            }
        }
    }

    /** A weakly held bitmap with its metadata. */
    private data class InternalValue(
        val identityHashCode: Int,
        val bitmap: Reference<Bitmap>,
        val extras: Map<String, Any>,
        val size: Int,
    )

    /**
     * Inflates a color resource whose root tag is gradient or selector. A selector gives an
     * instance with no shader and the default color in its counter. A gradient gives an instance
     * holding the built Shader and a counter of 0.
     */
    companion object {
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun createFromXml(resources: Resources, resId: Int, theme: Resources.Theme?): RealWeakMemoryCache {
            val parser = resources.getXml(resId)
            val attrs = Xml.asAttributeSet(parser)
            var type: Int
            // Skip to the first START_TAG (2) or END_DOCUMENT (1).
            do {
                type = parser.next()
            } while (type != 2 && type != 1)
            if (type != 2) {
                throw XmlPullParserException("No start tag found")
            }
            val name: String = parser.name
            if (name != "gradient") {
                if (name != "selector") {
                    throw XmlPullParserException(parser.positionDescription + ": unsupported complex color tag " + name)
                }
                val colorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, parser, attrs, theme)
                val defaultColor = colorStateList.defaultColor
                return RealWeakMemoryCache(null, colorStateList, defaultColor)
            }
            val gradientName: String = parser.name
            if (gradientName != "gradient") {
                throw XmlPullParserException(parser.positionDescription + ": invalid gradient color tag " + gradientName)
            }
            // Each attribute is read only when the parser reports it on the tag. Absent ones
            // default to 0, so a gradient without colors uses transparent black.
            val array = CamUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColor)
            val startX = if (!CamUtils.hasAttribute(parser, "startX")) 0.0f else array.getFloat(8, 0.0f)
            val startY = if (!CamUtils.hasAttribute(parser, "startY")) 0.0f else array.getFloat(9, 0.0f)
            val endX = if (!CamUtils.hasAttribute(parser, "endX")) 0.0f else array.getFloat(10, 0.0f)
            val endY = if (!CamUtils.hasAttribute(parser, "endY")) 0.0f else array.getFloat(11, 0.0f)
            val centerX = if (!CamUtils.hasAttribute(parser, "centerX")) 0.0f else array.getFloat(3, 0.0f)
            val centerY = if (!CamUtils.hasAttribute(parser, "centerY")) 0.0f else array.getFloat(4, 0.0f)
            val gradientType = if (!CamUtils.hasAttribute(parser, "type")) 0 else array.getInt(2, 0)
            val startColor = if (!CamUtils.hasAttribute(parser, "startColor")) 0 else array.getColor(0, 0)
            val hasCenterColor = CamUtils.hasAttribute(parser, "centerColor")
            val centerColor = if (!CamUtils.hasAttribute(parser, "centerColor")) 0 else array.getColor(7, 0)
            val endColor = if (!CamUtils.hasAttribute(parser, "endColor")) 0 else array.getColor(1, 0)
            val tileMode = if (!CamUtils.hasAttribute(parser, "tileMode")) 0 else array.getInt(6, 0)
            val gradientRadius = if (!CamUtils.hasAttribute(parser, "gradientRadius")) 0.0f else array.getFloat(5, 0.0f)
            array.recycle()

            // Only item tags at one level below the gradient are taken, so items nested deeper are
            // ignored.
            val innerDepth = parser.depth + 1
            val offsets = ArrayList<Float>(20)
            val colors = ArrayList<Int>(20)
            while (true) {
                val eventType = parser.next()
                if (eventType == 1) {
                    break
                }
                val depth = parser.depth
                // An end tag shallower than the items means the gradient element has closed, which
                // ends the scan before the end of the document.
                if (depth < innerDepth && eventType == 3) {
                    break
                }
                if (eventType == 2 && depth <= innerDepth && parser.name == "item") {
                    val itemArray = CamUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColorItem)
                    val hasColor = itemArray.hasValue(0)
                    val hasOffset = itemArray.hasValue(1)
                    // An item missing either its color or its offset fails the whole inflation
                    // instead of being skipped.
                    if (!hasColor || !hasOffset) {
                        throw XmlPullParserException(
                            parser.positionDescription +
                                ": <item> tag requires a 'color' attribute and a 'offset' attribute!"
                        )
                    }
                    val color = itemArray.getColor(0, 0)
                    val offset = itemArray.getFloat(1, 0.0f)
                    itemArray.recycle()
                    colors.add(color)
                    offsets.add(offset)
                }
            }
            // Any item replaces the start, center and end colors entirely. Without items the
            // three-stop form is used only when centerColor was set, and the two-stop form
            // otherwise.
            var colorStops: OperationImpl? = if (colors.size > 0) OperationImpl(colors, offsets) else null
            if (colorStops == null) {
                colorStops = if (hasCenterColor) {
                    OperationImpl(startColor, centerColor, endColor)
                } else {
                    OperationImpl(startColor, endColor)
                }
            }
            val shader: Shader
            // Type 1 is radial, type 2 is sweep and any other value is linear. Tile mode 1
            // repeats, 2 mirrors, and any other value clamps; the sweep shader takes no tile mode.
            if (gradientType != 1) {
                if (gradientType != 2) {
                    val mode = if (tileMode != 1) {
                        if (tileMode != 2) Shader.TileMode.CLAMP else Shader.TileMode.MIRROR
                    } else {
                        Shader.TileMode.REPEAT
                    }
                    val stopColors = colorStops.mOperationState as IntArray
                    val stopOffsets = colorStops.mOperationFuture as FloatArray
                    shader = LinearGradient(startX, startY, endX, endY, stopColors, stopOffsets, mode)
                } else {
                    val stopColors = colorStops.mOperationState as IntArray
                    val stopOffsets = colorStops.mOperationFuture as FloatArray
                    shader = SweepGradient(centerX, centerY, stopColors, stopOffsets)
                }
            } else {
                // A radial gradient needs a positive radius, and a missing radius attribute
                // defaults to 0, so it fails here.
                if (gradientRadius <= 0.0f) {
                    throw XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type")
                }
                val mode = if (tileMode != 1) {
                    if (tileMode != 2) Shader.TileMode.CLAMP else Shader.TileMode.MIRROR
                } else {
                    Shader.TileMode.REPEAT
                }
                val stopColors = colorStops.mOperationState as IntArray
                val stopOffsets = colorStops.mOperationFuture as FloatArray
                shader = RadialGradient(centerX, centerY, gradientRadius, stopColors, stopOffsets, mode)
            }
            // The ColorStateList slot is null and the counter is 0 for gradients, so callers tell
            // the two results apart by whether cache holds a shader.
            return RealWeakMemoryCache(shader, null, 0)
        }
    }
}
