/*
 * Fetches the install referrer string by opening an InstallReferrerClient connection and
 * suspending until setup finishes, the service disconnects, or the caller is cancelled. Only an OK
 * response with a readable referrer resumes with a value; every other outcome resumes with null.
 * resumeIfActive ensures that several callbacks firing never resume the continuation twice.
 */
package io.adn.sdk.internal.data.repository

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import io.adn.sdk.internal.domain.repository.InstallReferrerRepository
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class InstallReferrerRepositoryImpl(
    private val context: Context,
) : InstallReferrerRepository {

    override suspend fun getInstallReferrer(): String? = suspendCancellableCoroutine { continuation ->
        val client = InstallReferrerClient
            .newBuilder(context)
            .build()

        client.startConnection(
            object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // Reading the referrer may throw, and any exception resolves to null
                            // instead of propagating.
                            runCatching {
                                client.installReferrer.installReferrer
                            }.onSuccess { referrerValue ->
                                continuation.resumeIfActive(referrerValue)
                            }.onFailure {
                                continuation.resumeIfActive(null)
                            }
                        }

                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED,
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE,
                        -> {
                            continuation.resumeIfActive(null)
                        }

                        else -> {
                            continuation.resumeIfActive(null)
                        }
                    }

                    // The connection is ended after every setup result, including failures, once
                    // the continuation has been resumed.
                    client.endConnection()
                }

                // A disconnect that arrives after setup has already resumed the continuation is
                // ignored by resumeIfActive.
                override fun onInstallReferrerServiceDisconnected() {
                    continuation.resumeIfActive(null)
                }
            }
        )

        // Cancelling the caller ends the connection, and later callbacks then find the
        // continuation inactive and do nothing.
        continuation.invokeOnCancellation {
            client.endConnection()
        }
    }

    /**
     * Resuming an already resumed continuation throws IllegalStateException, so isActive is
     * checked first.
     */
    private fun <T> kotlinx.coroutines.CancellableContinuation<T>.resumeIfActive(value: T) {
        if (isActive) resume(value)
    }
}
