/*
 * Exception type that carries an integer code alongside its message text.
 */
package com.beltatia.platform_unity.wildlife_ads

class AdError(val code: Int, message: String) : Exception(message)
