/*
 * Defines the NO_CONTEXT error code string for Android bindings.
 */
package com.beltatia.platform_unity.utilities.bridging

internal object AndroidBindingErrorCodes {
    const val NO_CONTEXT = "NO_CONTEXT"
}
