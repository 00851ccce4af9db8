// Stand-in for androidx.credentials (Jetpack Credential Manager, AAR only): the types and calls the project makes.
// This host has no credential provider and no Google account, so every request fails with NoCredentialException,
// as on a device without one.
package androidx.credentials

import android.content.Context
import android.os.Bundle
import androidx.credentials.exceptions.NoCredentialException

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = object : CredentialManager {
            override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
                throw NoCredentialException("No credentials available for ${request.credentialOptions.size} option(s)")
        }
    }
}

abstract class Credential(val type: String, val data: Bundle)

open class CustomCredential(type: String, data: Bundle) : Credential(type, data)

abstract class CredentialOption

class GetCredentialResponse(val credential: Credential)

class GetCredentialRequest(val credentialOptions: List<CredentialOption>) {
    class Builder {
        private val options = mutableListOf<CredentialOption>()

        fun addCredentialOption(option: CredentialOption): Builder = apply { options.add(option) }

        fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
    }
}

/** The callback form of a credential request's answer (BidMachine's event tasks complete through one). */
interface CredentialManagerCallback<R, E : Any> {
    fun onResult(result: R)

    fun onError(e: E)
}
