/*
 * Private file-level constants for RTB mode names and an exchange host.
 */
package com.eldatec.libs.ads.core.delivery

private const val RTB_MODE_TEST = "test"

@Suppress("unused")
private const val RTB_MODE_ENABLED = "enabled"

private const val EXCHANGE_HOST = "exchange.example:443"
