package adsmanager.core.debug

/** A debug override of each full-screen show while armed; NONE leaves the strategies' choice alone. */
enum class ForcedAdBehavior {
    NONE,
    NOT_WORTH_SHOWING,
    DISPLAY_ERROR,
    BACK_TO_BACK,
    AD_SWAP,
    ;

    /** Name shown in the debug console, e.g. "Back to back". */
    val label: String get() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
}
