/*
 * Read-only view of ad_unit that both the message and its Builder implement, so code can read
 * either one without knowing which it holds.
 */
package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.StringValue;

public interface MoPubProviderOrBuilder
            extends MessageLiteOrBuilder {

    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    boolean hasAdUnit();

    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    StringValue getAdUnit();
}
