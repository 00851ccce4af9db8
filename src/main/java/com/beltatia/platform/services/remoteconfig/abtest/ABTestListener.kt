package com.beltatia.platform.services.remoteconfig.abtest

/** Told when the A/B tests of an update have been handled. */
interface ABTestListener {
    /** [success] is false when the retries of an intermediate config ran out. */
    fun onTestsHandled(success: Boolean) {}
}
