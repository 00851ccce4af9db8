/*
 * Turns Maio SDK initialization callbacks into one InitializationResult on the given emitter.
 */
package com.brirarix.libs.ads.adnets.maio

import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import io.reactivex.SingleEmitter
import jp.maio.sdk.android.FailNotificationReason
import jp.maio.sdk.android.MaioAdsListener

class InitListener(private val emitter: SingleEmitter<InitializationResult>) : MaioAdsListener() {
    /**
     * Success is signalled from onInitialized; a failure reported by the SDK settles the Single
     * with InitializationResultFail.
     */
    override fun onInitialized() {
        emitter.onSuccess(InitializationResultSuccess())
    }

    override fun onFailed(reason: FailNotificationReason?, zoneId: String?) {
        // The zone id is ignored and the reason is written into the message text, so a null reason
        // appears as "null"; the result is still emitted as a success, never as an error.
        emitter.onSuccess(InitializationResultFail("maio initialization failed: $reason"))
    }
}
