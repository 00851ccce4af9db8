package adsmanager.core.debug

/**
 * Marker interface for the AdsManager debug console's screens.
 */
internal interface DebugConsoleScreen
