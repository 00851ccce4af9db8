/*
 * Builds the Authentication service on identification, networking, device info and telemetry, with
 * an account store made for the identification's tenant. It initializes the service before handing
 * it back, and a failed initialize becomes a build error.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context
import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.authentication.AuthenticationDependencies
import com.beltatia.platform.services.authentication.AuthenticationImpl
import com.beltatia.platform.services.authentication.AuthenticationServiceInternal
import com.beltatia.platform.services.authentication.AuthenticationStorage
import com.beltatia.platform.services.deviceinfo.DeviceInfoInternal
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.services.networking.NetworkingInternal

object AuthenticationComposer {

    fun make(
        context: Context,
        identification: IdentificationInternal,
        networking: NetworkingInternal,
        deviceInfo: DeviceInfoInternal,
        telemetry: Telemetry,
    ): Outcome<AuthenticationServiceInternal, PlatformBuildError> {
        // The tenant id is read once here, when the store is made, so the store keeps the tenant
        // that the identification reports at build time.
        val storage = AuthenticationStorage.makeAccountStore(
            context = context,
            tenantId = identification.tenantId,
        )
        val service = AuthenticationImpl(
            dependencies = AuthenticationDependencies(
                identification = identification,
                networking = networking,
                deviceInfo = deviceInfo,
                telemetry = telemetry,
                accountStore = storage,
            ),
        )
        // The caller gets the service only after initialize succeeds. On failure the service is
        // discarded, and only the error's message is carried into FailedToInitialize.
        return when (val outcome = service.initialize()) {
            is Outcome.Success -> Outcome.Success(service)
            is Outcome.Failure -> Outcome.Failure(
                PlatformBuildError.FailedToInitialize(
                    service = PlatformService.AUTHENTICATION,
                    message = outcome.error.message,
                ),
            )
        }
    }
}
