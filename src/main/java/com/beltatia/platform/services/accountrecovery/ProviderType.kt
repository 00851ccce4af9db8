package com.beltatia.platform.services.accountrecovery

/**
 * The identity providers recognized for binding.
 */
enum class ProviderType {
    /**
     * The numeric form of each constant comes from ProviderTypes, through ProviderTypeValue.
     */
    GAME_CENTER,

    GOOGLE_PLAY_GAMES,

    FACEBOOK,

    SIGN_IN_WITH_APPLE,

    DEVICE_ID,

    SIGN_IN_WITH_GOOGLE,

    GOOGLE_PLAY_GAMES_LEGACY,

    DUMMY,

    TEST
}
