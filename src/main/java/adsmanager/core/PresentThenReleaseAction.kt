package adsmanager.core

/**
 * Presents the awaited ad, then releases the pending show, also when presenting throws.
 */
internal class PresentThenReleaseAction(
    @JvmField
    val presentAd: Function0<Unit>,
    @JvmField
    val releasePending: Function0<Unit>,
) {
    operator fun invoke() {
        try {
            presentAd()
        } finally {
            // Runs even when presentAd throws, so the pending show is released.
            releasePending()
        }
    }
}
