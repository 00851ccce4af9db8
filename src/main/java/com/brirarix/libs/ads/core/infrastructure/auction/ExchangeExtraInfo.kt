/*
 * Wraps a single integer user type as an immutable value for auction exchange requests.
 */
package com.brirarix.libs.ads.core.infrastructure.auction

import androidx.annotation.Keep

@Keep
data class ExchangeExtraInfo(val userType: Int)
