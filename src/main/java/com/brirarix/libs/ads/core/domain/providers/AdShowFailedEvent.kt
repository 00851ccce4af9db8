package com.brirarix.libs.ads.core.domain.providers

import com.eldatec.libs.ads.core.domain.providers.AdShowEventName

/**
 * A view error that carries why the ad could not be shown.
 */
class AdShowFailedEvent(val reason: String) : AdShowEvent(AdShowEventName.ViewError)
