/*
 * Wires the leaderboards service from the supplied networking, authentication signals and
 * telemetry plus a JSON file store. The service is returned without being initialized and without
 * any error handling.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.content.Context

import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.identification.Identification
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.authentication.AuthenticationSignals
import com.beltatia.platform.services.leaderboards.LeaderboardsDependencies
import com.beltatia.platform.services.leaderboards.LeaderboardsService
import com.beltatia.platform.utilities.filestorage.JsonFileStorage

internal object LeaderboardsComposer {
    fun make(
        context: Context,
        identification: Identification,
        networking: Networking,
        authentication: AuthenticationSignals,
        telemetry: Telemetry,
    ): LeaderboardsService {
        // The file store is given the application context rather than the passed context, so it
        // does not hold on to an Activity. It is keyed by PlatformService.LEADERBOARDS and the
        // identification's tenantId.
        val dependencies =
            LeaderboardsDependencies(
                networking = networking,
                authentication = authentication,
                telemetry = telemetry,
                fileStore =
                    JsonFileStorage(
                        context = context.applicationContext,
                        service = PlatformService.LEADERBOARDS,
                        tenantId = identification.tenantId,
                    ),
            )

        return LeaderboardsService(dependencies)
    }
}
