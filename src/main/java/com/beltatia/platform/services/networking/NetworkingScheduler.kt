/*
 * Runs a piece of work after a delay given in milliseconds.
 */
package com.beltatia.platform.services.networking

interface NetworkingScheduler {
    fun schedule(afterMilliseconds: Int, work: () -> Unit)
}
