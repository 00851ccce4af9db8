package com.brirarix.libs.ads.core.domain

/**
 * Each constant carries its lowercase string form, e.g. Landscape is "landscape".
 */
enum class Orientation(val orientation: String) {
  Portrait("portrait"),
  Landscape("landscape"),
  Invalid("invalid");
}
