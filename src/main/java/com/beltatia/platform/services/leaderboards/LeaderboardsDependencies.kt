package com.beltatia.platform.services.leaderboards

import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.authentication.AuthenticationSignals
import com.beltatia.platform.utilities.dateprovider.DateProvider
import com.beltatia.platform.utilities.dateprovider.SystemDateProvider
import com.beltatia.platform.utilities.filestorage.FileStorage

/**
 * The Leaderboards service's injected collaborators. [dateProvider] defaults to the system clock.
 */
class LeaderboardsDependencies(
    val networking: Networking,
    val authentication: AuthenticationSignals,
    val telemetry: Telemetry,
    val fileStore: FileStorage,
    val dateProvider: DateProvider = SystemDateProvider(),
)
