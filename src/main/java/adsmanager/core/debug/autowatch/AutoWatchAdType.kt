package adsmanager.core.debug.autowatch

/** Ad format an Auto Watch step exercises. */
internal enum class AutoWatchAdType { INTERSTITIAL, REWARDED }
