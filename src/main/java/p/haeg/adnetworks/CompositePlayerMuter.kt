/*
 * Mutes a player by trying each wrapped muter in turn with one shared callback, and stops as soon
 * as one of them reports a non-null result. The shared callback passes the first non-null result
 * to the caller once, and passes null only after every muter has reported null. Unmute is sent to
 * every muter.
 */
package p.haeg.adnetworks

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class CompositePlayerMuter(
    private vararg val playerMuterArray: PlayerMuter
) : PlayerMuter {

    override fun mute(videoViewAsAny: Any?, callback: MuteCallback) {
        // The shared callback counts null reports against the muter count; with no muters the loop
        // never runs and the caller's callback is never invoked.
        val overallCallback = MuteCompletionCallback(playerMuterArray.size, callback)

        for (muter in playerMuterArray) {
            muter.mute(videoViewAsAny, overallCallback)

            // If the muter finished successfully, the call above has changed "done" to true.
            // If that's the case, it means we're done and we can exit the loop.
            if (overallCallback.isDone()) {
                return
            }
        }
    }

    override fun unmute() {
        for (muter in playerMuterArray) {
            muter.unmute()
        }
    }

    private class MuteCompletionCallback(
        private val playerMuterCount: Int,
        private val playerMuterCallback: MuteCallback
    ) : MuteCallback {

        private val done = AtomicBoolean(false)
        private val doneCount = AtomicInteger(0)

        fun isDone(): Boolean {
            return done.get()
        }

        override fun onResult(playerInfo: PlaybackResult?) {
            if (playerInfo == null) {
                // Each null report counts as one failed muter; for example, with three muters the
                // caller gets null on the third null report.
                val invokeCount = doneCount.incrementAndGet()

                if (invokeCount == playerMuterCount) {
                    playerMuterCallback.onResult(null)
                } else if (invokeCount > playerMuterCount) {
                    ErrorLogger.log(
                        """[${MuteCompletionCallback::class.simpleName}] Some of tne underlying player muters called
                       [onResult] multiple times, which isn't possible under normal conditions.
                       Check the underlying player muters for potential bugs.
                    """.trimIndent()
                    )
                }
            } else if (done.compareAndSet(false, true)) {
                // compareAndSet lets only the first non-null result through, so a later success is
                // dropped and the loop in mute ends.
                playerMuterCallback.onResult(playerInfo)
            }
        }
    }
}
