package com.beltatia.platform.services.reference

/** A generated record: its id and when it was made, in Unix seconds. */
data class ReferenceRecord(
    val identifier: String = "",
    val createdAtSeconds: Long = 0L,
)
