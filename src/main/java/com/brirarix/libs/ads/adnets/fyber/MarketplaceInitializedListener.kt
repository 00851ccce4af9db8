/*
 * Builds the callback handed to the Fyber SDK at start-up. The callback logs the reported status
 * and then settles the provider's initialization Single.
 */
package com.brirarix.libs.ads.adnets.fyber

import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.eldatec.libs.ads.core.infrastructure.log.LogType
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener.FyberInitStatus
import io.reactivex.SingleEmitter

/**
 * Completes the provider's initialization with the status the SDK reports: the provider counts as
 * initialized only when the SDK started.
 */
internal fun marketplaceInitializedListener(
    provider: FyberProvider,
    emitter: SingleEmitter<InitializationResult>
) = OnFyberMarketplaceInitializedListener { status ->
    provider.log.debug("initialization completed", mapOf("type" to LogType.AD_NET, "status" to status))
    // Only SUCCESSFULLY sets the flag; any other status leaves initialized as it was.
    if (status == FyberInitStatus.SUCCESSFULLY) {
        provider.initialized = true
        emitter.onSuccess(InitializationResultSuccess())
    } else {
        // A failed status is still delivered through onSuccess, with the status name as the fail
        // reason, so subscribers never get onError from here.
        emitter.onSuccess(InitializationResultFail(status.name))
    }
}
