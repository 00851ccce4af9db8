/*
 * Holds a message with two text fields, an SDK type and an SDK version, and converts it to and
 * from the protocol buffer wire format. Callers cannot change a built instance: the private
 * setters change only the copy held by a Builder, which calls copyOnWrite before each change.
 * Parsing enters through the static parseFrom methods, which hand DEFAULT_INSTANCE to the library;
 * the library then calls dynamicMethod to create a mutable instance and fill it from the stream.
 * Serialization writes only non-empty fields, and getSerializedSize caches its result.
 */
package com.dorrevo.ads.exchange.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class Chartboost extends
        GeneratedMessageLite<Chartboost, Chartboost.Builder> implements
        ChartboostOrBuilder {
    /**
     * Both fields start as the empty string, which is the unset value; writeTo, getSerializedSize
     * and VISIT call isEmpty on them and so rely on the fields never being null.
     */
    private Chartboost() {
        sdkType_ = "";
        sdkVersion_ = "";
    }

    /**
     * The field number is part of the wire tag: (1 << 3) | 2 for a length-delimited string gives
     * tag 10, the case matched in MERGE_FROM_STREAM.
     */
    public static final int SDK_TYPE_FIELD_NUMBER = 1;
    private String sdkType_;

    /**
     * <code>string sdk_type = 1;</code>
     */
    public String getSdkType() {
        return sdkType_;
    }

    /**
     * <code>string sdk_type = 1;</code>
     */
    public ByteString getSdkTypeBytes() {
        // Encodes the string again on every call, so each call returns a new ByteString rather
        // than a cached one.
        return ByteString.copyFromUtf8(sdkType_);
    }

    /**
     * <code>string sdk_type = 1;</code>
     */
    private void setSdkType(
            String value) {
        // Null is rejected so the field keeps its never-null rule; clearSdkType is the way to
        // reset it.
        if (value == null) {
            throw new NullPointerException();
        }

        sdkType_ = value;
    }

    /**
     * <code>string sdk_type = 1;</code>
     */
    private void clearSdkType() {

        // Resets to the default instance's value, which the constructor sets to the empty string,
        // so the field is then left out when writing.
        sdkType_ = getDefaultInstance().getSdkType();
    }

    /**
     * <code>string sdk_type = 1;</code>
     */
    private void setSdkTypeBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before decoding them, matching the UTF-8 check
        // made when parsing.
        checkByteStringIsUtf8(value);

        sdkType_ = value.toStringUtf8();
    }

    /**
     * Field 2 gives tag (2 << 3) | 2 = 18.
     */
    public static final int SDK_VERSION_FIELD_NUMBER = 2;
    private String sdkVersion_;

    /**
     * <code>string sdk_version = 2;</code>
     */
    public String getSdkVersion() {
        return sdkVersion_;
    }

    /**
     * <code>string sdk_version = 2;</code>
     */
    public ByteString getSdkVersionBytes() {
        return ByteString.copyFromUtf8(sdkVersion_);
    }

    /**
     * <code>string sdk_version = 2;</code>
     */
    private void setSdkVersion(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        sdkVersion_ = value;
    }

    /**
     * <code>string sdk_version = 2;</code>
     */
    private void clearSdkVersion() {

        sdkVersion_ = getDefaultInstance().getSdkVersion();
    }

    /**
     * <code>string sdk_version = 2;</code>
     */
    private void setSdkVersionBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        sdkVersion_ = value.toStringUtf8();
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // An empty string counts as unset and is left out, so a message with both fields empty
        // writes zero bytes.
        if (!sdkType_.isEmpty()) {
            output.writeString(1, getSdkType());
        }
        if (!sdkVersion_.isEmpty()) {
            output.writeString(2, getSdkVersion());
        }
    }

    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. Caching is sound because a built
        // message does not change afterwards, since every Builder setter copies first.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!sdkType_.isEmpty()) {
            // Counts the tag, the length prefix and the UTF-8 bytes: for "abc" that is 1 + 1 + 3 =
            // 5 bytes.
            size += CodedOutputStream.computeStringSize(1, getSdkType());
        }
        if (!sdkVersion_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getSdkVersion());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static Chartboost parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Each overload passes DEFAULT_INSTANCE as the template from which the library creates and
        // fills a new message; malformed input comes out as InvalidProtocolBufferException.
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Chartboost parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Chartboost parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Chartboost parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Chartboost parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Chartboost parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then exactly that many bytes, so several messages can follow
     * one another on a single stream.
     */
    public static Chartboost parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Chartboost parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Chartboost parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Chartboost parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // A builder starts from the shared default instance; copyOnWrite gives it its own copy
        // before the first change, so the default is never altered.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Chartboost prototype) {
        // Merges the prototype's non-empty fields into the new builder through the VISIT case.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code com.dorrevo.ads.exchange.v1.Chartboost}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Chartboost, Builder> implements
            // @@protoc_insertion_point(builder_implements:com.dorrevo.ads.exchange.v1.Chartboost)
            ChartboostOrBuilder {
        // Construct using com.dorrevo.ads.exchange.v1.Chartboost.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string sdk_type = 1;</code>
         */
        public String getSdkType() {
            return instance.getSdkType();
        }

        /**
         * <code>string sdk_type = 1;</code>
         */
        public ByteString getSdkTypeBytes() {
            return instance.getSdkTypeBytes();
        }

        /**
         * <code>string sdk_type = 1;</code>
         */
        public Builder setSdkType(
                String value) {
            // Copies the instance if it may be shared, so messages already built from this builder
            // keep their old value.
            copyOnWrite();
            instance.setSdkType(value);
            return this;
        }

        /**
         * <code>string sdk_type = 1;</code>
         */
        public Builder clearSdkType() {
            copyOnWrite();
            instance.clearSdkType();
            return this;
        }

        /**
         * <code>string sdk_type = 1;</code>
         */
        public Builder setSdkTypeBytes(
                ByteString value) {
            copyOnWrite();
            instance.setSdkTypeBytes(value);
            return this;
        }


        /**
         * <code>string sdk_version = 2;</code>
         */
        public String getSdkVersion() {
            return instance.getSdkVersion();
        }

        /**
         * <code>string sdk_version = 2;</code>
         */
        public ByteString getSdkVersionBytes() {
            return instance.getSdkVersionBytes();
        }

        /**
         * <code>string sdk_version = 2;</code>
         */
        public Builder setSdkVersion(
                String value) {
            copyOnWrite();
            instance.setSdkVersion(value);
            return this;
        }

        /**
         * <code>string sdk_version = 2;</code>
         */
        public Builder clearSdkVersion() {
            copyOnWrite();
            instance.clearSdkVersion();
            return this;
        }

        /**
         * <code>string sdk_version = 2;</code>
         */
        public Builder setSdkVersionBytes(
                ByteString value) {
            copyOnWrite();
            instance.setSdkVersionBytes(value);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.dorrevo.ads.exchange.v1.Chartboost)
    }

    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            // Parsing and copyOnWrite use this to get a new instance whose fields are empty
            // strings.
            case NEW_MUTABLE_INSTANCE: {
                return new Chartboost();
            }
            case IS_INITIALIZED: {
                // The message has no required fields, so this returns a non-null value, which the
                // base class reads as initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Both fields hold immutable strings, so there is nothing more to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                Chartboost other = (Chartboost) arg1;
                // visitString receives each side's value with a flag saying whether it is set.
                // When merging, a non-empty value from other replaces this one, and an empty one
                // leaves this field as it was.
                sdkType_ = visitor.visitString(
                        !sdkType_.isEmpty(), sdkType_,
                        !other.sdkType_.isEmpty(), other.sdkType_);
                sdkVersion_ = visitor.visitString(
                        !sdkVersion_.isEmpty(), sdkVersion_,
                        !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and discarded; skipField returns
                                // false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // Invalid UTF-8 is rejected here. If the same tag appears twice,
                                // the later value overwrites the earlier one, so the last
                                // occurrence wins.
                                String s = input.readStringRequireUtf8();

                                sdkType_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                sdkVersion_ = s;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The checked exception is wrapped in a RuntimeException because dynamicMethod
                    // cannot throw it, and the partly filled message is attached to it.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Other I/O failures are converted into InvalidProtocolBufferException in the
                    // same way.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
            }
            // After a parse completes, control falls through from the case above and returns
            // DEFAULT_INSTANCE; the parsed data stays in this instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile field lets later calls skip the lock, and
                // the second check keeps two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (Chartboost.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Chartboost>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:com.dorrevo.ads.exchange.v1.Chartboost)
    private static final Chartboost DEFAULT_INSTANCE;
    static {
        // Created once in the static initializer and then frozen, so all threads can share it as
        // both the parsing template and the empty message.
        DEFAULT_INSTANCE = new Chartboost();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Chartboost getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Chartboost> PARSER;

    public static Parser<Chartboost> parser() {
        // Goes through the GET_PARSER case, so the parser is created on first use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
