// Stand-in for androidx.credentials (Jetpack Credential Manager, AAR only): the types and calls the project makes.
// This host has no credential provider: a request with a Google ID option is answered with the Google ID token
// credential of the device's Google account that the run sets (googleAccount: id, email, name), an unsigned ID
// token whose claims name the account, the option's server client id and nonce. With no account set, or for any
// other request, it fails with NoCredentialException, as on a device without one.
package androidx.credentials

import android.content.Context
import android.os.Bundle
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.Base64

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    companion object {
        /** The device's Google account; none until the run sets one. */
        @JvmStatic
        @Volatile
        var googleAccount: GoogleAccount? = null

        @JvmStatic
        fun create(context: Context): CredentialManager = object : CredentialManager {
            override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
                val account = googleAccount
                val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
                if (account == null || option == null) {
                    throw NoCredentialException("No credentials available for ${request.credentialOptions.size} option(s)")
                }
                val claims = JSONObject().put("sub", account.id).put("email", account.email).put("name", account.name)
                    .put("aud", option.serverClientId).put("nonce", option.nonce)
                val encoder = Base64.getUrlEncoder().withoutPadding()
                val idToken = encoder.encodeToString("""{"alg":"none"}""".toByteArray()) + "." +
                    encoder.encodeToString(claims.toString().toByteArray()) + "."
                val data = Bundle().apply {
                    putString(GoogleIdTokenCredential.ID, account.id)
                    putString(GoogleIdTokenCredential.ID_TOKEN, idToken)
                }
                return GetCredentialResponse(CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data))
            }
        }
    }
}

/** A Google account on the device: its id, email address and display name. */
class GoogleAccount(val id: String, val email: String, val name: String)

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
