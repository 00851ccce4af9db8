/*
 * Runs InitAction at most once, because compareAndSet lets only the first caller through, even
 * when calls race.
 */
package p.haeg.adnetworks

import java.util.concurrent.atomic.AtomicBoolean

object SdkInitializer {
    private val initialized = AtomicBoolean(false)

    fun initialize() = runSafely {
        if (!initialized.compareAndSet(false, true)) return@runSafely

        InitAction.run()
    }
}
