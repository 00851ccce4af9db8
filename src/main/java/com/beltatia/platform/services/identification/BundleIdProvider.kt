/*
 * Supplies the bundle ID as a string.
 */
package com.beltatia.platform.services.identification

interface BundleIdProvider {
    fun bundleId(): String
}
