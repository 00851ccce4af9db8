package com.beltatia.platform.services.ageassurance.engine

/**
 * Runs work on the platform's main/UI thread. Host apps supply the implementation.
 */
fun interface AgeAssuranceMainThread {
    /**
     * Each call should execute work once on the main/UI thread.
     */
    fun run(work: () -> Unit)
}
