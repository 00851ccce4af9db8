package adsmanager.core.mediation.aps

/** Espace résolu pour un ad type et un écran. [width]/[height] valent 0 pour un interstitiel non vidéo. */
data class ApsSlot(
    val uuid: String,
    val width: Int,
    val height: Int,
    val isVideo: Boolean,
)
