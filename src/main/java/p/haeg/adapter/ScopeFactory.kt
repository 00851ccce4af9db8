package p.haeg.adapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Makes the SDK's shared default scope: work on Dispatchers.Default whose failures are logged, not thrown. */
internal class ScopeFactory : () -> CoroutineScope {
    override fun invoke(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineHelper.exceptionHandler())

    companion object {
        val instance = ScopeFactory()
    }
}
