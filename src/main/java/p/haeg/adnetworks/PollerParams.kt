package p.haeg.adnetworks

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * How a DynamicPoller polls: its first delay, its timeout, how many attempts pass before the delay
 * doubles, where it polls and delivers, and the key its learnt durations are kept under (none: not
 * kept). No attempt limit (0) leaves the timeout alone to end polling. Written from its callers.
 */
class PollerParams @JvmOverloads constructor(
    private val initialDuration: Long,
    private val timeout: Long,
    private val multiplier: Int,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val callbackContext: CoroutineDispatcher,
    private val cacheSuffix: String? = null,
    private val maxAttempts: Int = 0,
) {
    fun initialDuration(): Long = initialDuration

    fun timeout(): Long = timeout

    fun multiplier(): Int = multiplier

    fun scope(): CoroutineScope = scope

    fun dispatcher(): CoroutineDispatcher = dispatcher

    fun callbackContext(): CoroutineDispatcher = callbackContext

    fun cacheSuffix(): String? = cacheSuffix

    fun maxAttempts(): Int = maxAttempts
}
