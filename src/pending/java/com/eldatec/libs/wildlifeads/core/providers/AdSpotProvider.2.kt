package com.eldatec.libs.wildlifeads.core.providers

private const val APP_ID_GUARANTEED_FILL = "00000000-0000-0000-0000-000000000000"

// Placements que emulan distintos backends
private const val NO_FILL_PLACEMENT = "X" // Simula “sin relleno”.
private const val TIMEOUT_PLACEMENT = "X" // Simula timeout del backend.

// Placements con relleno garantizado
private const val INTERSTITIAL_GUARANTEED_FILL_PLACEMENT = "interstitial"
/**
 * Video requests use their own guaranteed-fill placement name, separate from the interstitial one.
 */
private const val VIDEO_GUARANTEED_FILL_PLACEMENT = "video"
