/*
 * Supplies coroutine scopes: ioScope, scope and getScope build a fresh scope on every access,
 * while defaultScope is one lazily created scope shared by all callers.
 */
package p.haeg.adapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class ScopeManager {
    companion object {
        val instance = ScopeManager()

        @JvmStatic
        private val scopeForDefault: Lazy<CoroutineScope> = lazy(ScopeFactory.instance)
    }

    val ioScope: CoroutineScope
        get() = getScope()

    // Its JVM getter would clash with getScope(), which it calls.
    @get:JvmName("getScopeValue")
    val scope: CoroutineScope
        get() = getScope()

    val defaultScope: CoroutineScope
        get() = scopeForDefault.value

    fun getScope(): CoroutineScope {
        // SupervisorJob lets one child fail without cancelling its siblings or the scope itself.
        return CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineHelper.exceptionHandler())
    }

    fun cancelScope(scope: CoroutineScope?) {
        // Null or already inactive scopes are left as they are.
        if (scope?.isActive == true) {
            scope.cancel()
        }
    }
}
