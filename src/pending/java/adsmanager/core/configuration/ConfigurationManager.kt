package adsmanager.core.configuration

private const val REQUEST_TIMEOUT_SECONDS = 15L
/**
 * Renaming either stored name leaves data saved under the old one unreachable.
 */
private const val PREFS_NAME = "app_prefs"
private const val KEY_ACTIVATION_DATE = "activation_date"
