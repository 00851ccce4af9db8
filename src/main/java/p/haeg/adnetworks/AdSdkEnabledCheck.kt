package p.haeg.adnetworks

import com.mibefen.sdk.engine.MibeFen

/** Whether the publisher asked the SDK to mute ads that play sound by themselves. */
internal object AdSdkEnabledCheck {
    fun isEnabled(): Boolean = MibeFen.configuration?.isMuteAd == true
}
