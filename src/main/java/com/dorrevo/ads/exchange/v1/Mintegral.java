/*
 * Protobuf lite message with two UTF-8 string fields: buyer id as field 1 and SDK version as field
 * 2. It has an immutable default instance and a copy-on-write Builder. The builder's setters call
 * copyOnWrite before delegating to the message's private mutators, so a builder's changes do not
 * reach the shared default or a message it already built. writeTo and getSerializedSize skip empty
 * strings, and the size is cached after it is first computed. Parsing, merging, builder creation
 * and parser lookup all pass through dynamicMethod, which the GeneratedMessageLite base dispatches
 * by operation.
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

public final class Mintegral extends GeneratedMessageLite<Mintegral, Mintegral.Builder> implements MintegralOrBuilder {
    public static final int BUYER_ID_FIELD_NUMBER = 1;
    /**
     * Shared empty message. The static block makes it immutable, and it serves as the parse
     * prototype, the builder's starting point and the source of field defaults.
     */
    private static final Mintegral DEFAULT_INSTANCE = new Mintegral();
    /**
     * Created lazily in the GET_PARSER case under double-checked locking. It is volatile so other
     * threads see a fully constructed parser.
     */
    private static volatile Parser<Mintegral> PARSER = null;
    public static final int SDK_VERSION_FIELD_NUMBER = 2;
    /**
     * The empty string is the proto3 default. The setters' null checks keep this field non-null,
     * which the isEmpty calls in writeTo and getSerializedSize rely on.
     */
    private String buyerId_ = "";
    private String sdkVersion_ = "";

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Mintegral, Builder> implements MintegralOrBuilder {
        private Builder() {
            // Starts from the shared default instance; the base builder copies it before the first
            // mutation.
            super(Mintegral.DEFAULT_INSTANCE);
        }

        public String getBuyerId() {
            return ((Mintegral) this.instance).getBuyerId();
        }

        public ByteString getBuyerIdBytes() {
            return ((Mintegral) this.instance).getBuyerIdBytes();
        }

        public Builder setBuyerId(String value) {
            // copyOnWrite must run before the mutation so the shared default, or a message already
            // built from this builder, is not altered.
            copyOnWrite();
            ((Mintegral) this.instance).setBuyerId(value);
            return this;
        }

        public Builder clearBuyerId() {
            copyOnWrite();
            ((Mintegral) this.instance).clearBuyerId();
            return this;
        }

        public Builder setBuyerIdBytes(ByteString value) {
            copyOnWrite();
            ((Mintegral) this.instance).setBuyerIdBytes(value);
            return this;
        }

        public String getSdkVersion() {
            return ((Mintegral) this.instance).getSdkVersion();
        }

        public ByteString getSdkVersionBytes() {
            return ((Mintegral) this.instance).getSdkVersionBytes();
        }

        public Builder setSdkVersion(String value) {
            copyOnWrite();
            ((Mintegral) this.instance).setSdkVersion(value);
            return this;
        }

        public Builder clearSdkVersion() {
            copyOnWrite();
            ((Mintegral) this.instance).clearSdkVersion();
            return this;
        }

        public Builder setSdkVersionBytes(ByteString value) {
            copyOnWrite();
            ((Mintegral) this.instance).setSdkVersionBytes(value);
            return this;
        }
    }

    private Mintegral() {
    }

    public String getBuyerId() {
        return this.buyerId_;
    }

    public ByteString getBuyerIdBytes() {
        // Encodes the stored String to UTF-8 on every call; the bytes are not cached.
        return ByteString.copyFromUtf8(this.buyerId_);
    }

    private void setBuyerId(String value) {
        // Rejecting null keeps buyerId_ non-null for the isEmpty checks in serialization.
        if (value == null) {
            throw new NullPointerException();
        }
        this.buyerId_ = value;
    }

    private void clearBuyerId() {
        // Resets to the default instance's value, which is the empty string.
        this.buyerId_ = getDefaultInstance().getBuyerId();
    }

    private void setBuyerIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Throws IllegalArgumentException for bytes that are not valid UTF-8, before the field is
        // replaced, so the old value survives a failure.
        checkByteStringIsUtf8(value);
        this.buyerId_ = value.toStringUtf8();
    }

    public String getSdkVersion() {
        return this.sdkVersion_;
    }

    public ByteString getSdkVersionBytes() {
        return ByteString.copyFromUtf8(this.sdkVersion_);
    }

    private void setSdkVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.sdkVersion_ = value;
    }

    private void clearSdkVersion() {
        this.sdkVersion_ = getDefaultInstance().getSdkVersion();
    }

    private void setSdkVersionBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        this.sdkVersion_ = value.toStringUtf8();
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields equal to the empty default are omitted, so a message with both fields empty
        // serializes to zero bytes.
        if (!this.buyerId_.isEmpty()) {
            // Field 1 is written length-delimited, giving tag byte 10 ((1 << 3) | 2), which
            // MERGE_FROM_STREAM matches.
            output.writeString(1, getBuyerId());
        }
        if (!this.sdkVersion_.isEmpty()) {
            output.writeString(2, getSdkVersion());
        }
    }

    public int getSerializedSize() {
        int i = 0;
        // -1 marks the size as not yet computed; any other value is returned without recomputing.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        if (!this.buyerId_.isEmpty()) {
            // Each string costs a tag byte, a varint length and its UTF-8 bytes. For example,
            // buyerId "ab" gives 1 + 1 + 2 = 4 bytes.
            i = 0 + CodedOutputStream.computeStringSize(1, getBuyerId());
        }
        if (!this.sdkVersion_.isEmpty()) {
            i += CodedOutputStream.computeStringSize(2, getSdkVersion());
        }
        this.memoizedSerializedSize = i;
        return i;
    }

    public static Mintegral parseFrom(ByteString data) throws InvalidProtocolBufferException {
        // All parse overloads use DEFAULT_INSTANCE as the prototype, and malformed input raises
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Mintegral parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Mintegral parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Mintegral parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Mintegral parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Mintegral parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages can follow each other in one stream;
     * at end of stream the result is null.
     */
    public static Mintegral parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Mintegral parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Mintegral parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Mintegral parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Mintegral prototype) {
        // Merges the prototype's non-empty fields into a fresh builder through the VISIT merge
        // path.
        return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Single dispatch point that the GeneratedMessageLite base calls for instance creation,
     * merging, parsing and parser lookup. Cases that break instead of returning fall through to
     * the final return of DEFAULT_INSTANCE.
     */
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Mintegral();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                Visitor visitor = (Visitor) arg0;
                Mintegral other = (Mintegral) arg1;
                // Each field is passed with a presence flag for both sides, where present means
                // non-empty, and the visitor picks the result. For example, when merging, this
                // value is kept if other's is empty.
                this.buyerId_ = visitor.visitString(!this.buyerId_.isEmpty(), this.buyerId_, !other.buyerId_.isEmpty(), other.buyerId_);
                this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until the end of input (tag 0) or until skipField reports an
                // end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 10) {
                            // Tag 10 is field 1 with wire type 2. Invalid UTF-8 here throws
                            // InvalidProtocolBufferException.
                            this.buyerId_ = input.readStringRequireUtf8();
                        } else if (tag == 18) {
                            // Tag 18 is (2 << 3) | 2, the SDK version field. A repeated tag
                            // overwrites the value, so the last occurrence wins.
                            this.sdkVersion_ = input.readStringRequireUtf8();
                        } else if (!input.skipField(tag)) {
                            // Unknown tags are skipped and their data dropped. skipField returns
                            // false on an end-group tag, which stops the loop.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error in an unchecked exception and attaches the partly
                        // filled message, so the fields read so far are available.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e2) {
                        // Plain I/O errors become an InvalidProtocolBufferException with the same
                        // message before being wrapped in the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The second null check, under the class lock, stops two racing threads from both
                // creating a parser.
                if (PARSER == null) {
                    synchronized (Mintegral.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static Mintegral getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Mintegral> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static {
        // Freezing the default instance lets every builder and parse share it as a read-only
        // prototype.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
