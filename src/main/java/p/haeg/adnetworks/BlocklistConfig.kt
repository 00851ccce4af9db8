package p.haeg.adnetworks

import com.mibefen.sdk.engine.MibeFen

/**
 * The service of the engine's loop that loads the block list each round: the block rules of the
 * publisher's configuration (ConfigManager). Without a configuration the engine cannot go on.
 */
class BlocklistConfig : AhService {
    override fun isEnabled(): Boolean = true

    override suspend fun download(callback: AhCallback): InitResult {
        val configuration = MibeFen.configuration ?: return InitResult.FAILURE_AND_STOP
        ConfigManager.getInstance().load(configuration)
        RemoteConfig.blockingConfig().setForceReload(false)
        return InitResult.SUCCESS
    }

    override fun reset() = Unit

    override fun cancel() = Unit

    override fun getDelay(): Long = 0L
}
