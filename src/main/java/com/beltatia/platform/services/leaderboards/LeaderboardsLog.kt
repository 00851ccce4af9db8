package com.beltatia.platform.services.leaderboards

import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * The Leaderboards service's log, tagged "Leaderboards".
 */
object LeaderboardsLog : ServiceLog("Leaderboards")
