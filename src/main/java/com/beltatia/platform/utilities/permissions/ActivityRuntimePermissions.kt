package com.beltatia.platform.utilities.permissions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

/**
 * Runs the Android runtime permission requests through a
 * [PermissionRequestActivity], one request at a time, on the main thread.
 */
internal class ActivityRuntimePermissions(
    context: Context,
    private val currentActivity: () -> Activity?,
    private val mainThread: PermissionsMainThread = HandlerPermissionsMainThread(),
    private val sdkInt: Int = Build.VERSION.SDK_INT,
    private val launchTimeoutMillis: Long = DEFAULT_LAUNCH_TIMEOUT_MILLIS
) : RuntimePermissions {

    /** One enqueued request. Concurrent requests of one permission share an entry. */
    class PendingRequest(val permission: String) {
        /**
         * Callers in the order they asked. All of them get the one result of the shared request.
         */
        val completions = mutableListOf<(PermissionRequestResult) -> Unit>()
    }

    /** The application context, kept for the permission checks that never prompt. */
    private val appContext = context.applicationContext ?: context

    /** The requests waiting for the one that is active. */
    private val queue = ArrayDeque<PendingRequest>()

    /** The request that currently runs through the helper activity, if any. */
    private var active: PendingRequest? = null

    /** The launch timeout of the active request, so a normal result cancels it. */
    private var activeLaunchTimeout: Runnable? = null

    override fun isGranted(permission: String): Boolean {
        // The implicit grant is checked first. Below the level in RUNTIME_SINCE_API the package
        // manager is not asked.
        return isImplicitlyGranted(permission) ||
            appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Requests the permission. The request runs on the main thread, where the
     * completions run too.
     */
    override fun request(
        permission: String,
        completion: (PermissionRequestResult) -> Unit
    ) {
        // Every queue change runs as a posted task, which keeps queue, active and the timeout on
        // one thread without locks. With the Handler thread the completion never runs inside this
        // call.
        mainThread.post {
            enqueue(permission, completion)
        }
    }

    /** Adds the request to the queue. A concurrent request of the same permission joins it. */
    private fun enqueue(
        permission: String,
        completion: (PermissionRequestResult) -> Unit
    ) {
        // Requests of one permission share one dialog. A second POST_NOTIFICATIONS request while
        // the first is active or queued only adds its completion.
        val pending = active.takeIf { it?.permission == permission }
            ?: queue.firstOrNull { it.permission == permission }

        if (pending != null) {
            pending.completions.add(completion)
            return
        }

        val request = PendingRequest(permission)
        request.completions.add(completion)
        queue.addLast(request)

        // While a request is active, its own finish path starts the next one.
        if (active == null) {
            startNext()
        }
    }

    /** Starts queued requests until one waits for its answer or the queue ends. */
    private fun startNext() {
        // This is a loop, not recursion. A request that finishes at once (granted, no activity,
        // launch failure) clears active, and the loop moves on. A launched helper keeps active set
        // and ends the loop.
        while (active == null) {
            val request = queue.removeFirstOrNull() ?: return
            active = request
            start(request)
        }
    }

    /** Launches the request through the helper activity, or resolves it directly. */
    private fun start(pending: PendingRequest) {
        val permission = pending.permission

        if (isGranted(permission)) {
            finishActive(PermissionRequestResult.GRANTED)
            return
        }

        val activity = currentActivity()
        if (activity == null) {
            // Without a foreground activity we cannot show the system dialog.
            // The completed request is what a user cancel looks like.
            PermissionsLog.w("No foreground activity can show the $permission request. The request completes with no answer.")
            finishActive(PermissionRequestResult.NOT_ANSWERED)
            return
        }

        // The id goes into the intent, so the helper's result finds this request. The result path
        // checks that the request is still the active one.
        val requestId = PermissionRequestRouter.register { result ->
            onHelperResult(pending, result)
        }
        val intent = Intent(activity, PermissionRequestActivity::class.java)
            .putExtra(PermissionRequestActivity.EXTRA_REQUEST_ID, requestId)
            .putExtra(PermissionRequestActivity.EXTRA_PERMISSION, permission)

        try {
            activity.startActivity(intent)
        } catch (error: RuntimeException) {
            PermissionsLog.e(
                "Cannot start the helper activity for $permission. The request completes with no answer.",
                error
            )
            // Removing the entry makes a late helper fail markStarted and finish without a dialog.
            PermissionRequestRouter.cancelIfNotStarted(requestId)
            finishActive(PermissionRequestResult.NOT_ANSWERED)
            return
        }

        // If the helper activity never starts, the queue would wait forever.
        // Past the timeout the request completes as unanswered.
        val timeout = Runnable {
            onLaunchTimeout(pending, requestId)
        }
        activeLaunchTimeout = timeout
        // The delay only covers the helper's start. Once the helper marks the request started, the
        // timeout gives way to its result.
        mainThread.postDelayed(timeout, launchTimeoutMillis)
    }

    /** Runs on the main thread when the helper activity delivers its result. */
    private fun onHelperResult(
        pending: PendingRequest,
        result: PermissionRequestResult
    ) {
        // Identity check. It drops results that arrive after the timeout or belong to an earlier
        // request.
        if (active != pending) {
            // A result for a request that already finished is dropped.
            PermissionsLog.w("A ${pending.permission} result came for a request that is not active. It is ignored.")
            return
        }

        activeLaunchTimeout?.let { mainThread.cancel(it) }
        activeLaunchTimeout = null

        finishActive(result)
        // finishActive does not start the next request, so every caller of it must.
        startNext()
    }

    /** Runs when the helper activity did not start in time. */
    private fun onLaunchTimeout(pending: PendingRequest, requestId: Int) {
        activeLaunchTimeout = null

        // Cancel wins only when the helper has not started yet. Then the wait
        // is over and the helper is told to stay down.
        if (active != pending || !PermissionRequestRouter.cancelIfNotStarted(requestId)) {
            // A started helper still owes its result through onHelperResult, so the request stays
            // active.
            return
        }

        PermissionsLog.w(
            "The helper activity for ${pending.permission} did not start in $launchTimeoutMillis ms. " +
                "The request completes with no answer."
        )

        finishActive(PermissionRequestResult.NOT_ANSWERED)
        startNext()
    }

    /** Marks the active request done and completes every one of its callers. */
    private fun finishActive(result: PermissionRequestResult) {
        val pending = active ?: return
        active = null

        // Each caller is isolated. A throwing completion must not cut off the
        // later callers of the same permission.
        for (completion in pending.completions) {
            try {
                completion(result)
            } catch (error: RuntimeException) {
                PermissionsLog.e("A completion of the ${pending.permission} request threw.", error)
            }
        }
    }

    /** Whether the permission is granted without the user interface. */
    private fun isImplicitlyGranted(permission: String): Boolean {
        // Example: POST_NOTIFICATIONS with sdkInt 32 is granted here, since 32 < 33. From 33 on
        // the normal check decides. Unlisted permissions are never implicit.
        val grantedSince = RUNTIME_SINCE_API[permission]
        return grantedSince != null && sdkInt < grantedSince
    }

    companion object {
        /** The default time the helper activity gets to start before it is dropped. */
        const val DEFAULT_LAUNCH_TIMEOUT_MILLIS = 10_000L

        /**
         * The first API level that shows a runtime dialog for each permission
         * kind checked in this library. Below it the manifest grant counts.
         */
        @SuppressLint("InlinedApi")
        private val RUNTIME_SINCE_API = mapOf(
            Manifest.permission.POST_NOTIFICATIONS to Build.VERSION_CODES.TIRAMISU
        )
    }
}
