/*
 * Supplies the game version as a string.
 */
package com.beltatia.platform.services.identification

interface GameVersionProvider {
    fun gameVersion(): String
}
