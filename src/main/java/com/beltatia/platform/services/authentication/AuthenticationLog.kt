package com.beltatia.platform.services.authentication

import com.beltatia.platform.utilities.logging.ServiceLog

/**
 * Log channel for the authentication service, tagged "Authentication".
 */
internal object AuthenticationLog : ServiceLog("Authentication")
