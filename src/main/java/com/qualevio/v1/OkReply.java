/*
 * Defines a protocol buffers lite message carrying a single bool, ok, field number 1, with a
 * Builder that edits a private copy. The bool has no separate presence flag: false is the default
 * and is never written, so an unset field and an explicit false both encode as zero bytes. Parsing
 * reads tag 8 into ok_ and skips anything else, and a later occurrence overwrites an earlier one.
 * The Builder's setters call copyOnWrite before changing their instance, leaving previously built
 * messages untouched.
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

public final class OkReply extends
    GeneratedMessageLite<OkReply,
    OkReply.Builder> implements OkReplyOrBuilder {
    private OkReply() {
    }
    public static final int OK_FIELD_NUMBER = 1;
    /**
     * Defaults to false, which also serves as the unset state.
     */
    private boolean ok_;
    /**
     * <code>bool ok = 1;</code>
     */
    public boolean getOk() {
        return ok_;
    }
    /**
     * <code>bool ok = 1;</code>
     */
    private void setOk(boolean value) {

        ok_ = value;
    }
    /**
     * <code>bool ok = 1;</code>
     */
    private void clearOk() {

        // To readers and to the encoder, clearing is the same as setting false.
        ok_ = false;
    }

    public void writeTo(CodedOutputStream output)
        throws IOException {
        // Only true is written, as the tag byte followed by the value 1.
        if (ok_ != false) {
            output.writeBool(1, ok_);
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks the cache as empty; after the first call the cached value is returned.
        if (size != -1) return size;

        size = 0;
        if (ok_ != false) {
            // Worked example: ok = true gives computeBoolSize(1, true) = 1 tag byte + 1 value byte
            // = 2, while ok = false leaves the size at 0.
            size += CodedOutputStream
                .computeBoolSize(1, ok_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static OkReply parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    public static OkReply parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OkReply parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    public static OkReply parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message. Use parseDelimitedFrom when several messages
     * share the stream.
     */
    public static OkReply parseFrom(InputStream input)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    public static OkReply parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then that many bytes, so the stream can hold further
     * messages after this one.
     */
    public static OkReply parseDelimitedFrom(InputStream input)
        throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static OkReply parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OkReply parseFrom(
        CodedInputStream input)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    public static OkReply parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(OkReply prototype) {
        // Starts from the default and merges prototype into it, so the new builder begins with
        // prototype's ok value.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
            OkReply, Builder> implements
        OkReplyOrBuilder {
        // Construct using com.qualevio.v1.OkReply.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>bool ok = 1;</code>
         */
        public boolean getOk() {
            return instance.getOk();
        }
        /**
         * <code>bool ok = 1;</code>
         */
        public Builder setOk(boolean value) {
            // copyOnWrite first gives this builder its own instance, so messages already built
            // from it keep their value.
            copyOnWrite();
            instance.setOk(value);
            return this;
        }
        /**
         * <code>bool ok = 1;</code>
         */
        public Builder clearOk() {
            copyOnWrite();
            instance.clearOk();
            return this;
        }
    }
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new OkReply();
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
                OkReply other = (OkReply) arg1;
                // ok_ serves as its own presence flag, so false counts as absent. Under a merge, a
                // true from other wins, and a false from other leaves this value as it is.
                ok_ = visitor.visitBoolean(ok_, ok_, other.ok_, other.ok_);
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
                        // Tag 8 is field 1 with wire type 0 ((1 << 3) | 0), the varint form of a
                        // bool. Tag 0 marks end of input, and any other tag is skipped.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                // If the field appears more than once, the last value read wins.
                                ok_ = input.readBool();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors are rethrown as RuntimeException with the partial message
                    // attached. I/O errors are first wrapped as InvalidProtocolBufferException.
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
                // Double-checked lazy creation of the one shared parser. PARSER is volatile, so
                // the non-null check outside the lock sees a fully built object.
                if (PARSER == null) {
                    synchronized (OkReply.class) {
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


    private static final OkReply DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new OkReply();
        // Frozen at class load because every parse and builder uses it as the starting prototype.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static OkReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<OkReply> PARSER;

    public static Parser<OkReply> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
