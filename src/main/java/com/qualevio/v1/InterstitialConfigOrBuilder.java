package com.qualevio.v1;

/**
 * Read-only view shared by InterstitialConfig and its Builder. Written from the getters of InterstitialConfig: the tree
 * holds no generated file for it.
 */
public interface InterstitialConfigOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  int getStatusValue();
  com.qualevio.v1.Status getStatus();
  int getStatusForPayingUsersValue();
  com.qualevio.v1.Status getStatusForPayingUsers();
  int getStatusFirstSessionValue();
  com.qualevio.v1.Status getStatusFirstSession();
  boolean hasCacheTimeoutInMilliseconds();
  com.google.protobuf.Int32Value getCacheTimeoutInMilliseconds();
  boolean hasMinIntervalInMilliseconds();
  com.google.protobuf.Int32Value getMinIntervalInMilliseconds();
  boolean hasMaxImpressionsPerSession();
  com.google.protobuf.Int32Value getMaxImpressionsPerSession();
  boolean hasMaxCacheRetries();
  com.google.protobuf.Int32Value getMaxCacheRetries();
}
