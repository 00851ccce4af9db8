/*
 * Holds the millisecond delay applied before initialization results reach subscribers.
 */
@file:JvmName("SmaatoProviderKt")

package com.brirarix.libs.ads.adnets.smaato

const val WAIT_BEFORE_NOTIFY_INIT_SUCCESS = 3000L
