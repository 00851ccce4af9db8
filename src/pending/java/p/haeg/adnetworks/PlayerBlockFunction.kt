/*
 * A function object that passes each player data value to the given tracker's block method.
 */
package p.haeg.adnetworks

internal class PlayerBlockFunction(private val receiver: ExoPlayerTracker) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        this.forwardPlayerData(p1)
    }

    fun forwardPlayerData(p1: Any?) {
        this.receiver.block(p1)
    }

}
