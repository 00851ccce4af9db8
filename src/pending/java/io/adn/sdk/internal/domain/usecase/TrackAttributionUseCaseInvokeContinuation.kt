/*
 * Resumes a suspended invoke call on a ProgressTracker: it keeps the resumed value and the label,
 * then calls invoke again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal.domain.usecase

import io.bidmachine.ProgressTracker
import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class TrackAttributionUseCaseInvokeContinuation(
    val outer: ProgressTracker,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    var tracker: ProgressTracker? = null

    public override fun invokeSuspend(result: kotlin.Result<Any?>): Any? {
        this.result = result.value
        // Only the sign bit of label is set; its lower bits still hold the stored state number.
        this.label = this.label or Int.MIN_VALUE
        return outer.invoke(this)
    }
}
