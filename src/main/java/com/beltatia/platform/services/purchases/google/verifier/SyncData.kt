package com.beltatia.platform.services.purchases.google.verifier

/**
 * Shared by the tasks verifying one purchase: the first to finish marks it, and the others then
 * drop their result.
 */
internal class SyncData {
    @Volatile
    var finished: Boolean = false

    /** How many of the round's servers failed, and the wait before the next round (eldatec's verifier). */
    var failCount: Int = 0
    var secondsToRetry: Int = 0
}
