package io.adn.sdk.internal.data.mapper;

import kotlin.text.Regex;

/**
 * Regex for the `[INSTALLED_AT]` placeholder inside a callback URL.
 */
public abstract class InstallReferrerMapperKt {
    /**
     * The opening bracket is escaped so it is not read as a character class; the pattern matches
     * the literal text "[INSTALLED_AT]".
     */
    public static final Regex ADN_CALLBACK_PLACEHOLDER = new Regex("\\[INSTALLED_AT]");
}
