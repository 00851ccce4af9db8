package com.brirarix.libs.ads.core.infrastructure.configuration

import com.eldatec.libs.ads.core.domain.UserType

/**
 * The user type as the configuration query sends it, e.g. "payingUserType".
 */
fun UserType.toConfigurationRequest(): String = toTrackingValue()
