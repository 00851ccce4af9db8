/*
 * Completes a Single with a success result once SDK initialization finishes; this listener has no
 * failure path, so the Single only ever succeeds from here.
 */
package com.brirarix.libs.ads.adnets.yandex.listeners

import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import com.yandex.mobile.ads.common.InitializationListener
import io.reactivex.SingleEmitter

class InitListener(private val emitter: SingleEmitter<InitializationResult>) : InitializationListener {

    override fun onInitializationCompleted() {
        emitter.onSuccess(InitializationResultSuccess())
    }
}
