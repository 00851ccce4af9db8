package io.adn.sdk.internal.data.parser;

/**
 * @brief Parser for the GPP do-not-sell signal.
 */
public final class GppDoNotSellParserImpl {}
