package adsmanager.core

/**
 * Presents a full-screen ad and always runs [releasePending], even if presentation throws.
 */
internal inline fun presentThenRelease(presentAd: () -> Unit, releasePending: () -> Unit) {
    // Lambdas are inlined and may return non-locally; finally still runs releasePending then.
    try {
        presentAd()
    } finally {
        // Without finally, a throwing presentAd would skip the release.
        releasePending()
    }
}
