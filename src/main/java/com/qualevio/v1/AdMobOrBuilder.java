/*
 * A lite message view that adds no getters beyond MessageLiteOrBuilder.
 */
package com.qualevio.v1;

public interface AdMobOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
