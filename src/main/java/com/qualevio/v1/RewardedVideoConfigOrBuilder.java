package com.qualevio.v1;

/**
 * This is the read side shared by the message and its Builder, so code can accept either one. The
 * Value getters give raw numbers, and the Status getters map numbers they do not know to
 * UNRECOGNIZED. The has methods report whether a wrapper field is set.
 */
public interface RewardedVideoConfigOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    int getStatusValue();
    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    Status getStatus();

    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    int getStatusForPayingUsersValue();
    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    Status getStatusForPayingUsers();

    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    int getStatusFirstSessionValue();
    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    Status getStatusFirstSession();

    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    boolean hasCacheTimeoutInMilliseconds();
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    com.google.protobuf.Int32Value getCacheTimeoutInMilliseconds();

    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    boolean hasMaxCacheRetries();
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    com.google.protobuf.Int32Value getMaxCacheRetries();
}
