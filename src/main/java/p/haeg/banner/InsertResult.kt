package p.haeg.banner

/** Whether DbManager.insert stored a new row, wrote over the matching ones, or could not write. Written from its callers. */
enum class InsertResult {
    INSERTED,
    UPDATED,
    NOT_INSERTED,
}
