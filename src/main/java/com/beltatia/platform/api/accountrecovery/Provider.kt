/*
 * Gives each ProviderType a singleton Provider object whose type parameter names the credential
 * class it uses. Each object keeps its ProviderType for internal lookups and prints through
 * ProviderTypes.toDisplayString. entries lists eight objects in declaration order, and of turns a
 * ProviderType back into its object.
 */
package com.beltatia.platform.api.accountrecovery

import com.beltatia.platform.services.accountrecovery.ProviderType
import com.beltatia.platform.services.accountrecovery.ProviderTypes

/**
 * C ties each provider to its credential type: both Google Play Games variants use
 * GooglePlayGamesCredential, and all others use BasicProviderCredential.
 */
sealed class Provider<C : ProviderCredential>(internal val type: ProviderType) {
    override fun toString(): String {
        return ProviderTypes.toDisplayString(type)
    }

    object GameCenter : Provider<BasicProviderCredential>(ProviderType.GAME_CENTER)
    object GooglePlayGames : Provider<GooglePlayGamesCredential>(ProviderType.GOOGLE_PLAY_GAMES)
    object Facebook : Provider<BasicProviderCredential>(ProviderType.FACEBOOK)
    object SignInWithApple : Provider<BasicProviderCredential>(ProviderType.SIGN_IN_WITH_APPLE)
    object DeviceId : Provider<BasicProviderCredential>(ProviderType.DEVICE_ID)
    object SignInWithGoogle : Provider<BasicProviderCredential>(ProviderType.SIGN_IN_WITH_GOOGLE)
    object GooglePlayGamesLegacy : Provider<GooglePlayGamesCredential>(ProviderType.GOOGLE_PLAY_GAMES_LEGACY)
    object Dummy : Provider<BasicProviderCredential>(ProviderType.DUMMY)

    companion object {
        @JvmStatic
        val entries: List<Provider<*>> by lazy {
            listOf(
                GameCenter,
                GooglePlayGames,
                Facebook,
                SignInWithApple,
                DeviceId,
                SignInWithGoogle,
                GooglePlayGamesLegacy,
                Dummy,
            )
        }

        /**
         * The when has no else branch, so a new ProviderType value fails to compile until it gets
         * a branch here.
         */
        internal fun of(type: ProviderType): Provider<*>? {
            return when (type) {
                ProviderType.GAME_CENTER -> GameCenter
                ProviderType.GOOGLE_PLAY_GAMES -> GooglePlayGames
                ProviderType.FACEBOOK -> Facebook
                ProviderType.SIGN_IN_WITH_APPLE -> SignInWithApple
                ProviderType.DEVICE_ID -> DeviceId
                ProviderType.SIGN_IN_WITH_GOOGLE -> SignInWithGoogle
                ProviderType.GOOGLE_PLAY_GAMES_LEGACY -> GooglePlayGamesLegacy
                ProviderType.DUMMY -> Dummy
                // TEST has no Provider object, so it maps to null and is absent from entries.
                ProviderType.TEST -> null
            }
        }
    }
}
