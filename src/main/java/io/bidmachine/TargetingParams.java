package io.bidmachine;

/**
 * The targeting the publisher sets.
 */
public final class TargetingParams {
}
