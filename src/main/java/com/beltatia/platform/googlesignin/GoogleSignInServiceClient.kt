package com.beltatia.platform.googlesignin

import android.app.Activity
import android.content.Context
import com.beltatia.platform.services.accountrecovery.providers.GoogleSignInClient
import com.beltatia.platform.services.accountrecovery.providers.GoogleSignInClientFactory

/**
 * Factory that produces [GoogleSignInClient] instances backed by [GoogleSignInService].
 */
public class GoogleSignInServiceClient : GoogleSignInClientFactory {

    /** Creates a [GoogleSignInClient] backed by [GoogleSignInService] for the given context and web client ID. */
    override fun create(context: Context, serverClientId: String): GoogleSignInClient =
        Client(GoogleSignInService(context, serverClientId))

    /** [GoogleSignInClient] implementation that delegates to [GoogleSignInService]. */
    public class Client(private val service: GoogleSignInService) : GoogleSignInClient {
        // Each member forwards unchanged to the service, so callback timing, threading and failure
        // text are whatever GoogleSignInService produces.
        override val isSignedIn get() = service.isSignedIn()
        // onSuccess receives the Google id and the ID token; both pass through
        // as the service supplies them.
        override fun signIn(
            activity: Activity,
            onSuccess: (googleId: String, idToken: String) -> Unit,
            onFailure: (message: String) -> Unit
        ) = service.signIn(activity, onSuccess, onFailure)
        override fun signOut(onSuccess: () -> Unit, onFailure: (message: String) -> Unit) = service.signOut(onSuccess, onFailure)
    }
}
