package p.haeg.adnetworks

/** Hands each player found for an ad to its state holder. Written from its callers. */
internal class PlayerDataSubscriber(private val holder: PlayerStateHolder) : (Any?) -> Unit {
    override fun invoke(playerData: Any?) {
        holder.setPlayerData(playerData)
    }
}
