package p.haeg.adnetworks

/**
 * The SDK's two configurations: the block list's (cache, blockingConfig(): the time it was loaded,
 * "bdTs") and the SDK's settings (store, sdkConfig(): the configuration's JSON, "config_js", once one
 * is fetched; until then every setting reads its default).
 */
object RemoteConfig {
    val cache = ConfigValues()
    val store = ConfigValues()

    fun blockingConfig(): ConfigValues = cache

    fun sdkConfig(): ConfigValues = store
}
