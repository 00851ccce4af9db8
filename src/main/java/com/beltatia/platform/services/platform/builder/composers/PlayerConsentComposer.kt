/*
 * Builds a PlayerConsentImpl in two guarded stages and returns it or a build error as an Outcome.
 * make first calls the swappable makeDependencies factory, then constructs the implementation from
 * its result. An exception in either stage is logged and turned into a FailedToInitialize failure
 * by failed. makeDependencies is shared mutable state, and reset puts the default factory back.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.analytics.Analytics
import com.beltatia.platform.api.deviceinfo.DeviceInfo
import com.beltatia.platform.api.playerconsent.PlayerConsentOptions
import com.beltatia.platform.utilities.logging.PlatformLogLevel
import com.beltatia.platform.services.playerconsent.LegacyConsentSource
import com.beltatia.platform.services.playerconsent.PlayerConsentDependencies
import com.beltatia.platform.services.playerconsent.PlayerConsentImpl
import com.beltatia.platform.services.playerconsent.PlayerConsentStore
import com.beltatia.platform.services.playerconsent.advertising.AdvertisingConsentDependencies
import com.beltatia.platform.services.playerconsent.advertising.AdvertisingConsentImpl
import com.beltatia.platform.utilities.logging.PlatformLog

/**
 * SDK-internal helper for creating [PlayerConsentImpl] and its dependencies.
 */
internal object PlayerConsentComposer {
    /**
     * Storage and the legacy source are made from the context. The advertising consent object is
     * made only when the options enable it; otherwise dependencies.advertising is null.
     */
    private val defaultDependencies = { context: Context,
        deviceInfo: DeviceInfo,
        analytics: Analytics?,
        options: PlayerConsentOptions,
        currentActivity: () -> android.app.Activity?,
        ->
        PlayerConsentDependencies(
            deviceInfo = deviceInfo,
            analytics = analytics,
            storage = PlayerConsentStore.makeStorage(context),
            legacySource = LegacyConsentSource.android(context),
            advertising = if (options.advertisingConsentEnabled) {
                AdvertisingConsentImpl(AdvertisingConsentDependencies(options.advertisingConsent, analytics, currentActivity))
            } else {
                null
            },
        )
    }

    /**
     * Volatile so a factory swapped in on one thread is seen by a make call on another thread;
     * make reads it once per call.
     */
    @Volatile
    internal var makeDependencies:
        (Context, DeviceInfo, Analytics?, PlayerConsentOptions, () -> android.app.Activity?) -> PlayerConsentDependencies =
        defaultDependencies

    fun make(
        context: Context,
        deviceInfo: DeviceInfo,
        analytics: Analytics?,
        options: PlayerConsentOptions?,
        currentActivity: () -> android.app.Activity?,
    ): Outcome<PlayerConsentImpl, PlatformBuildError> {
        // A null options argument falls back to a default PlayerConsentOptions before the factory
        // sees it.
        val dependencies = try {
            makeDependencies(
                context,
                deviceInfo,
                analytics,
                options ?: PlayerConsentOptions(),
                currentActivity,
            )
        } catch (e: Exception) {
            return failed("Player Consent could not be created.", e)
        }

        return try {
            Outcome.Success(PlayerConsentImpl(dependencies))
        } catch (e: Exception) {
            // The advertising object was already created in the first stage, so it is disposed
            // here before the failure is returned.
            dependencies.advertising?.dispose()
            failed("Player Consent could not load the consent status.", e)
        }
    }

    private fun failed(message: String, error: Exception): Outcome<PlayerConsentImpl, PlatformBuildError> {
        PlatformLog.log(PlatformLogLevel.ERROR, PlatformService.PLAYER_CONSENT.rawName, message, error)
        // The error text joins the message with the exception's message, or with the exception
        // itself when that message is null, e.g. "Player Consent could not be created. boom".
        return Outcome.Failure(
            PlatformBuildError.FailedToInitialize(
                PlatformService.PLAYER_CONSENT,
                "$message ${error.message ?: error}",
            ),
        )
    }

    /** Restores the default dependency factory. */
    internal fun reset() {
        makeDependencies = defaultDependencies
    }
}
