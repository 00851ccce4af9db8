/*
 * Builds the account-recovery service and reports the result as an Outcome, mapping every handled
 * failure to a PlatformBuildError for ACCOUNT_RECOVERY. make runs in one pass: it picks the
 * provider store, fills a ProviderRegistry in a fixed order, bundles the collaborators into
 * AccountRecoveryDependencies, and initializes AccountRecoveryImpl. Only a successful initialize
 * passes the service on to startGooglePlayGamesAutoAssociation. The store, registry, Play Games
 * client and token exchanger are created once per call and shared by everything built in it.
 * Google Sign-In setup problems are logged and leave that provider without a client instead of
 * failing the build.
 */
package com.beltatia.platform.services.platform.builder.composers

import android.app.Activity
import android.content.Context

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.PlatformBuildError
import com.beltatia.platform.api.PlatformService
import com.beltatia.platform.api.accountrecovery.AccountRecoveryOptions
import com.beltatia.platform.api.accountrecovery.GooglePlayGamesRecoveryOptions
import com.beltatia.platform.api.accountrecovery.Provider
import com.beltatia.platform.api.networking.Networking
import com.beltatia.platform.api.telemetry.Telemetry
import com.beltatia.platform.services.accountrecovery.AccountRecoveryDependencies
import com.beltatia.platform.services.accountrecovery.AccountRecoveryImpl
import com.beltatia.platform.services.accountrecovery.AccountRecoveryLog
import com.beltatia.platform.services.accountrecovery.AccountRecoveryProviderStorage
import com.beltatia.platform.services.accountrecovery.AccountRecoveryServiceInternal
import com.beltatia.platform.services.accountrecovery.ProviderRegistry
import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.providers.DummyProvider
import com.beltatia.platform.services.accountrecovery.providers.DummyProviderLoginPrompt
import com.beltatia.platform.services.accountrecovery.providers.FacebookLoginClient
import com.beltatia.platform.services.accountrecovery.providers.FacebookProvider
import com.beltatia.platform.services.accountrecovery.providers.GoogleSignInClient
import com.beltatia.platform.services.accountrecovery.providers.GoogleSignInClientFactory
import com.beltatia.platform.services.accountrecovery.providers.GoogleSignInProvider
import com.beltatia.platform.services.accountrecovery.providers.UnavailableProvider
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.GooglePlayGamesAccountRecovery
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.GooglePlayGamesAutoAssociation
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.GooglePlayGamesProvider
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.GooglePlayGamesTokenExchanger
import com.beltatia.platform.services.accountrecovery.providers.googleplaygames.PlayGamesClientFactory
import com.beltatia.platform.services.authentication.AuthenticationServiceInternal
import com.beltatia.platform.services.identification.IdentificationInternal
import com.beltatia.platform.utilities.filestorage.FileStorage

import com.beltatia.platform.googlesignin.GoogleSignInServiceClient
import com.beltatia.platform.services.accountrecovery.providers.FacebookSdkLoginClient
import com.beltatia.platform.googleplaygames.PlayGamesServiceClient

/**
 * Composes the production account-recovery service: builds the [ProviderRegistry] (registering
 * every built-in provider), wraps the [AccountRecoveryImpl] service, initializes it, then
 * (gated on the Google Play Games options' `enableAutoAssociation` flag) starts Google Play Games
 * auto-association.
 */
object AccountRecoveryComposer {

    /** Prefix of the Google Sign-In log lines. */
    private const val GOOGLE_SIGN_IN_LOG_PREFIX = "[GoogleSignIn]"

    /**
     * There are two Failure paths: the Dummy provider account cannot be read, or initialize fails.
     * Each client factory lambda is invoked at most once per call. All of them are skipped when
     * the Dummy read fails, because that path returns before any other provider is built.
     */
    fun make(
        context: Context,
        identification: IdentificationInternal,
        networking: Networking,
        telemetry: Telemetry,
        authentication: AuthenticationServiceInternal,
        currentActivity: () -> Activity?,
        // Optional account-recovery options; null uses the defaults.
        accountRecoveryOptions: AccountRecoveryOptions? = null,
        // Where account-recovery provider accounts persist; null uses the tenant's default store.
        providerStore: FileStorage? = null,
        // Factories for the platform clients, invoked while composing.
        makeGoogleSignInClientFactory: () -> GoogleSignInClientFactory = { GoogleSignInServiceClient() },
        makeFacebookLoginClient: () -> FacebookLoginClient = { FacebookSdkLoginClient() },
        makePlayGamesClientFactory: () -> PlayGamesClientFactory = { PlayGamesServiceClient.Factory() }
    ): Outcome<AccountRecoveryServiceInternal, PlatformBuildError> {
        // The same wrapped store is read for the Dummy provider below and passed into the
        // dependencies, so both work on one backing store.
        val storage = providerStore ?: AccountRecoveryProviderStorage.makeStore(context, identification.tenantId)
        val recoveryStorage = AccountRecoveryProviderStorage(storage)

        // On the success path six providers are registered here, all before impl.initialize()
        // runs.
        val providerRegistry = ProviderRegistry()

        // The Dummy provider registers first; failing to read its account fails the build.
        when (val dummyProviderOutcome = DummyProvider.make(recoveryStorage.providerStorage(identification.player.accountId).dummyProviderPersistence, DummyProviderLoginPrompt(currentActivity))) {
            is Outcome.Success -> providerRegistry.register(dummyProviderOutcome.value, Provider.Dummy)
            is Outcome.Failure -> {
                // The cause is logged here, while the returned error keeps only the message text.
                AccountRecoveryLog.e("Failed to read the Dummy provider account.", dummyProviderOutcome.error.cause)
                return Outcome.Failure(PlatformBuildError.FailedToInitialize(PlatformService.ACCOUNT_RECOVERY, "Account Recovery could not read the Dummy provider account: " + dummyProviderOutcome.error.message))
            }
        }

        // makeGoogleSignInClientFactory() runs even when webClientId is missing, because it is
        // evaluated as an argument before googleSignInClient checks the id. The provider is
        // registered even when the client comes back null.
        providerRegistry.register(
            GoogleSignInProvider(
                googleSignInClient(context, makeGoogleSignInClientFactory(), accountRecoveryOptions?.googleSignIn?.webClientId), currentActivity
            ),
            Provider.SignInWithGoogle
        )
        // Sign in with Apple is always registered, and always as an UnavailableProvider.
        providerRegistry.register(UnavailableProvider(ProviderType.SIGN_IN_WITH_APPLE), Provider.SignInWithApple)
        // Facebook always registers.
        val facebookLoginClient = makeFacebookLoginClient()
        providerRegistry.register(
            FacebookProvider(
                client = facebookLoginClient,
                permissions = accountRecoveryOptions?.facebook?.loginPermissions,
                currentActivity = currentActivity
            ),
            Provider.Facebook
        )
        // Google Play Games always registers; missing options use the defaults.
        val googlePlayGames = accountRecoveryOptions?.googlePlayGames
        // googlePlayGames stays nullable for auto-association. Absent options give the providers
        // default settings, but they also make startGooglePlayGamesAutoAssociation return early,
        // whatever the defaults' flag says.
        val googlePlayGamesOptions = googlePlayGames ?: GooglePlayGamesRecoveryOptions()
        val playGamesClientFactory: PlayGamesClientFactory = makePlayGamesClientFactory()
        // This call is not inside a try, so an exception from create propagates out of make. The
        // Google Sign-In factory, by contrast, is guarded.
        val playGamesClient = playGamesClientFactory.create(context)
        val playGamesTokenExchanger = GooglePlayGamesTokenExchanger(networking, identification)
        // Two providers share one client and exchanger: the current one and the legacy one.
        providerRegistry.register(
            GooglePlayGamesProvider(playGamesClient, playGamesTokenExchanger, googlePlayGamesOptions, currentActivity),
            Provider.GooglePlayGames
        )
        // The trailing true argument is the only difference from the registration above.
        providerRegistry.register(
            GooglePlayGamesProvider(playGamesClient, playGamesTokenExchanger, googlePlayGamesOptions, currentActivity, true),
            Provider.GooglePlayGamesLegacy
        )

        val deps = AccountRecoveryDependencies(
            authentication = authentication,
            identification = identification,
            networking = networking,
            telemetry = telemetry,
            registry = providerRegistry,
            providerStorage = recoveryStorage
        )

        // The registry must be complete by this point, since the service receives it through deps.
        val impl = AccountRecoveryImpl(deps)
        val didInitialize = impl.initialize()
        // On failure, initialize's error message is forwarded unchanged inside FailedToInitialize.
        return when (didInitialize) {
            is Outcome.Success -> Outcome.Success(startGooglePlayGamesAutoAssociation(impl, deps.authentication, googlePlayGames))
            is Outcome.Failure -> Outcome.Failure(
                PlatformBuildError.FailedToInitialize(
                    PlatformService.ACCOUNT_RECOVERY,
                    didInitialize.error.message
                )
            )
        }
    }

    /**
     * Starts Google Play Games auto-association when [options] enable it: the association is bound
     * to the service's login controller, disposed together with [service], and the service is
     * wrapped in a [GooglePlayGamesAccountRecovery]. Otherwise [service] is returned unchanged.
     */
    internal fun startGooglePlayGamesAutoAssociation(
        service: AccountRecoveryImpl,
        authentication: AuthenticationServiceInternal,
        options: GooglePlayGamesRecoveryOptions?
    ): AccountRecoveryServiceInternal {
        // A null options object or a false flag returns the bare service, with no wrapper and no
        // dispose hook.
        if (options == null || !options.enableAutoAssociation) return service
        val autoAssociation = GooglePlayGamesAutoAssociation.make(service.loginController, service, options)
        // The association starts before the dispose hook is attached. It is bound to the service's
        // own loginController, created on the line above.
        autoAssociation.start(authentication)
        // Disposing the service also disposes the association, so callers only manage the returned
        // object.
        service.onDispose(autoAssociation::dispose)
        // Callers receive the wrapper, which holds both the service and its association.
        return GooglePlayGamesAccountRecovery(service, autoAssociation)
    }

    /**
     * Returns a client only for a non-blank id. For example, null, "" or "   " each log two lines
     * and return null without touching the factory.
     */
    private fun googleSignInClient(context: Context, factory: GoogleSignInClientFactory, serverClientId: String?): GoogleSignInClient? {
        if (serverClientId == null || serverClientId.isBlank()) {
            AccountRecoveryLog.e("$GOOGLE_SIGN_IN_LOG_PREFIX Failed to get server client ID")
            AccountRecoveryLog.w("$GOOGLE_SIGN_IN_LOG_PREFIX Native initialize() returned false")
            return null
        }
        // A factory that throws leaves the provider without a client while account recovery
        // still boots.
        return try {
            // The context and the already-validated id go straight to the factory.
            factory.create(context, serverClientId)
        } catch (e: Exception) {
            // Any Exception from the factory is logged and yields a null client.
            googleSignInClientFailed(e)
        } catch (e: LinkageError) {
            // LinkageError is caught as well, which covers NoClassDefFoundError when the sign-in
            // library classes cannot be loaded at runtime. Other Errors still propagate.
            googleSignInClientFailed(e)
        }
    }

    /**
     * Returns null so that each catch branch above can use it directly as the value of the try
     * expression.
     */
    private fun googleSignInClientFailed(error: Throwable): GoogleSignInClient? {
        AccountRecoveryLog.e("$GOOGLE_SIGN_IN_LOG_PREFIX Failed to initialize Unity Google Sign-In Bridge", error)
        AccountRecoveryLog.w("$GOOGLE_SIGN_IN_LOG_PREFIX Native initialize() returned false")
        return null
    }
}
