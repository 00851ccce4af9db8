package com.beltatia.platform.services.reference

/** [initialValue] is the counter's value until one is persisted. */
data class ReferenceOptions(
    val initialValue: Int = 0,
)
