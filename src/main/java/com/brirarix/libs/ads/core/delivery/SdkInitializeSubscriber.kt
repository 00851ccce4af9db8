package com.brirarix.libs.ads.core.delivery

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

// Emits the SDK once its initialization has finished.
internal class SdkInitializeSubscriber(private val newSdk: BriraRixAdsSdk) : SingleOnSubscribe<BriraRixAdsSdk> {

  /**
   * Emits only from the initialize callback. With no error path, the Single never terminates if
   * that callback is never called.
   */
  override fun subscribe(emitter: SingleEmitter<BriraRixAdsSdk>) {
    newSdk.initialize {
      emitter.onSuccess(newSdk)
    }
  }
}
