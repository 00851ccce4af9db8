package com.brirarix.libs.ads.adnets.maio

import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import io.reactivex.SingleEmitter
import jp.maio.sdk.android.MaioAdsListener

class InitListener(private val emitter: SingleEmitter<InitializationResult>) : MaioAdsListener() {
    /**
     * Only success is signalled; without onInitialized the Single stays pending and never errors.
     */
    override fun onInitialized() {
        emitter.onSuccess(InitializationResultSuccess())
    }
}
