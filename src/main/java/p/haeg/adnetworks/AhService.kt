package p.haeg.adnetworks

/**
 * One service of the engine's loop (AhServiceRunner): downloads what it keeps each round, is reset
 * after it and cancelled when the round ends. Written from its callers.
 */
interface AhService {
    fun isEnabled(): Boolean

    suspend fun download(callback: AhCallback): InitResult

    fun reset()

    fun cancel()

    /** The period, in milliseconds, after which the service wants the next round; 0 for none. */
    fun getDelay(): Long
}
