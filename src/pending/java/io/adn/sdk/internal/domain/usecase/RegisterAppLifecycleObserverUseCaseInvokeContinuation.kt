@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.adn.sdk.internal.domain.usecase

import io.bidmachine.RegisterAppLifecycleObserverUseCase
import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation of [RegisterAppLifecycleObserverUseCase.invoke].
 *
 * @property outer RegisterAppLifecycleObserverUseCase
 */
internal class RegisterAppLifecycleObserverUseCaseInvokeContinuation(
    val outer: RegisterAppLifecycleObserverUseCase,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit on top of the current label, so the lower bits stay intact when
        // outer.invoke gets this continuation back.
        label = label or Int.MIN_VALUE
        val invokeResultValue = outer.invoke(this)
        // The suspension marker and any other value are passed up unchanged; the base continuation
        // wraps a value in Result itself when it resumes the completion.
        return invokeResultValue
    }
}
