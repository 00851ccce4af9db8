/*
 * Collapses the ads-enabled and initialization flags into a single SdkStatus value.
 */
package com.brirarix.libs.ads.core.domain.configuration

import com.brirarix.ads.SdkStatus

class SdkStatusService {
    fun eval(adsEnabled: Boolean, initializing: Boolean, initialized: Boolean): SdkStatus =
        when {
            !adsEnabled -> SdkStatus.INACTIVE
            // Checked before initializing, so both true yields INITIALIZED.
            initialized -> SdkStatus.INITIALIZED
            initializing -> SdkStatus.INITIALIZING
            else -> SdkStatus.NOT_INITIALIZED
        }
}
