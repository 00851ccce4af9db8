package adsmanager.core

/** Истинно, когда флаг сброшен. */
internal suspend fun isFlagCleared(flag: Boolean): Boolean = !flag
