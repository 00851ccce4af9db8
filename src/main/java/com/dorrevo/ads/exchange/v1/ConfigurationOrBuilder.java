package com.dorrevo.ads.exchange.v1;

/**
 * Implemented by both Configuration and its Builder, so read-only code can accept either one.
 * Message getters never return null; has methods report whether a message field was set. Bool and
 * repeated fields have no has method, so false and an empty list count as unset.
 */
public interface ConfigurationOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated string providers = 1;</code>
     */
    java.util.List<String>
    getProvidersList();
    /**
     * <code>repeated string providers = 1;</code>
     */
    int getProvidersCount();
    /**
     * <code>repeated string providers = 1;</code>
     */
    String getProviders(int index);
    /**
     * <code>repeated string providers = 1;</code>
     */
    com.google.protobuf.ByteString
    getProvidersBytes(int index);

    /**
     * <code>bool providers_in_test_mode = 2;</code>
     */
    boolean getProvidersInTestMode();

    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    boolean hasWaterfallMergePosition();
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    com.google.protobuf.Int32Value getWaterfallMergePosition();

    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    boolean hasDevice();
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    DeviceProperties getDevice();

    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    boolean hasUser();
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    UserProperties getUser();

    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    boolean hasRandomizedFields();
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    RandomizedFields getRandomizedFields();
}
