/*
 * Read-only view shared by BannerConfig and its Builder. Each enum field has a raw-number getter
 * and a Status getter, and each message field has a presence check beside its getter.
 */
package com.qualevio.v1;

import com.google.protobuf.Int32Value;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BannerConfigOrBuilder extends
        MessageLiteOrBuilder {

    int getStatusValue();

    Status getStatus();

    int getStatusForPayingUsersValue();

    Status getStatusForPayingUsers();

    int getStatusFirstSessionValue();

    Status getStatusFirstSession();

    boolean hasCacheTimeoutInMilliseconds();

    Int32Value getCacheTimeoutInMilliseconds();

    boolean hasTimeBetweenReloadsInMilliseconds();

    Int32Value getTimeBetweenReloadsInMilliseconds();
}
