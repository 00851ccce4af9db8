/*
 * Defines a protocol buffers lite message with no fields, plus an empty Builder, laid out like the
 * other messages in this package. It always encodes to zero bytes. Parsing reads tags until end of
 * input and skips and drops any field that appears. Every parse overload hands DEFAULT_INSTANCE to
 * the library as the prototype, which routes into the MERGE_FROM_STREAM branch of dynamicMethod.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class MyTarget extends
    GeneratedMessageLite<MyTarget,
    MyTarget.Builder> implements MyTargetOrBuilder{
    private MyTarget() {
    }
    /**
     * With no fields there is nothing to write, so the output stream is left untouched.
     */
    public void writeTo(CodedOutputStream output)
        throws IOException {
    }

    public int getSerializedSize() {
        // The computed size is always 0; -1 only marks the cache as not yet filled.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parse overload delegates to the library with DEFAULT_INSTANCE as the prototype.
     * Non-empty input still yields a message with no fields, because every field is skipped.
     */
    public static MyTarget parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    public static MyTarget parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MyTarget parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    public static MyTarget parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MyTarget parseFrom(InputStream input)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    public static MyTarget parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream.
     */
    public static MyTarget parseDelimitedFrom(InputStream input)
        throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MyTarget parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MyTarget parseFrom(
        CodedInputStream input)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    public static MyTarget parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MyTarget prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Declares no setters of its own, only what the library's base builder provides.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
            MyTarget, Builder> implements
        MyTargetOrBuilder {
        // Construct using com.qualevio.v1.MyTarget.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
        // The runtime's dispatch hook. With no fields, VISIT returns this message unchanged.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MyTarget();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                MyTarget other = (MyTarget) arg1;
                GeneratedMessageLite.MergeFromVisitor
                    mergeVisitor = GeneratedMessageLite.MergeFromVisitor
                    .INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input =
                    (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                    (ExtensionRegistryLite) arg1;
                    boolean done = false;
                try {
                    while (!done) {
                        // Tag 0 means end of input. No field numbers are known here, so every
                        // other tag takes the skip path.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // skipField returns false on an end-group tag, which ends this
                                // message as well.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Failures surface as a RuntimeException wrapping an
                    // InvalidProtocolBufferException that carries the partial message. An
                    // IOException is first converted to that type.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                        new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through to return the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily creates one shared parser. The volatile field and the class lock together
                // mean only one is created, and other threads see it fully built.
                if (PARSER == null) {
                    synchronized (MyTarget.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final MyTarget DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new MyTarget();
        // Made immutable before any use, since every parse and builder starts from it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static MyTarget getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MyTarget> PARSER;

    public static Parser<MyTarget> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
