package com.moloco.sdk.internal.error.crash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holder for the coroutine scope used by the crash reporting pipeline. Uncaught exceptions in
 * this scope go to [CrashScopeExceptionHandler].
 */
internal object CrashReportingScope {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later crash work still
     * runs.
     */
    val scope: CoroutineScope =
        CoroutineScope(
            Dispatchers.IO + SupervisorJob() + CrashScopeExceptionHandler(),
        )
}
