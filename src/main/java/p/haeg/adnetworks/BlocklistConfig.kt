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
        // The block list is kept (with the publisher's configuration, SdkConfigurationStore): the app's next start is
        // no first run (AdQualityManager2.isGeBlockExists reads this key).
        LocalStore.getInstance().putBoolean("ge_bl_exist", true)
        RemoteConfig.blockingConfig().setForceReload(false)
        return InitResult.SUCCESS
    }

    override fun reset() = Unit

    override fun cancel() = Unit

    override fun getDelay(): Long = 0L
}
