/*
 * Adapts one object, chosen by a type code, to many SDK callback interfaces: each method casts
 * mRef to the class it needs and forwards to it. Secondary constructors build mRef for a type: a
 * map, a set or a ValueConverter from a bare code, a weak AdView reference for viewability
 * callbacks, and a UTF-8 reader for a stream. Init request callbacks drive a retry schedule whose
 * delay doubles, with that delay kept on the init manager. Scan callbacks turn a bitmap into
 * checks run on an executor and report once all of them finish. The value conversion methods chain
 * fallbacks through the wrapped ValueConverter and the adapter's own string conversion.
 */
package io.bidmachine

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor

import androidx.fragment.app.`Fragment$$ExternalSyntheticOutline0`

import io.bidmachine.core.Logger
import io.bidmachine.core.NetworkRequest.Callback
import io.bidmachine.core.Utils
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.internal.adform.video.player.media.MediaPlayerListener
import io.bidmachine.rendering.internal.controller.ControllerListener
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeCheck
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeScan
import io.bidmachine.rendering.internal.event.ActionCallback
import io.bidmachine.rendering.internal.screenshot.ScreenshotCallback
import io.bidmachine.rendering.internal.view.PlaceholderCallbacks
import io.bidmachine.rendering.internal.view.PlaceholderListener
import io.bidmachine.rendering.internal.view.PlaceholderView
import io.bidmachine.rendering.internal.view.ViewSwapPair
import io.bidmachine.rendering.model.BrokenCreativeEvent
import io.bidmachine.rendering.model.ClickData
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.rendering.utils.UiUtils
import io.bidmachine.util.Error
import io.bidmachine.util.SystemComponent
import io.bidmachine.util.hideViewSafely
import io.bidmachine.util.recycleSafely
import io.bidmachine.util.showViewSafely
import io.bidmachine.util.viewabilityhandler.ViewabilityHandlerListener
import io.bidmachine.util.viewabilitytracker.model.ActionEvent
import io.bidmachine.utils.BMError
import io.bidmachine.utils.data.DataConverter
import io.ktor.http.URLBuilderKt
import io.ktor.util.collections.CopyOnWriteHashMap

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.channels.FileChannel

import kotlin.ExceptionsKt

import kotlinx.serialization.json.internal.ByteArrayPool8k
import kotlinx.serialization.json.internal.ByteArrayPoolBase
import kotlinx.serialization.json.internal.CharsetReader
import kotlinx.serialization.json.internal.MAX_CHARS_IN_POOL

import okhttp3.internal.cache.CacheStrategy

import okio.ByteString.Companion

import org.chromium.net.UploadDataProviders.FileChannelProvider

/**
 * Shared adapter whose behaviour depends on [mType]; [mRef] holds the object it works on.
 */
internal class ListenerAdapter(
    val mRef: Any,
    val mType: Int,
) : ViewabilityHandlerListener,
    MediaPlayerListener,
    PlaceholderListener,
    ScreenshotCallback,
    PlaceholderCallbacks,
    ControllerListener,
    Callback<InitResponse, BMError>,
    DataConverter,
    FileChannelProvider {

    /**
     * Picks the backing object from the type code: MAP gets a CopyOnWriteHashMap, MODIFIABLE_SET a
     * LinkedHashSet, and any other code falls back to a ValueConverter, which the toIntegerOrNull,
     * toFloatOrNull and toStringOrNull methods cast mRef to.
     */
    constructor(type: Int) : this(
        when (type) {
            MAP -> CopyOnWriteHashMap<Any, Any>()
            MODIFIABLE_SET -> LinkedHashSet<Any>()
            else -> ValueConverter()
        },
        type,
    )

    /**
     * Keeps the view only weakly, so viewability callbacks do nothing once the view has been
     * collected instead of keeping it alive.
     */
    constructor(adView: AdView) : this(WeakReference(adView), PROPERTY_TYPE)

    /**
     * Wraps the stream in a UTF-8 CharsetReader; release() later hands that reader's byte buffer
     * back to the shared pool.
     */
    constructor(stream: InputStream) : this(CharsetReader(stream, Charsets.UTF_8), STREAM)

    /**
     * Runs the type-specific completion: a scan delivers its results unless it was canceled, a
     * view swap hides the first view and shows the second, and any other type does nothing.
     */
    private fun runAction() {
        when (mType) {
            PROPERTY_DATA -> {
                with(mRef as BrokenCreativeScan) {
                    if (isCanceled.get()) return
                    onResult.invoke(results)
                }
            }
            VIEW_SWAP -> {
                with(mRef as ViewSwapPair) {
                    firstView.hideViewSafely()
                    secondView.showViewSafely()
                }
            }
        }
    }

    /**
     * Delegates to runAction, which chooses what to do by mType.
     */
    override fun onCompleted() {
        runAction()
    }

    /**
     * Relays to the placeholder's listener on the calling thread, whereas close requests are
     * posted through UiUtils.onUiThread.
     */
    override fun onPlaceholderShown() {
        with(mRef as PlaceholderView) {
            listener.onShown()
        }
    }

    /**
     * Logs, then posts the close through UiUtils.onUiThread; completionCallback is passed along
     * for the listener to invoke.
     */
    override fun closePlaceholder(
        animationBundle: CacheStrategy,
        completionCallback: ActionCallback,
    ) {
        with(mRef as PlaceholderView) {
            ExceptionsKt.a(tag, "notifyPlaceholderClosed", false)
            UiUtils.onUiThread { listener.close(animationBundle, completionCallback) }
        }
    }

    override fun onPlaceholderHidden() {
        with(mRef as PlaceholderView) {
            listener.onHidden()
        }
    }

    override fun onAdEnded() {
    }

    /**
     * A stat size of -1 means the descriptor is not a regular file; it is closed before throwing
     * so it does not leak. Otherwise the channel comes from an AutoCloseInputStream, which takes
     * ownership of the descriptor and closes it when the stream closes.
     */
    @Throws(IOException::class)
    override fun getChannel(): FileChannel {
        with(mRef as ParcelFileDescriptor) {
            if (statSize == -1L) {
                close()
                throw IllegalArgumentException("Not a file: $this")
            }
            return ParcelFileDescriptor.AutoCloseInputStream(this).channel
        }
    }

    /**
     * Schedules another init attempt on the background handler. With no pending requests the delay
     * starts at INITIAL_RETRY_DELAY_MS and doubles per failure up to MAX_RETRY_DELAY_MS; for
     * example, a current delay of D becomes 2D, then 4D, until the cap. The listener hears of the
     * failure only in that case, while the InitLoading event is finished with the error every
     * time.
     */
    override fun onFail(error: BMError?) {
        with((mRef as SdkInitManager.InitManagerHolder).manager) {
            var delayMs = 0L
            // The retry delay only grows once no requests are left; otherwise the retry runs at once.
            if (pendingRequests.isEmpty()) {
                val currentDelayMs = retryDelayMs
                if (currentDelayMs <= 0L) {
                    retryDelayMs = SdkInitManager.INITIAL_RETRY_DELAY_MS
                } else {
                    retryDelayMs = currentDelayMs * 2L
                    if (retryDelayMs >= SdkInitManager.MAX_RETRY_DELAY_MS) {
                        retryDelayMs = SdkInitManager.MAX_RETRY_DELAY_MS
                    }
                }
                delayMs = retryDelayMs
                Logger.d { "Init request failed, retrying in $delayMs ms" }
                initListener?.onFail(error)
            }
            // A delay of 0 here means the retry is queued without waiting.
            Utils.BACKGROUND_HANDLER.postDelayed(retryRunnable, delayMs)
            sessionTracker.eventFinish(TrackEventType.InitLoading, null, null, error)
        }
    }

    /**
     * Resetting retryDelayMs to 0 makes the next failure start again from the initial delay, and
     * removing retryRunnable cancels any retry already queued.
     */
    override fun onSuccess(response: InitResponse?) {
        with((mRef as SdkInitManager.InitManagerHolder).manager) {
            retryDelayMs = 0L
            Utils.BACKGROUND_HANDLER.removeCallbacks(retryRunnable)
            initListener?.onSuccess(response)
            sessionTracker.eventFinish(TrackEventType.InitLoading, null, null, null)
            // Exceptions from creating or passing the startup directory are caught, so they cannot
            // break the success path.
            runCatching {
                val file = File(startupCacheStore.context.filesDir, "bm/quality/startup")
                file.mkdirs()
                URLBuilderKt.deleteFile(file)
            }
        }
    }

    /**
     * Returns silently if the weak reference was cleared.
     */
    override fun onViewabilityChanged(isOnScreen: Boolean) {
        ((mRef as WeakReference<*>).get() as AdView?)?.let { view ->
            if (isOnScreen) {
                view.onShown(false)
            } else {
                ExceptionsKt.a(view.tag, "onViewOutOfScreen", false)
                view.onOutOfScreen()
            }
        }
    }

    override fun onViewabilityError(actionEvent: ActionEvent?, error: Error) {
        ((mRef as WeakReference<*>).get() as AdView?)?.let { view ->
            view.sendViewabilityEvent(actionEvent, error)
        }
    }

    /**
     * Billable events are held in pendingViewabilityEvents until the impression is tracked;
     * non-billable events, and any event after the impression, are sent at once.
     */
    override fun onViewabilityEvent(actionEvent: ActionEvent) {
        ((mRef as WeakReference<*>).get() as AdView?)?.let { view ->
            ExceptionsKt.a(
                view.tag,
                "onViewabilityEvent (%s)",
                false,
                actionEvent,
            )
            if (view.impressionState.isImpressionTracked.get() || !actionEvent.isBillable) {
                view.sendViewabilityEvent(actionEvent, null)
            } else {
                view.pendingViewabilityEvents.add(Pair(actionEvent, null))
            }
        }
    }

    /**
     * Reports shown with true, while onViewabilityChanged passes false; both do nothing once the
     * view is gone.
     */
    override fun onViewabilityTracked() {
        ((mRef as WeakReference<*>).get() as AdView?)?.let { view ->
            ExceptionsKt.a(
                view.tag,
                "onViewabilityShown",
                false,
            )
            view.onShown(true)
        }
    }

    /**
     * Looks up definition in the map and passes the value, or null when the key is absent, to the
     * helper.
     */
    fun raise(definition: Companion) {
        with(mRef as CopyOnWriteHashMap<Any, Any>) {
            `Fragment$$ExternalSyntheticOutline0`.m_4(get(definition))
        }
    }

    /**
     * Returns the reader's byte array to ByteArrayPool8k while holding the pool's lock. The array
     * is kept only if its size plus the pooled total stays below MAX_CHARS_IN_POOL, and the total
     * then grows by half the array size; for example, a 16384-byte array adds 8192.
     */
    fun release() {
        val reader = mRef as CharsetReader
        val pool: ByteArrayPoolBase = ByteArrayPool8k
        val array = reader.byteBuffer.array()
        synchronized(pool) {
            val bytesTotal = pool.bytesTotal
            if (array.size + bytesTotal < MAX_CHARS_IN_POOL) {
                pool.bytesTotal = bytesTotal + array.size / 2
                pool.arrays.addLast(array)
            }
        }
    }

    /**
     * Ignores the key and runs the callback synchronously on the calling thread.
     */
    override fun invokeImmediately(key: CacheStrategy, defValue: ActionCallback) {
        defValue.invoke()
    }

    /**
     * Like invokeImmediately: the key is unused and the callback runs right away.
     */
    override fun invokeCallback(key: CacheStrategy, defValue: ActionCallback) {
        defValue.invoke()
    }

    /**
     * Forwards to listener.close through UiUtils.onUiThread, the same call closePlaceholder makes.
     */
    override fun hidePlaceholder(animationBundle: CacheStrategy, completionCallback: ActionCallback) {
        with(mRef as PlaceholderView) {
            ExceptionsKt.a(tag, "notifyPlaceholderClosed", false)
            UiUtils.onUiThread { listener.close(animationBundle, completionCallback) }
        }
    }

    override fun onSystemComponentClick(component: SystemComponent, data: ClickData) {
    }

    override fun onPrivacySheetRequested(params: PrivacySheetParams) {
    }

    /**
     * Logs, then hands the event to the placeholder's listener through UiUtils.onUiThread.
     */
    override fun onBrokenCreative(dispatcher: BrokenCreativeEvent) {
        with(mRef as PlaceholderView) {
            ExceptionsKt.a(tag, "notifyBrokenCreativeEvent", false)
            UiUtils.onUiThread { listener.report(dispatcher) }
        }
    }

    /**
     * Downscales the bitmap by scaleFactor when it exceeds 1, e.g. 1080x1920 with a factor of 2.0
     * becomes 540x960, falling back to the original if scaling throws. Every check is added to
     * holder before any runs, so holder empties only after each check has finished or been
     * rejected.
     */
    override fun onAdFailedToLoad(bitmap: Bitmap) {
        with(mRef as BrokenCreativeScan) {
            if (isCanceled.get()) {
                bitmap.recycleSafely()
                return
            }
            val imageBitmap = if (scaleFactor > 1.0) {
                runCatching {
                    Bitmap.createScaledBitmap(
                        bitmap,
                        (bitmap.width / scaleFactor).toInt(),
                        (bitmap.height / scaleFactor).toInt(),
                        true,
                    )
                }.getOrNull() ?: bitmap
            } else {
                bitmap
            }
            // The original is recycled only when a scaled copy replaced it, since otherwise the
            // checks still use it.
            if (imageBitmap != bitmap) {
                bitmap.recycleSafely()
            }
            // Cancellation is checked again because it may happen while scaling.
            if (isCanceled.get()) {
                imageBitmap.recycleSafely()
                return
            }
            val checks = checks.map {
                BrokenCreativeCheck(it, imageBitmap) { isValid ->
                    onCheckFinished(this, isValid)
                }
            }
            holder.addAll(checks)
            // A check the executor refuses is removed at once; if it was the last one and the scan
            // is not canceled, results are delivered here because that check never runs to report.
            checks.forEach { check ->
                val executed = executor.executeSafely(check)
                if (!executed) {
                    holder.remove(check)
                    if (holder.isEmpty() && !isCanceled.get()) {
                        onResult.invoke(results)
                    }
                }
            }
        }
    }

    /**
     * Tries the converter's integer conversion, then double and float, both truncated toward zero
     * (3.9 gives 3, -3.9 gives -3), then parses the string form; text such as "abc" logs a warning
     * and yields null.
     */
    override fun toIntegerOrNull(value: Any?): Int? {
        if (value == null) {
            return null
        }
        with(mRef as ValueConverter) {
            var intValue = toIntegerOrNull(value)
            if (intValue != null) {
                return intValue
            }
            intValue = toDoubleOrNull(value)?.toInt()
            if (intValue != null) {
                return intValue
            }
            intValue = toFloatOrNull(value)?.toInt()
            if (intValue != null) {
                return intValue
            }
            intValue = toStringOrNull(value)?.let {
                try {
                    it.toInt()
                } catch (error: Exception) {
                    Logger.w(error)
                    null
                }
            }
            return intValue
        }
    }

    /**
     * Same fallback chain with float first, then integer; its string step uses this adapter's
     * toStringOrNull, so a value the converter cannot stringify is still parsed from
     * value.toString(), e.g. "2.5" gives 2.5f.
     */
    fun toFloatOrNull(value: Any?): Float? {
        if (value == null) {
            return null
        }
        with(mRef as ValueConverter) {
            var floatValue = toFloatOrNull(value)
            if (floatValue != null) {
                return floatValue
            }
            floatValue = toIntegerOrNull(value)?.toFloat()
            if (floatValue != null) {
                return floatValue
            }
            floatValue = this@ListenerAdapter.toStringOrNull(value)?.let {
                try {
                    it.toFloat()
                } catch (error: Exception) {
                    Logger.w(error)
                    null
                }
            }
            return floatValue
        }
    }

    /**
     * Uses the converter's string form when it gives one and otherwise falls back to
     * value.toString(), logging and returning null if that throws.
     */
    fun toStringOrNull(value: Any?): String? {
        if (value == null) {
            return null
        }
        with(mRef as ValueConverter) {
            var stringValue = toStringOrNull(value)
            if (stringValue != null) {
                return stringValue
            }
            stringValue = try {
                value.toString()
            } catch (error: Exception) {
                Logger.w(error)
                null
            }
            return stringValue
        }
    }

    /**
     * Type codes stored in mType; each method casts mRef to the class its code expects, so calling
     * it on an adapter of another type throws ClassCastException.
     */
    companion object {

        private const val PROPERTY_TYPE: Int = 1

        private const val PROPERTY_DATA: Int = 5

        private const val VIEW_SWAP: Int = 7

        private const val STREAM: Int = 14

        private const val MAP: Int = 13

        private const val MODIFIABLE_SET: Int = 15
    }
}
