package com.beltatia.platform.services.playerconsent

/**
 * Countries whose players must be asked for consent: the European Economic Area, the United
 * Kingdom and Switzerland, as ISO 3166-1 alpha-2 codes.
 */
internal object RegulatedCountries {
    val codes: Set<String> = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
        "IS", "LI", "NO",
        "GB", "CH",
    )
}
