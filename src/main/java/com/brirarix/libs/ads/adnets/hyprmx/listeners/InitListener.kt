/*
 * Adapts the HyprMX initialization listener to an RxJava Single of InitializationResult.
 */
package com.brirarix.libs.ads.adnets.hyprmx.listeners

import com.hyprmx.android.sdk.core.HyprMXIf
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import io.reactivex.SingleEmitter

class InitListener(
    private val emitter: SingleEmitter<InitializationResult>
) : HyprMXIf.HyprMXInitializationListener {

    override fun initializationComplete() {
        emitter.onSuccess(InitializationResultSuccess())
    }

    override fun initializationFailed() {
        // Failure also goes through onSuccess as a fail result with a message, so this Single
        // never signals an error and subscribers tell the outcomes apart by the result type.
        emitter.onSuccess(InitializationResultFail("Provider failed to initialize"))
    }
}
