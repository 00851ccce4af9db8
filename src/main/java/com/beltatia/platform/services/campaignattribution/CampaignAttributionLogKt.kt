/*
 * Converts a key-value storage failure into a Throwable: its cause when set, otherwise an
 * IllegalStateException carrying its message.
 */
@file:JvmName("CampaignAttributionLogKt")

package com.beltatia.platform.services.campaignattribution

import com.beltatia.platform.utilities.keyvaluestorage.KeyValueStorageFailure

internal fun KeyValueStorageFailure.asThrowable(): Throwable = cause ?: IllegalStateException(message)
