/*
 * Marker view for EmptyMsg and its Builder; it adds no accessors.
 */
package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EmptyMsgOrBuilder extends
    MessageLiteOrBuilder {
}
