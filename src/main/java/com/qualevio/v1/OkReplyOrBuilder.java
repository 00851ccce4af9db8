/*
 * Read-only view of ok that both OkReply and its Builder implement.
 */
package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;

public interface OkReplyOrBuilder extends
    MessageLiteOrBuilder {

    /**
     * <code>bool ok = 1;</code>
     */
    boolean getOk();
}
