package p.haeg.banner

/** Whether DbManager.insert stored the row (a row with an existing key is not). Written from its callers. */
enum class InsertResult {
    INSERTED,
    NOT_INSERTED,
}
