package adsmanager.core.mediation.aps

/** Formats d'espace publicitaire gérés par APS. */
enum class ApsFormat { BANNER, LEADERBOARD, INTERSTITIAL, REWARDED_VIDEO, INSTREAM_VIDEO }
