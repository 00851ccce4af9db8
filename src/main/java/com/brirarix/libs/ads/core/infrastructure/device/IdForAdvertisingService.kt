/*
 * Gives the device's advertising, app set and Brirarix ids, each possibly null.
 */
package com.brirarix.libs.ads.core.infrastructure.device

interface IdForAdvertisingService {
    fun getIdfa(): String?

    fun getAppSetId(): String?

    fun getBrirarixId(): String?
}
