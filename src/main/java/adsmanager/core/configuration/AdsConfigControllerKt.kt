/*
 * Private constants visible only within this file, whose Java class name is fixed by JvmName; the
 * recovery delay cap is 5 × 60,000 = 300,000 ms.
 */
@file:JvmName("AdsConfigControllerKt")

package adsmanager.core.configuration

private const val DEFAULT_MAX_CONFIG_FETCH_RETRIES = 3

private const val CONFIG_FETCH_TIMEOUT_PER_ATTEMPT_MS = 20_000L

private const val CONFIG_RECOVERY_INITIAL_DELAY_MS = 30_000L

private const val CONFIG_RECOVERY_MAX_DELAY_MS = 5 * 60_000L

private const val INITIALIZATION_RECOVERY_DELAY_MS = 30_000L
