/*
 * Supplies the build number as a string.
 */
package com.beltatia.platform.services.identification

interface BuildNumberProvider {
    fun buildNumber(): String
}
