package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.api.Outcome
import com.beltatia.platform.api.identification.Player

/**
 * Used for recovering accounts using providers.
 *
 * There are two ways of recovering accounts:
 * - By using [recoverAccount]. This method will log in with a provider on behalf of the user, using
 *   previously saved provider data, and will create and show the login screen if required.
 * - By using [login] followed by [loadAssociatedProviders]. This method will log in with a provider
 *   and retrieve from the backend the previously associated providers, allowing you to decide
 *   whether you want to associate, or recover another account.
 */
public interface AccountRecovery {

  /**
   * Checks if the [provider] user is associated with an account.
   *
   * This method will always be executed regardless of whether the provider is currently enabled or
   * not.
   *
   * @param provider Provider to check.
   * @return `true` if the provider is associated.
   */
  public fun isAssociated(provider: Provider<*>): Boolean

  /**
   * Disassociates the account of the logged user from a [provider].
   *
   * This method will silently do nothing should [isAssociated] returned `false`.
   *
   * @param provider Provider whose account associated we want to break.
   */
  public fun disassociateAccount(
    provider: Provider<*>,
    completion: ((Outcome<Unit, AccountDisassociationError>) -> Unit)?,
  )

  /**
   * Checks if the [provider] has been enabled.
   *
   * @param provider Provider to check.
   * @return `true` if the provider has been enabled.
   */
  public fun isEnabled(provider: Provider<*>): Boolean

  /**
   * Checks whether the user is logged in for the [provider].
   *
   * Depending on the state of the provider this method can trigger network calls to ensure the user
   * is still logged in.
   *
   * @param provider Provider to check whether the user is logged in.
   * @return `true` if the user is logged in successfully.
   */
  public fun isLoggedIn(provider: Provider<*>): Boolean

  /**
   * Gets the user ID associated with the [provider].
   *
   * @param provider Provider to check whether the user ID.
   * @return User ID for the provider represented by [provider].
   */
  public fun userId(provider: Provider<*>): String?

  /**
   * Logs out the user from the [provider].
   *
   * After executing this method [isLoggedIn] should return `false`.
   *
   * @param provider Provider whose user we want to log out.
   * @return `true` if the provider has been able to log out.
   */
  public fun logOut(provider: Provider<*>): Boolean

  /**
   * Recovers an account (if an account already exists, the credentials are send asynchronously to
   * the server) for the [Provider] represented by [provider].
   *
   * This method will always be executed regardless of whether the provider is currently enabled or
   * not.
   *
   * @param provider Provider to use to log in to the server.
   * @param completion [Outcome] containing the player of the recovered account or an error detailing the
   *   reason why the recovery failed.
   */
  public fun recoverAccount(
    provider: Provider<*>,
    completion: ((Outcome<Player, AccountRecoveryError>) -> Unit)?,
  )

  /**
   * Returns the providers associated with the logged user.
   *
   * @param completion [Outcome] containing the providers associated with the logged user or an error
   *   detailing the reason why the association failed.
   */
  public fun loadAssociatedProviders(
    completion: ((Outcome<List<Provider<*>>, ProviderAssociationLoadError>) -> Unit)?
  )

  /**
   * Logs in the user for a [provider] and executes [completion].
   *
   * This method will only result in an actual log in if [provider] is enabled. If it isn't it will
   * still execute [completion] with a [Outcome.Success] containing an instance of a
   * [ProviderCredential.Disabled].
   *
   * @param provider Provider to use to log in to the server.
   * @param completion [Outcome] containing the credential of the user (if a user is logged) or an
   *   error detailing the reason why the login flow failed.
   */
  public fun <C : ProviderCredential> login(
    provider: Provider<out C>,
    completion: ((Outcome<C, ProviderLoginError>) -> Unit)?,
  )

  /**
   * Associates an account for the logged user in a [provider]
   *
   * This method will silently do nothing should [isAssociated] returned `true`.
   *
   * @param provider Provider with which the account needs to be associated.
   * @param completion [Outcome] containing nothing or a reason as to why the association failed.
   */
  public fun associateAccount(
    provider: Provider<*>,
    completion: ((Outcome<Unit, AccountAssociationError>) -> Unit)?,
  )
}
