/*
 * Looks up an untyped, possibly null value for a string key.
 */
package com.brirarix.libs.ads.core.domain.configuration

interface MetadataService {
    fun getValueFromKey(key: String): Any?
}
