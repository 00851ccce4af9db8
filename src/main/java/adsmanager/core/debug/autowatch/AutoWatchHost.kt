package adsmanager.core.debug.autowatch

import androidx.appcompat.app.AppCompatActivity

/** Ad-show surface the Auto Watch flow drives. */
internal interface AutoWatchHost {
    /** Activity hosting this host's ads. */
    val activity: AppCompatActivity

    /** Whether this host has a ready ad for [type]. */
    fun hasFill(type: AutoWatchAdType): Boolean = true

    /** Show [type]; [listener] receives the lifecycle callbacks. */
    fun show(type: AutoWatchAdType, listener: Listener): Boolean

    /** Indexed variant; by default falls back to the type-only path. */
    fun show(type: AutoWatchAdType, index: Int, listener: Listener): Boolean = show(type, listener)

    /** Show the banner slot this host owns. False blocks banner steps. */
    fun showBanner(): Boolean = false

    /** Hide the banner slot this host owns. */
    fun hideBanner() = Unit

    /** Prepares the host before a run. */
    fun prepare() = Unit

    /** Whether a full-screen ad is currently on screen. */
    fun isShowingFullScreenAd(): Boolean

    /** Placement name for [type] on this host. */
    fun placement(type: AutoWatchAdType): String

    /**
     * Shared by both show overloads. onDisplayed gets a null error on success and a description on
     * failure. onClosed may get null provider and creativeId, and onRewarded concerns rewarded ads
     * only.
     */
    interface Listener {
        /** A show attempt resolved; [error] describes a failure. */
        fun onDisplayed(error: String?)

        /** Interstitial or rewarded dismissed. */
        fun onClosed(provider: String?, creativeId: String?)

        /** Rewarded ad earned its reward. */
        fun onRewarded()
    }
}
