/*
 * Enumerates four SDK setup states, from not initialized through inactive.
 */
package com.brirarix.ads

enum class SdkStatus {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED,
    INACTIVE
}
