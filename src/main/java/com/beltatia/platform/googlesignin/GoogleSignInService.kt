/*
 * Signs a user in with Google through Credential Manager and keeps the resulting ID token
 * credential in memory. Each fresh attempt builds a request with a new nonce, calls getCredential
 * on the IO dispatcher from a main-thread coroutine, and turns the returned custom credential into
 * a GoogleIdTokenCredential. Results go back only through callbacks: onSuccess gets the account id
 * and the ID token, and onFailure gets a message. Later signIn calls and the getters read the
 * cached credential until signOut clears it.
 */
package com.beltatia.platform.googlesignin

import android.app.Activity
import android.content.Context
import android.util.Base64
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Android implementation of Google Sign-In using androidx.credentials CredentialManager
 */
class GoogleSignInService(
    private val context: Context,
    private val serverClientId: String
) {
    private val TAG = "GoogleSignInService"
    
    /**
     * Stays null if creation threw, and is not reassigned after init, so every later signIn then
     * reports a failure instead of throwing.
     */
    private var credentialManager: CredentialManager? = null
    /**
     * Because the scope uses the Main dispatcher, callbacks fired from the launched coroutine run
     * on the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    
    /**
     * A non-null value makes signIn return at once without showing any Credential Manager UI.
     */
    private var currentUser: GoogleIdTokenCredential? = null
    /**
     * Set and cleared together with currentUser, and isSignedIn() requires both.
     */
    private var isSignedIn = false
    
    /**
     * Catches any exception and returns null, so a setup failure surfaces later through signIn's
     * onFailure rather than from the constructor.
     */
    private fun createCredentialManager(): CredentialManager? {
        return try {
            Log.d(TAG, "Creating CredentialManager...")
            val manager = CredentialManager.create(context)
            Log.d(TAG, "✅ CredentialManager created successfully")
            manager
        } catch (e: Exception) {
            Log.e(TAG, "❌ Failed to create CredentialManager", e)
            Log.e(TAG, "Exception type: ${e.javaClass.simpleName}")
            Log.e(TAG, "Exception message: ${e.message}")
            null
        }
    }
    
    init {
        // The initializer runs after TAG and the other fields above it, so logging and context are
        // already set here.
        credentialManager = createCredentialManager()
        Log.d(TAG, "Google Sign-In Service initialized")
    }
    
    /**
     * Encodes 32 random bytes as 43 URL-safe characters: 30 bytes give 40 characters and the last
     * 2 give 3, with no padding or line break. The nonce is not stored, so nothing here checks it
     * against the returned token.
     */
    private fun generateNonce(): String {
        val random = SecureRandom()
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
    }
    
    /**
     * Always true, whether or not credentialManager was created.
     */
    val isAvailable: Boolean
        get() = true
    
    fun signIn(
        activity: Activity,
        onSuccess: (String, String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Return cached user if already signed in
        currentUser?.let {
            Log.d(TAG, "Returning cached Google Sign-In session")
            // On this cached path onSuccess runs synchronously on the caller's thread. A fresh
            // sign-in calls back later from the coroutine.
            onSuccess(it.id, it.idToken)
            return
        }
        
        // Launch sign-in using Credential Manager
        coroutineScope.launch {
            try {
                Log.d(TAG, "Starting Google Sign-In with Credential Manager")
                Log.d(TAG, "Using server client ID: $serverClientId")
                
                // Filtering is off, so every Google account on the device is offered, not only
                // accounts that authorized this app before. Auto-select lets a single eligible
                // account be used without a chooser.
                val googleIdOption = GetGoogleIdOption.Builder()
                    // Your server's client ID, not your Android client ID.
                    .setServerClientId(serverClientId)
                    .setFilterByAuthorizedAccounts(false)
                    .setAutoSelectEnabled(true)
                    // nonce string to use when generating a Google ID token.
                    .setNonce(generateNonce())
                    .build()
                
                // Create the Credential Manager request by passing in the Google ID option
                val request: GetCredentialRequest = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()
                
                // Launch Credential Manager UI
                val manager = credentialManager
                // The null check sits inside the coroutine, so this failure is delivered
                // asynchronously, just like the other outcomes.
                if (manager == null) {
                    Log.e(TAG, "❌ CredentialManager is null, cannot proceed with sign-in")
                    onFailure("CredentialManager initialization failed")
                    return@launch
                }
                
                val result = withContext(Dispatchers.IO) {
                    // getCredential suspends while the system UI is shown, and it needs the
                    // activity as its context to host that UI.
                    manager.getCredential(
                        context = activity,
                        request = request
                    )
                }
                
                // Extract credential from the result returned by Credential Manager
                val credential = result.credential
                
                // Check if credential is of type Google ID
                if (credential is CustomCredential) {
                    // Only the Google ID token type is accepted. Any other custom type, and any
                    // non-custom credential, gets the same failure message.
                    when (credential.type) {
                        GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL -> {
                            // Create Google ID Token
                            val googleIdTokenCredential = GoogleIdTokenCredential
                                .createFrom(credential.data)
                            
                            // Store user info
                            currentUser = googleIdTokenCredential
                            // The cache is filled before onSuccess runs, so code in the callback
                            // already sees isSignedIn() return true.
                            isSignedIn = true
                            
                            Log.d(TAG, "Google Sign-In successful")
                            onSuccess(googleIdTokenCredential.id, googleIdTokenCredential.idToken)
                        }
                        else -> {
                            Log.e(TAG, "Unexpected type of credential: ${credential.type}")
                            onFailure("Unexpected credential type received")
                        }
                    }
                } else {
                    Log.e(TAG, "Unexpected credential type: ${credential.javaClass.simpleName}")
                    onFailure("Unexpected credential type received")
                }
                
            } catch (e: GetCredentialCancellationException) {
                // The sign-in was cancelled
                Log.d(TAG, "Sign in with Google was cancelled — by the user, or a possible OAuth client configuration issue.", e)
                // This catch and the NoCredentialException catch must stay ahead of the
                // GetCredentialException catch, because both are its subclasses and would
                // otherwise be handled there.
                onFailure("Sign in with Google was cancelled by the user.")
            } catch (e: NoCredentialException) {
                // No credentials available
                Log.d(TAG, "No credentials available. This can also be caused by a faulty internet connection.")
                Log.d(TAG, "Exception details: ${e.message}")
                onFailure("No credentials available: ${e.message}")
            } catch (e: GetCredentialException) {
                // Other credential-related errors
                Log.e(TAG, "Failed to get credentials", e)
                Log.e(TAG, "Exception type: ${e.javaClass.simpleName}")
                onFailure("Failed to get credentials: ${e.message}")
            } catch (e: GoogleIdTokenParsingException) {
                // Token parsing errors
                Log.e(TAG, "Failed to parse Google ID token", e)
                // Raised by createFrom when the credential data cannot be read as a Google ID
                // token. No state is cached in that case.
                onFailure("Failed to parse Google ID token: ${e.message}")
            } catch (e: Exception) {
                Log.e(TAG, "Unexpected error during sign-in", e)
                onFailure("Unexpected error: ${e.message}")
            }
        }
    }
    
    /**
     * Returns null before any successful signIn and after signOut.
     */
    fun getIdToken(): String? = currentUser?.idToken
    fun getGoogleId(): String? = currentUser?.id
    /**
     * Returns true only when both the flag and the cached credential are set.
     */
    fun isSignedIn(): Boolean = isSignedIn && currentUser != null
    
    /**
     * Clears only the in-memory state and calls onSuccess synchronously. The next signIn goes
     * through Credential Manager again instead of returning a cached session.
     */
    fun signOut(
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit
    ) {
        try {
            Log.d(TAG, "Signing out user")
            
            // Note: Credential Manager doesn't have an explicit sign-out
            // The credentials are managed by the system
            Log.d(TAG, "Note: Credential Manager doesn't require explicit sign-out, the credentials are managed by the system")
            
            // Clear local state
            currentUser = null
            isSignedIn = false
            
            Log.d(TAG, "Sign-out successful")
            onSuccess()
            
        } catch (e: Exception) {
            Log.e(TAG, "Error during sign-out", e)
            onFailure("Sign-out failed: ${e.message}")
        }
    }
}
