/*
 * Runs one background extraction for a view within a one-second limit, timing it. It then recycles
 * any returned bitmap and reports success or failure on the callback dispatcher. If the extraction
 * gives nothing, no callback runs.
 */
package io.bidmachine.rendering.internal.meanbackground

import android.view.View
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.util.recycleSafely
import io.bidmachine.util.taskmanager.SuspendCancellableTask
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class MeanBackgroundTask(
    view: View,
    private val extractor: MeanBackgroundExtractor,
    private val performanceMeasurer: PerformanceMeasurer,
    private val onFailure: () -> Unit,
    private val onSuccess: (result: Any) -> Unit
) : SuspendCancellableTask() {

    /**
     * The task holds the view only weakly; if the view is collected first, the extraction yields
     * null.
     */
    private val viewRef = WeakReference(view)
    private val timeoutMillis: Long = 1_000L

    public override suspend fun runTask(context: CoroutineContext) {
        // The measurement covers the whole timed block, including a run that times out.
        val result = performanceMeasurer.measure("Mean background extraction") {
            withTimeoutOrNull(timeoutMillis.toDuration(DurationUnit.MILLISECONDS)) {
                val view = viewRef.get() ?: return@withTimeoutOrNull null
                extractor.extractBackground(context, view)
            }
        }
        // A null here comes from a timeout, a collected view, or a null result from the extractor;
        // in each case neither callback fires.
        if (result != null) {
            // The bitmap is recycled before the callbacks, in runTask's own context.
            result.bitmapToRecycle?.let(::recycleSafely)
            withContext(context + CoroutineDispatchers.callbackDispatcher) {
                if (result.result != null) {
                    onSuccess(result.result)
                } else {
                    onFailure()
                }
            }
        }
        // Reached on every path that returns normally, whether or not a callback fired.
        setCancel(true)
    }
}
