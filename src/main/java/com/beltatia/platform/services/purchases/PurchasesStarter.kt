/*
 * Starts or updates the purchases service on a platform built by WildlifePlatformImpl. It passes
 * that platform's analytics, core services and activity tracker to PurchasesComposer.start and
 * records the resulting Purchases on the platform.
 */
package com.beltatia.platform.services.purchases

import android.app.Activity

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBindingApi
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.WildlifePlatform
import com.beltatia.platform.api.purchases.Purchases
import com.beltatia.platform.api.purchases.PurchasesOptions
import com.beltatia.platform.services.platform.WildlifePlatformImpl
import com.beltatia.platform.services.platform.builder.composers.PurchasesComposer

@PlatformBindingApi
public object PurchasesStarter {
    public fun initializeOrUpdate(
        platform: WildlifePlatform,
        activity: Activity,
        options: PurchasesOptions,
        completion: OnPurchasesInitialized,
    ): Outcome<Purchases, PlatformBuildError> {
        // A platform of any other implementation fails immediately, without calling the composer.
        val impl = platform as? WildlifePlatformImpl
            ?: return Outcome.Failure(
                PlatformBuildError.FailedToInitialize(
                    service = PlatformService.PURCHASES,
                    message = "The platform was not built by WildlifePlatformBuilder.",
                )
            )
        // The current activity is passed as a lambda, so the tracker is read whenever the composer
        // invokes it, not at this call.
        return when (val result = PurchasesComposer.start(
            activity = activity,
            options = options,
            analytics = impl.analyticsEngine,
            identification = impl.core.identification,
            networking = impl.core.networking,
            telemetry = impl.core.telemetry,
            currentActivity = { impl.activityTracker.current },
            initialized = completion,
        )) {
            is Outcome.Success -> {
                val purchases = result.value
                // The result is stored before returning, so a later successful call replaces it.
                // On failure the composer's result is returned unchanged and impl.purchases keeps
                // its previous value.
                impl.purchases = purchases
                Outcome.Success(purchases)
            }
            is Outcome.Failure -> result
        }
    }
}
