/*
 * On resume, this continuation records the result, marks label, and calls storage.b with 0L and
 * itself.
 */
package com.moloco.sdk.internal.error.crash.data.local

import io.bidmachine.b.b.a

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DeleteContinuation(
    val storage: a,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var owner: a? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // ORs the top bit into label and keeps the lower state bits unchanged.
        this.label = this.label or 0x80000000.toInt()
        return storage.b(0L, this)
    }
}
