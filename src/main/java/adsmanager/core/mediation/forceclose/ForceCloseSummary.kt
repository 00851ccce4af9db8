package adsmanager.core.mediation.forceclose

/** What the force-close button did during one show: whether it appeared, was tapped, and its delay. */
data class ForceCloseSummary(
    val shown: Boolean,
    val clicked: Boolean,
    val delaySeconds: Int,
)
