/*
 * Repeatedly reads every rule of the stored LoadRequest on the IO dispatcher and passes the
 * outcomes to the request's sink. A request must be set through setRequest or applyRequest before
 * onAttach, because attaching starts the loop only when one is present, and onDetach cancels it.
 * Subclasses supply loadRule and may override shouldDeliver to skip deliveries.
 */
package io.bidmachine.analytics.internal.reader

import android.content.Context
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.error.AnalyticsError
import io.bidmachine.analytics.internal.core.LoaderBase
import io.bidmachine.analytics.internal.core.RuleResult
import io.bidmachine.analytics.internal.support.DispatcherProvider
import io.bidmachine.analytics.internal.support.ErrorMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

internal abstract class RuleLoader : LoaderBase() {
    private var request: LoadRequest? = null
    private var loadJob: Job? = null
    /**
     * Created on first use; the SupervisorJob keeps the scope usable after a launched job fails or
     * is cancelled, so a later attach can launch again.
     */
    val scope: CoroutineScope by lazy {
        CoroutineScope(
            SupervisorJob() + DispatcherProvider.instance.ioDispatcher
        )
    }

    override fun onAttach(context: Context) {
        // Cancels any earlier loop so a repeated attach never leaves two loops running.
        loadJob?.cancel()
        // Without a request nothing is launched; a request set afterwards only takes effect on the
        // next attach.
        val currentRequest = request ?: return
        // Reads all rules, delivers the outcomes and repeats after the request's delay until cancelled
        loadJob = scope.launch {
            while (isActive) {
                val outcomes = currentRequest.rules.map { rule ->
                    loadRuleOutcome(rule)
                }
                // Outcomes are still computed each round even when delivery is skipped.
                if (shouldDeliver()) {
                    currentRequest.sink.deliver(outcomes)
                }
                delay(currentRequest.delayMillis)
            }
        }
    }

    override fun onDetach(context: Context) {
        loadJob?.cancel()
    }

    override fun applyRequest(request: Any?) {
        setRequest(request as LoadRequest)
    }

    open fun shouldDeliver(): Boolean {
        return true
    }

    open fun setRequest(request: LoadRequest?) {
        this.request = request
    }

    internal class LoadRequest(
        val delayMillis: Long,
        val rules: List<ReaderConfig.Rule>,
        val sink: RuleResult
    )

    private suspend fun loadRuleOutcome(rule: ReaderConfig.Rule): RuleResult.RuleOutcome {
        val result = runCatching {
            loadRule(rule)
        }
        /**
         * A null body from loadRule falls through with a null cause, giving READER_INVALID and an
         * empty message.
         */
        val body = result.getOrNull()
        if (body != null) {
            return RuleResult.RuleOutcome(rule, body)
        }
        val cause = result.exceptionOrNull()
        /**
         * Cancellation is rethrown rather than reported, so cancelling the job ends the loop.
         */
        if (cause is CancellationException) {
            throw cause
        }
        val kind = when (cause) {
            is FileNotFoundException -> AnalyticsError.ErrorKind.READER_NO_CONTENT
            is SecurityException -> AnalyticsError.ErrorKind.READER_NO_ACCESS
            is IllegalStateException -> AnalyticsError.ErrorKind.READER_BAD_CONTENT
            else -> AnalyticsError.ErrorKind.READER_INVALID
        }
        return RuleResult.RuleOutcome(
            rule,
            null,
            AnalyticsError(source, kind, cause?.let { ErrorMessages.getMessage(it) } ?: ""),
        )
    }

    protected abstract suspend fun loadRule(rule: ReaderConfig.Rule): String?
}
