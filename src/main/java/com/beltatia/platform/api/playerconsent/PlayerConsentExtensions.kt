/*
 * Suspend wrappers that turn the callback-based calls into coroutines that resume with the
 * callback's value. Cancelling the caller does not cancel the underlying request.
 */
package com.beltatia.platform.api.playerconsent

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun PlayerConsent.resolveAdvertisingConsent(): PlayerConsentSettledResult =
    suspendCancellableCoroutine { continuation ->
        resolveAdvertisingConsent { result ->
            continuation.resume(result)
        }
    }

suspend fun AdvertisingConsent.showPrivacyOptions(): AdvertisingConsentError? =
    suspendCancellableCoroutine { continuation ->
        showPrivacyOptions { error ->
            continuation.resume(error)
        }
    }
