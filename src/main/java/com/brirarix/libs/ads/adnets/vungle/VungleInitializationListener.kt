/*
 * Adapts Vungle's InitCallback to the provider's initialization Single.
 */
package com.brirarix.libs.ads.adnets.vungle

import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.vungle.warren.InitCallback
import com.vungle.warren.error.VungleException
import io.reactivex.SingleEmitter

/**
 * Completes the provider's initialization with the SDK's answer; a failure arrives as
 * InitializationResultFail, never as an error.
 */
internal class VungleInitializationListener(
    private val emitter: SingleEmitter<InitializationResult>
) : InitCallback {

    override fun onSuccess() {
        emitter.onSuccess(InitializationResultSuccess())
    }

    override fun onError(exception: VungleException) {
        // A null localized message falls back to "unknown-error", so the fail always has a reason.
        emitter.onSuccess(InitializationResultFail(exception.localizedMessage ?: "unknown-error"))
    }

    /**
     * Auto-cache notices are ignored; only success or error settles the Single.
     */
    override fun onAutoCacheAdAvailable(placementId: String) {}
}
