package adsmanager.core.adqualitykit

/**
 * Log severity levels.
 */
enum class AdQualityLogLevel { DEBUG, INFO, WARNING, ERROR }
