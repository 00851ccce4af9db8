/*
 * Gives each kind of exchange failure a fixed integer code, from 1 to 4.
 */
package com.eldatec.libs.ads.core.domain.events

enum class ExchangeErrorCode(val code: Int) {
    serverError(1),
    emptyResponse(2),
    providerNotFound(3),
    unsupportedAdType(4)
}
