package com.beltatia.platform.services.reference

/** The derived state, persisted at once in the FileStorage component under the "state" key. */
internal data class ReferenceState(
    val fixedString: String = "",
    val record: ReferenceRecord = ReferenceRecord(),
)
