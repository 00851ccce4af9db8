package io.bidmachine.models;

/**
 * The targeting the publisher gave the SDK.
 */
public interface TargetingInfo {
}
