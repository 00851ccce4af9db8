/*
 * Reports and requests the runtime permission to post notifications. The status property asks
 * RuntimePermissions afresh on every read and so reflects the current grant. requestAnswer asks
 * the user only when that status is not authorized, then maps each of the four request results to
 * a status and an optional don't-ask-again flag; request wraps it and turns a null flag into
 * false.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.notifications.NotificationAuthorizationStatus
import com.beltatia.platform.utilities.permissions.PermissionRequestResult
import com.beltatia.platform.utilities.permissions.RuntimePermissions

internal class NotificationPermissionRequester(
    private val permissions: RuntimePermissions,
) {

    companion object {
        const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"
    }

    /**
     * Only AUTHORIZED or DENIED come out of this getter, so NOT_DETERMINED is never produced here.
     */
    val status: NotificationAuthorizationStatus
        get() = if (permissions.isGranted(POST_NOTIFICATIONS)) {
            NotificationAuthorizationStatus.AUTHORIZED
        } else {
            NotificationAuthorizationStatus.DENIED
        }

    fun request(completion: (NotificationAuthorizationStatus, Boolean) -> Unit) {
        requestAnswer { status, dontAsk -> completion(status, dontAsk ?: false) }
    }

    fun requestAnswer(completion: (NotificationAuthorizationStatus, Boolean?) -> Unit) {
        // An already granted permission returns here before any system request is made.
        if (status == NotificationAuthorizationStatus.AUTHORIZED) return
        permissions.request(POST_NOTIFICATIONS) { result ->
            when (result) {
                PermissionRequestResult.GRANTED -> completion(NotificationAuthorizationStatus.AUTHORIZED, false)
                PermissionRequestResult.DENIED -> completion(NotificationAuthorizationStatus.DENIED, false)
                PermissionRequestResult.DENIED_DONT_ASK_AGAIN -> completion(NotificationAuthorizationStatus.DENIED, true)
                // With no answer the flag is null rather than false, so callers of requestAnswer
                // can tell it apart from an explicit denial.
                PermissionRequestResult.NOT_ANSWERED -> completion(NotificationAuthorizationStatus.DENIED, null)
            }
        }
    }
}
