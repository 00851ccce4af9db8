/*
 * Supplies the version string of this ads SDK to its callers.
 */
package com.brirarix.libs.ads.core.domain.analytics

interface SDKVersionService {
    fun get(): String
}
