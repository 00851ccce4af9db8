package com.beltatia.platform.utilities.permissions

/**
 * Checks and requests runtime permissions. Production routes every request
 * through [PermissionRequestActivity] instances on the main thread.
 */
interface RuntimePermissions {

    /**
     * Whether the permission is granted. Never shows a dialog.
     */
    fun isGranted(permission: String): Boolean

    /**
     * Requests the permission and calls the completion with the result.
     * No answer means the dialog was dismissed without one.
     */
    fun request(permission: String, completion: (PermissionRequestResult) -> Unit)
}
