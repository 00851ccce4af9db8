package com.beltatia.platform.utilities.permissions

/**
 * The result of a runtime permission request. User cancel and a missing answer
 * are both not-answered.
 */
enum class PermissionRequestResult {
    /** The permission is granted. */
    GRANTED,

    /** Refused. The system dialog can still be shown again. */
    DENIED,

    /** Refused with the don't-ask flag. The request dialog cannot be shown again. */
    DENIED_DONT_ASK_AGAIN,

    /** The dialog was dismissed without an answer. */
    NOT_ANSWERED
}
