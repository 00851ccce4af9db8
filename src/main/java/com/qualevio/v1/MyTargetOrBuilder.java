/*
 * Empty read-only view that both MyTarget and its Builder implement.
 */
package com.qualevio.v1;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MyTargetOrBuilder
extends MessageLiteOrBuilder {
}
