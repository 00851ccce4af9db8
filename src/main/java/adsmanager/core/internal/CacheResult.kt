/*
 * Two-valued outcome of a caching attempt: failure or success.
 */
package adsmanager.core.internal

enum class CacheResult {
    FAIL,
    SUCCESS,
}
