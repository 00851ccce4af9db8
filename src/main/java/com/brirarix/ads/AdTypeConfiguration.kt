/*
 * Holds whether one ad format is switched on, read through isActive.
 */
package com.brirarix.ads

data class AdTypeConfiguration(val active: Boolean) {

    fun isActive(): Boolean = active
}
