/*
 * Adapts the Audience Network initialization callback to an RxJava Single. Success and failure
 * both reach subscribers through onSuccess. A failure is wrapped in InitializationResultFail, so
 * the Single never signals an error.
 */
package com.brirarix.libs.ads.adnets.facebook

import com.facebook.ads.AudienceNetworkAds
import com.brirarix.libs.ads.core.domain.providers.InitializationResult
import com.brirarix.libs.ads.core.domain.providers.InitializationResultFail
import com.brirarix.libs.ads.core.domain.providers.InitializationResultSuccess
import io.reactivex.SingleEmitter

internal class FacebookInitializationListener(
    val emitter: SingleEmitter<InitializationResult>
) : AudienceNetworkAds.InitListener {

  override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
    // A null result, or one whose isSuccess is not true, is treated as a failure.
    if (result?.isSuccess == true)
      emitter.onSuccess(InitializationResultSuccess())
    else {
      // When the result or its message is null, the fixed text unknown-error is used.
      val message = result?.message ?: "unknown-error"
      emitter.onSuccess(InitializationResultFail(message))
    }
  }

}
