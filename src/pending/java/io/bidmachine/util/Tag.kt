/*
 * One class that plays several unrelated roles chosen by the constructor, with classId recording
 * which one and name and tagDelegate holding that role's two values. Role 1 averages bitmap
 * colours, role 2 is an OkHttp callback that resumes a coroutine continuation, roles 5 and 6 cache
 * serializers per class and type arguments, and role 0 supplies a lazily built string for
 * toString. Each method casts name and tagDelegate to the types its role stores, so it must only
 * be called on an instance built by the matching constructor.
 */
package io.bidmachine.util

import android.graphics.Bitmap
import android.graphics.Rect
import io.bidmachine.internal.LazyValueFactory
import io.bidmachine.rendering.internal.meanbackground.MeanBackgroundSizer
import io.bidmachine.rendering.internal.meanbackground.SamplingConfig
import io.ktor.client.engine.okhttp.StreamAdapterIOException
import io.ktor.client.plugins.ConnectTimeoutException
import io.ktor.client.plugins.SocketTimeoutException as HttpSocketTimeoutException
import io.ktor.client.request.HttpRequestData
import io.ktor.utils.io.ByteChannel
import java.io.IOException
import java.lang.ref.SoftReference
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ClassValueReferences
import kotlinx.serialization.internal.KTypeWrapper
import kotlinx.serialization.internal.ParametrizedCacheEntry
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class Tag : Callback {
    // Selects which role this instance plays; decides what name and tagDelegate hold.
    val classId: Int
    val name: Any?
    val tagDelegate: Any?

    constructor(name: SamplingConfig?, pixelsExtractor: MeanBackgroundSizer) {
        classId = 1
        this.name = name
        tagDelegate = pixelsExtractor
    }

    constructor(name: String) {
        classId = 0
        this.name = name
        // Role 0: toString reads this lazy value, so the string is built at most once, on first
        // use.
        tagDelegate = lazy(LazyValueFactory(this, 24))
    }

    /**
     * Role 2: keeps the request so timeout exceptions can name it, and the continuation that
     * onFailure and onResponse resume.
     */
    constructor(requestData: HttpRequestData, continuation: CancellableContinuationImpl<Response>?) {
        classId = 2
        this.name = requestData
        tagDelegate = continuation
    }

    /**
     * Serializer cache: classId 6 stores entries in a ConcurrentHashMap, any other value in
     * ClassValueReferences; get reads the latter only for classId 5.
     */
    constructor(compute: ((KClass<Any>, List<KType>) -> KSerializer<Any>?)?, classId: Int) {
        this.classId = classId
        when (classId) {
            6 -> {
                this.name = compute
                tagDelegate = ConcurrentHashMap<Class<*>, ParametrizedCacheEntry<Any>>()
            }

            else -> {
                this.name = compute
                tagDelegate = ClassValueReferences<ParametrizedCacheEntry<Any>>()
            }
        }
    }

    constructor(name: ByteChannel?, coroutine: StandaloneCoroutine?) {
        classId = 3
        this.name = name
        tagDelegate = coroutine
    }

    constructor(name: JobSupport?) {
        classId = 4
        this.name = name
        tagDelegate = null
    }

    // Averages the colour of the bitmap inside rect, sampling every n-th pixel depending on the area.
    fun calculateMeanColor(bitmap: Bitmap, rect: Rect): Int {
        // Clips rect to the bitmap bounds; a rect wholly outside or of zero size becomes null and
        // the config's default colour is returned.
        val clipped = Rect(
            max(0, rect.left),
            max(0, rect.top),
            min(bitmap.width, rect.right),
            min(bitmap.height, rect.bottom)
        ).takeUnless { it.isEmpty }
        val config = name as SamplingConfig
        if (clipped == null) {
            return config.defaultColor
        }
        val pixels = (tagDelegate as MeanBackgroundSizer).extractPixels(bitmap, clipped)
        val area = clipped.width() * clipped.height()
        val referenceSize = config.maxDimensionPx
        // The sampling step grows with area: with minSampleStepPx 1, maxSampleStepPx 5 and
        // maxDimensionPx 100, a 50x50 area gives 2500/10000 = 0.25 and a step of 1 + 0.25 * 4 = 2.
        val step = lerp(config.minSampleStepPx.toFloat(), config.maxSampleStepPx.toFloat(),
            area.toFloat() / (referenceSize * referenceSize)).roundToInt()
        // Alpha is summed only for bitmaps with an alpha channel; otherwise rgba gets null alpha.
        val channels = if (bitmap.hasAlpha()) 4 else 3
        val sums = FloatArray(channels)
        var count = 0L
        for (index in 0..pixels.lastIndex step step) {
            val pixel = pixels[index]
            sums[0] += redToRatio(pixel)
            sums[1] += greenToRatio(pixel)
            sums[2] += blueToRatio(pixel)
            if (channels > 3) {
                sums[3] += alphaToRatio(pixel)
            }
            count += 1L
        }
        val divisor = count.toFloat()
        val alpha: Float? = if (3 < channels) sums[3] else null
        // Each channel sum is divided by the number of sampled pixels, not by the total pixel
        // count.
        return rgba(sums[0] / divisor, sums[1] / divisor, sums[2] / divisor, alpha?.let { it / divisor })
    }

    @Suppress("UNCHECKED_CAST")
    fun get(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<Any>?> {
        return when (classId) {
            5 -> {
                val references = tagDelegate as ClassValueReferences<ParametrizedCacheEntry<Any>>
                val reference = references.get(key.java)
                // The entry sits behind a soft reference that can be cleared; the synchronized
                // recheck makes threads that find it cleared share one new entry.
                val entry = reference.reference.get() ?: synchronized(reference) {
                    reference.reference.get()
                        ?: ParametrizedCacheEntry<Any>().also { reference.reference = SoftReference(it) }
                }
                val keys = types.map { KTypeWrapper(it) }
                // The result of compute is cached per wrapped type list, and a thrown exception is
                // stored as a failure too, so compute is not called again for the same key.
                entry.serializers.getOrPut(keys) {
                    try {
                        val compute = name as (KClass<Any>, List<KType>) -> KSerializer<Any>?
                        Result.success(compute(key, types))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
            }

            else -> {
                val map = tagDelegate as ConcurrentHashMap<Class<*>, ParametrizedCacheEntry<Any>>
                val entry = map.getOrPut(key.java) { ParametrizedCacheEntry() }
                val keys = types.map { KTypeWrapper(it) }
                entry.serializers.getOrPut(keys) {
                    try {
                        val compute = name as (KClass<Any>, List<KType>) -> KSerializer<Any>?
                        Result.success(compute(key, types))
                    } catch (e: Throwable) {
                        Result.failure(e)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call, e: IOException) {
        val continuation = tagDelegate as CancellableContinuationImpl<Response>
        // A cancelled continuation is left alone, so no result is delivered after cancellation.
        if (continuation.isCancelled) {
            return
        }
        val cause: Throwable = when (e) {
            is StreamAdapterIOException -> e.cause ?: e
            is SocketTimeoutException -> {
                val requestData = name as HttpRequestData
                val message = e.message
                // Timeouts whose message mentions connect become connect-timeout errors; any other
                // socket timeout becomes the HTTP socket-timeout error, both carrying the request.
                if (message != null && message.contains("connect", ignoreCase = true)) {
                    ConnectTimeoutException(requestData, e)
                } else {
                    HttpSocketTimeoutException(requestData, e)
                }
            }

            else -> e
        }
        // Stream adapter errors are unwrapped to their cause when present; all other IOExceptions
        // pass through unchanged.
        continuation.resumeWith(Result.failure(cause))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call, response: Response) {
        // A cancelled call does not resume the continuation with the response.
        if (!call.isCanceled()) {
            (tagDelegate as CancellableContinuationImpl<Response>).resumeWith(Result.success(response))
        }
    }

    override fun toString(): String = when (classId) {
        // Only role 0 has a custom string; other roles use the default object representation.
        0 -> (tagDelegate as Lazy<*>).value as String
        else -> super.toString()
    }
}
