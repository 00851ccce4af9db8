package adsmanager.core.debug

/**
 * Service (found through ServiceLoader) that the debug artifact provides to open the debug console.
 * Absent in builds without it.
 */
interface DebugUiLauncher
