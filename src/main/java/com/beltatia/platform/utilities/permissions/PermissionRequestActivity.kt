package com.beltatia.platform.utilities.permissions

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The invisible helper activity that shows the runtime permission dialog. The
 * library starts it with the request id and the permission in the intent. The
 * result comes back by the received request id.
 *
 * One instance serves one request. The result leaves before the finish call,
 * so the result never waits on the framework teardown.
 */
class PermissionRequestActivity : Activity() {

    /** The received request id. Zero when the instance runs without a request. */
    private var requestId = NO_REQUEST

    /** The requested permission. */
    private var permission = ""

    /** Whether this instance relays its own result, or an earlier instance did. */
    private var delivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState == null) {
            // A missing id reads as NO_REQUEST. Router ids start at 1, so markStarted fails and
            // the helper finishes.
            val incomingId = intent.getIntExtra(EXTRA_REQUEST_ID, NO_REQUEST)
            val incomingPermission = intent.getStringExtra(EXTRA_PERMISSION)

            // A start that was cancelled before this point is already gone.
            if (incomingPermission == null || !PermissionRequestRouter.markStarted(incomingId)) {
                PermissionsLog.w("The helper activity has no pending request (id $incomingId). It finishes.")
                finish()
                return
            }

            // Only a started request sets the id. An instance that finishes early keeps
            // NO_REQUEST, so save and destroy skip it.
            requestId = incomingId
            permission = incomingPermission
            // REQUEST_CODE marks this dialog's answer. Results with other codes are ignored.
            requestPermissions(arrayOf(incomingPermission), REQUEST_CODE)
            return
        }

        // A recreated helper never shows a second dialog. It waits for the
        // result of the first one.
        val savedId = savedInstanceState.getInt(STATE_REQUEST_ID, NO_REQUEST)
        val savedPermission = savedInstanceState.getString(STATE_PERMISSION)

        // Both keys exist only when an undelivered instance saved them. Anything else has no
        // request to wait for.
        if (savedId != NO_REQUEST && savedPermission != null) {
            PermissionsLog.d("The helper activity is recreated (id $savedId). It waits for the result.")
            requestId = savedId
            permission = savedPermission
            return
        }

        PermissionsLog.d("The helper activity is recreated from a saved state. It finishes.")
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_CODE) return

        deliver(resolve(permission, grantResults, ::shouldShowRequestPermissionRationale))
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A delivered request has nothing left to protect.
        if (requestId == NO_REQUEST || delivered) return

        outState.putInt(STATE_REQUEST_ID, requestId)
        outState.putString(STATE_PERMISSION, permission)
    }

    override fun onDestroy() {
        if (requestId != NO_REQUEST && !delivered) {
            // A configuration change leaves the request to the next instance. Any other destroy
            // must deliver now, because a started request ignores the launch timeout and would
            // never complete.
            if (isChangingConfigurations) {
                // The recreated instance relays the pending request.
                PermissionsLog.d("The helper activity is recreated for a configuration change (id $requestId). The new instance gives the result.")
            } else {
                // The framework destroyed the helper before the result arrived.
                // The completed request is what a user cancel looks like.
                PermissionsLog.w("The helper activity is destroyed before the permission result (id $requestId). The request completes with no answer.")
                deliver(PermissionRequestResult.NOT_ANSWERED)
            }
        }
        super.onDestroy()
    }

    /** Hands the result to the router, once. */
    private fun deliver(result: PermissionRequestResult) {
        // A result followed by onDestroy delivers only once. The router also drops a second
        // complete for the same id.
        if (delivered) return
        delivered = true
        PermissionRequestRouter.complete(requestId, result)
    }

    companion object {
        const val EXTRA_REQUEST_ID = "com.beltatia.platform.permissions.REQUEST_ID"
        const val EXTRA_PERMISSION = "com.beltatia.platform.permissions.PERMISSION"
        private const val STATE_REQUEST_ID = "com.beltatia.platform.permissions.STATE_REQUEST_ID"
        private const val STATE_PERMISSION = "com.beltatia.platform.permissions.STATE_PERMISSION"
        private const val REQUEST_CODE = 22352
        private const val NO_REQUEST = 0

        /**
         * Maps the system answer to a result. Granted counts first. Empty
         * results count as unanswered.
         */
        fun resolve(
            permission: String,
            grantResults: IntArray,
            shouldShowRationale: (String) -> Boolean
        ): PermissionRequestResult {
            if (grantResults.isEmpty()) return PermissionRequestResult.NOT_ANSWERED
            // Only one permission is requested, so only the first grant result counts.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) return PermissionRequestResult.GRANTED

            // A refused prompt with a shown rationale stays retriable. One
            // without it means the don't-ask flag or a "don't ask again" choice.
            if (shouldShowRationale(permission)) return PermissionRequestResult.DENIED

            return PermissionRequestResult.DENIED_DONT_ASK_AGAIN
        }
    }
}
