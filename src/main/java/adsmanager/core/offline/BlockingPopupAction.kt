package adsmanager.core.offline

/**
 * Action names reported through the blocking popup's event callback.
 */
object BlockingPopupAction {
    /**
     * The FAILED actions pass the exception class name as detail. The others pass null.
     */
    const val SHOWN = "SHOWN"
    /** The popup was hidden after SHOWN had been reported. */
    const val HIDDEN = "HIDDEN"
    const val SHOW_FAILED = "SHOW_FAILED"
    const val HIDE_FAILED = "HIDE_FAILED"
    const val SETTINGS_OPENED = "SETTINGS_OPENED"
    const val SETTINGS_FAILED = "SETTINGS_FAILED"
}
