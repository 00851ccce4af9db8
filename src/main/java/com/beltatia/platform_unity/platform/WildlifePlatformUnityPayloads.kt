package com.beltatia.platform_unity.platform

/**
 * Top-level private constants are file-scoped, so this does not clash with the bridge's TAG.
 */
private const val TAG = "WildlifePlatformPayloads"
