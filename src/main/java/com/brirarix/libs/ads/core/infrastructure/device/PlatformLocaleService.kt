package com.brirarix.libs.ads.core.infrastructure.device

import java.util.Locale

/**
 * The country of the device's default locale.
 */
class PlatformLocaleService : LocaleService {
    override val country: String
        get() = Locale.getDefault().country
}
