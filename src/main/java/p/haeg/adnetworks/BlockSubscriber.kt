package p.haeg.adnetworks

import com.mibefen.sdk.engine.AdBlockReason

/** Hands the reasons an ad was blocked for to its player's state holder. Written from its callers. */
internal class BlockSubscriber(private val holder: PlayerStateHolder) : (Array<AdBlockReason>?) -> Unit {
    override fun invoke(blockReasons: Array<AdBlockReason>?) {
        holder.setBlockReasons(blockReasons)
    }
}
