/*
 * Bridges credential-manager callbacks and a plain completion signal into one suspended coroutine:
 * a result or an error resumes it only while it is still active, and onDone resumes it with Unit.
 */
package io.bidmachine.rendering.internal.event

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationCallback(private val continuation: CancellableContinuation<Any>) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    /**
     * Completion path used by ResumeCallback, so a finished task resumes the awaiting code with
     * Unit.
     */
    fun onDone() {
        continuation.resume(Unit)
    }

    override fun onError(e: GetCredentialException) {
        if (continuation.isActive) {
            continuation.resumeWithException(e)
        }
    }

    override fun onResult(result: GetCredentialResponse) {
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
