package com.beltatia.platform.services.singular

class SingularStartGate private constructor() {
    @Volatile
    var hasStarted: Boolean = false
        private set

    @Volatile
    var startedFingerprint: String? = null
        private set

    /** Where the running SDK's attribution goes: the service that was initialized last. */
    @Volatile
    var attributionReceiver: ((Map<String, Any>) -> Unit)? = null

    fun markStarted(fingerprint: String) {
        // Written before hasStarted, so a reader that sees hasStarted true also sees this
        // fingerprint.
        startedFingerprint = fingerprint
        hasStarted = true
    }

    companion object {
        val shared: SingularStartGate = SingularStartGate()
    }
}
