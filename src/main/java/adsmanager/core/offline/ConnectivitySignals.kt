package adsmanager.core.offline

/**
 * Start/stop controls for the system's connectivity broadcasts.
 *
 * The connectivity signals are delivered in the `kind` argument of [start]. The
 * implementation reports what triggered the event.
 */
internal interface ConnectivitySignals {
    /**
     * The kind names only the trigger; read the current state separately.
     */
    fun start(onSignal: (kind: String) -> Unit)

    fun stop()
}
