package io.adn.sdk.internal.data.repository;

/**
 * @brief Calculates the size of the first download chunk.
 */
public final class FirstChunkSizeCalculatorImpl {}
