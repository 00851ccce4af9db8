/*
 * Mutes a player through reflection: when the SDK is enabled, it finds an object exposing
 * setIsQuiet on the player and invokes the first such method with true, swallowing any failure.
 * Construction runs initPlayer, and release cancels.
 */
package p.haeg.adnetworks

class QuietPlayerController(playerParams: PlayerParams) : PlayerLoader(playerParams),
    PlayerMuter {

    init {
        initPlayer()
    }

    override fun mute(player: Any?, callback: MuteCallback) {
        if (!AdSdkEnabledCheck.isEnabled()) return
        if (player == null) return
        val obj: Any =
            ReflectionUtils.findObjectWithMethod("setIsQuiet", player, 4)
                ?: return
        try {
            val methods = obj.javaClass.methods
                .filter { it.name == "setIsQuiet" }
            methods.getOrNull(0)
                ?.invoke(obj, true)
        } catch (_: Exception) {
        }
    }

    override fun release() {
        cancel()
    }
}
