/*
 * Registers a device token with the push API by POSTing the JSON form of a RegisterTokenRequest to
 * a URL built from the platform and game id. registerDeviceToken sends the request through the
 * injected Networking and passes the result to the caller's completion callback. The callback
 * receives Unit on success, or a GENERAL NotificationsFailure carrying a readable message. The
 * optional request options are passed through unchanged on every call.
 */
package com.beltatia.platform.services.notifications

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.deviceinfo.PlatformType
import com.beltatia.platform.api.networking.HttpMethod
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.networking.NetworkingRequest
import com.beltatia.platform.api.networking.NetworkingRequestOptions
import com.beltatia.platform.api.notifications.NotificationsFailure
import com.beltatia.platform.api.notifications.NotificationsFailureKind

/**
 * Sends device-token registrations to the push API.
 */
class PushApiClient(
    private val networking: Networking,
    private val options: NetworkingRequestOptions?,
) {
    fun registerDeviceToken(
        platform: PlatformType,
        gameId: String,
        request: RegisterTokenRequest,
        completion: (Outcome<Unit, NotificationsFailure>) -> Unit,
    ) {
        val httpRequest = NetworkingRequest(
            method = HttpMethod.POST,
            url = url(platform, gameId),
            body = request.toJson().encodeToByteArray(),
            options = options,
        )
        // Both outcome branches yield a status code, so the result depends only on the HTTP status
        // and not on which branch the networking layer chose.
        networking.send(httpRequest) { outcome ->
            val statusCode = when (outcome) {
                is Outcome.Success -> outcome.value.statusCode
                is Outcome.Failure -> outcome.error.response.statusCode
            }
            // Only exactly 200 counts as success; a 204, for example, is reported as a failure
            // with the message "unexpected error: 204".
            if (statusCode == SUCCESS_STATUS_CODE) {
                completion(Outcome.Success(Unit))
            } else {
                completion(
                    Outcome.Failure(
                        NotificationsFailure(
                            NotificationsFailureKind.GENERAL,
                            errorMessage(statusCode),
                        ),
                    ),
                )
            }
        }
    }

    companion object {
        private const val SUCCESS_STATUS_CODE = 200

        // Maps the status codes the API documents explicitly to readable messages.
        fun errorMessage(statusCode: Int): String =
            when (statusCode) {
                400 -> "bad request"
                401 -> "unauthorized"
                404 -> "not found"
                500 -> "internal server error"
                else -> "unexpected error: $statusCode"
            }

        /**
         * Android maps to gcm, iOS to apns and any other platform to unknown, and colons in the
         * game id become underscores, so "a:b" on Android yields
         * .../apps/a_b/notifiers/gcm/device.
         */
        fun url(platform: PlatformType, gameId: String): String {
            val notifierType = when (platform) {
                PlatformType.ANDROID -> "gcm"
                PlatformType.IOS -> "apns"
                else -> "unknown"
            }
            val safeGameId = gameId.replace(":", "_")
            return "https://api.push.example/apps/${safeGameId}/notifiers/${notifierType}/device"
        }
    }
}
