package p.haeg.adnetworks

/** Where the engine reads the SDK's current settings (RemoteConfig's). Written from its callers. */
object SettingsHolder {
    @JvmStatic
    fun getSettings(): ConfigValues = AdSdkCore.getRemoteConfig()
}
