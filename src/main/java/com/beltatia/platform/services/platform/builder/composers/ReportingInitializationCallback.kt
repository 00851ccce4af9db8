/*
 * Adapts a load result carrying a string error into the purchases outcome expected by the report
 * callback.
 */
package com.beltatia.platform.services.platform.builder.composers

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.purchases.PurchaseError

/**
 * Reports a load outcome as the purchases initialization outcome: success is passed
 * through, a failure is wrapped as [PurchaseError.FailedToInitialize].
 */
internal class ReportingInitializationCallback(
    private val report: (Outcome<Unit, PurchaseError>) -> Unit,
) : (Outcome<Unit, String>) -> Unit {
    /**
     * Report is called once per invocation; for example, Failure("timeout") becomes
     * Failure(PurchaseError.FailedToInitialize("timeout")), while a Success is passed on as the
     * same object.
     */
    override fun invoke(loaded: Outcome<Unit, String>) {
        report(
            when (loaded) {
                is Outcome.Success -> loaded
                is Outcome.Failure -> Outcome.Failure(PurchaseError.FailedToInitialize(loaded.error))
            },
        )
    }
}
