/*
 * Holds one message with a status enum number and three wrapper values (a campaign string, a media
 * type string and a millisecond timeout integer), and converts it to and from the protobuf wire
 * format. Outside code changes fields only through the nested Builder, which calls copyOnWrite
 * before each change, so messages already built keep their values. writeTo and getSerializedSize
 * apply the same presence rules: absent wrappers are skipped, and so is a status equal to
 * STATUS_INVALID. Every parseFrom and parseDelimitedFrom overload hands the shared default
 * instance to the lite runtime, which calls dynamicMethod to create a mutable instance and fill it
 * from the tag loop. The default instance and the lazily created parser are shared statics.
 */
package com.qualevio.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;

public final class OpeningOneTimeAD extends
        GeneratedMessageLite<OpeningOneTimeAD, OpeningOneTimeAD.Builder> implements
        OpeningOneTimeADOrBuilder {
    /**
     * Kept private so instances come from newBuilder, the parse methods or the
     * NEW_MUTABLE_INSTANCE branch of dynamicMethod. A fresh instance has status_ 0 and all three
     * wrappers null, which reads as absent.
     */
    private OpeningOneTimeAD() {
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Stored as a raw int so that a number with no Status constant survives a parse and is written
     * back unchanged by writeTo.
     */
    private int status_;

    @java.lang.Override
    public int getStatusValue() {
        return status_;
    }

    @java.lang.Override
    public Status getStatus() {
        // forNumber yields null for a number with no constant, and that case is reported as
        // UNRECOGNIZED rather than null. getStatusValue still returns the raw number.
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    /**
     * Any int is stored without a check against Status, so getStatus may later map it to
     * UNRECOGNIZED.
     */
    private void setStatusValue(int value) {
        status_ = value;
    }

    private void setStatus(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();
    }

    /**
     * Resets to 0, the value a fresh instance starts with and the value the VISIT branch treats as
     * unset.
     */
    private void clearStatus() {
        status_ = 0;
    }

    public static final int CURRENT_CAMPAIGN_FIELD_NUMBER = 2;
    /**
     * Null means field 2 is absent. hasCurrentCampaign tests exactly that, while
     * getCurrentCampaign substitutes StringValue's default instance so readers never get null.
     */
    private StringValue currentCampaign_;

    @java.lang.Override
    public boolean hasCurrentCampaign() {
        return currentCampaign_ != null;
    }

    @java.lang.Override
    public StringValue getCurrentCampaign() {
        return currentCampaign_ == null ? StringValue.getDefaultInstance() : currentCampaign_;
    }

    /**
     * Null is rejected here, so clearCurrentCampaign is the only way to make the field absent
     * again.
     */
    private void setCurrentCampaign(StringValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        currentCampaign_ = value;
    }

    private void setCurrentCampaign(StringValue.Builder builderForValue) {
        // Builds the builder's state at call time, so later edits to that builder do not reach
        // this message.
        currentCampaign_ = builderForValue.build();
    }

    private void mergeCurrentCampaign(StringValue value) {
        // If a non-default value is already present, the result is a combined message in which
        // fields set in value win. Proto3 merges copy only a non-empty string, so merging "b" into
        // "a" gives "b", while merging "" into "a" keeps "a". If the field is absent or holds the
        // default instance, value is stored as is.
        if (currentCampaign_ != null &&
                currentCampaign_ != StringValue.getDefaultInstance()) {
            currentCampaign_ =
                    StringValue.newBuilder(currentCampaign_).mergeFrom(value).buildPartial();
        } else {
            currentCampaign_ = value;
        }
    }

    private void clearCurrentCampaign() {
        // Null makes hasCurrentCampaign false and drops field 2 from both writeTo and
        // getSerializedSize.
        currentCampaign_ = null;
    }

    public static final int MEDIA_TYPE_FIELD_NUMBER = 3;
    /**
     * Same null-means-absent rule as currentCampaign_, for field 3.
     */
    private StringValue mediaType_;

    @java.lang.Override
    public boolean hasMediaType() {
        return mediaType_ != null;
    }

    @java.lang.Override
    public StringValue getMediaType() {
        return mediaType_ == null ? StringValue.getDefaultInstance() : mediaType_;
    }

    private void setMediaType(StringValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        mediaType_ = value;
    }

    private void setMediaType(StringValue.Builder builderForValue) {
        mediaType_ = builderForValue.build();
    }

    /**
     * Merges like mergeCurrentCampaign: a present media type is combined with value, and otherwise
     * it is replaced by value.
     */
    private void mergeMediaType(StringValue value) {
        if (mediaType_ != null &&
                mediaType_ != StringValue.getDefaultInstance()) {
            mediaType_ =
                    StringValue.newBuilder(mediaType_).mergeFrom(value).buildPartial();
        } else {
            mediaType_ = value;
        }
    }

    private void clearMediaType() {
        mediaType_ = null;
    }

    public static final int TIMEOUT_IN_MILLISECONDS_FIELD_NUMBER = 4;
    /**
     * The wrapper lets "absent" (null) differ from "present with value 0", which a plain int field
     * could not express.
     */
    private Int32Value timeoutInMilliseconds_;

    @java.lang.Override
    public boolean hasTimeoutInMilliseconds() {
        return timeoutInMilliseconds_ != null;
    }

    @java.lang.Override
    public Int32Value getTimeoutInMilliseconds() {
        // An absent timeout reads as Int32Value's default, whose value is 0, so
        // hasTimeoutInMilliseconds is needed to tell unset from an explicit 0.
        return timeoutInMilliseconds_ == null ? Int32Value.getDefaultInstance() : timeoutInMilliseconds_;
    }

    private void setTimeoutInMilliseconds(Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        timeoutInMilliseconds_ = value;
    }

    private void setTimeoutInMilliseconds(Int32Value.Builder builderForValue) {
        timeoutInMilliseconds_ = builderForValue.build();
    }

    private void mergeTimeoutInMilliseconds(Int32Value value) {
        // Example: an existing 5000 merged with a value of 0 stays 5000 because 0 is not copied,
        // while merging 3000 gives 3000.
        if (timeoutInMilliseconds_ != null &&
                timeoutInMilliseconds_ != Int32Value.getDefaultInstance()) {
            timeoutInMilliseconds_ =
                    Int32Value.newBuilder(timeoutInMilliseconds_).mergeFrom(value).buildPartial();
        } else {
            timeoutInMilliseconds_ = value;
        }
    }

    private void clearTimeoutInMilliseconds() {
        timeoutInMilliseconds_ = null;
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output) throws java.io.IOException {
        // Status is skipped only when it equals STATUS_INVALID's number. Any other raw number is
        // written, including one with no constant.
        if (status_ != Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(1, status_);
        }
        // Presence, not content, decides: a present wrapper holding an empty string is still
        // written as field 2 with an empty body.
        if (currentCampaign_ != null) {
            output.writeMessage(2, getCurrentCampaign());
        }
        if (mediaType_ != null) {
            output.writeMessage(3, getMediaType());
        }
        if (timeoutInMilliseconds_ != null) {
            output.writeMessage(4, getTimeoutInMilliseconds());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. The first call stores the total in
        // memoizedSerializedSize, and later calls return it directly.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (status_ != Status.STATUS_INVALID.getNumber()) {
            // Example: status 2 costs one tag byte (8) plus one varint byte, so 2 bytes in total.
            size += CodedOutputStream
                    .computeEnumSize(1, status_);
        }
        if (currentCampaign_ != null) {
            // A message field counts its tag, its length varint and its body. For a campaign "ab",
            // the inner StringValue is 1 tag + 1 length + 2 = 4 bytes, so the field costs 1 + 1 +
            // 4 = 6 bytes.
            size += CodedOutputStream
                    .computeMessageSize(2, getCurrentCampaign());
        }
        if (mediaType_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getMediaType());
        }
        if (timeoutInMilliseconds_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(4, getTimeoutInMilliseconds());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static OpeningOneTimeAD parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Parses the whole ByteString through the shared default instance. Malformed input throws
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static OpeningOneTimeAD parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OpeningOneTimeAD parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static OpeningOneTimeAD parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static OpeningOneTimeAD parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads the stream to its end as one message.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static OpeningOneTimeAD parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OpeningOneTimeAD parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first and then only that many bytes, so several messages
        // can be read one after another from one stream.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OpeningOneTimeAD parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OpeningOneTimeAD parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        // Parses starting at the CodedInputStream's current position.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static OpeningOneTimeAD parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Starts from the default instance, with every field unset.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(OpeningOneTimeAD prototype) {
        // Merges prototype into a fresh builder, so the builder starts with prototype's field
        // values and prototype itself is left unchanged.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @java.lang.Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The lite runtime calls this with a MethodToInvoke tag to create instances, builders and
        // the parser, and to merge. arg0 and arg1 are read only by VISIT and MERGE_FROM_STREAM.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new OpeningOneTimeAD();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There are no repeated or map fields to freeze, so nothing needs to be done here.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                OpeningOneTimeAD other = (OpeningOneTimeAD) arg1;
                // For the int field, presence means being nonzero. Under a merge, a nonzero
                // other.status_ replaces this one, while 0 leaves it unchanged.
                status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
                // For the wrappers the visitor gets the field references themselves, where null
                // means absent.
                currentCampaign_ = visitor.visitMessage(currentCampaign_, other.currentCampaign_);
                mediaType_ = visitor.visitMessage(mediaType_, other.mediaType_);
                timeoutInMilliseconds_ = visitor.visitMessage(timeoutInMilliseconds_, other.timeoutInMilliseconds_);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                try {
                    while (!done) {
                        // readTag returns 0 at the end of input, which the case below turns into
                        // loop exit.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // A tag is the field number shifted left by 3, ORed with the wire
                            // type. 8 is field 1 as a varint (1<<3|0), and 18, 26 and 34 are
                            // fields 2, 3 and 4 as length-delimited (for example 2<<3|2 = 18).
                            case 8: {
                                // readEnum returns any int with no check against Status, so
                                // unknown numbers are kept raw.
                                status_ = input.readEnum();
                                break;
                            }
                            case 18: {
                                // If field 2 appears more than once, the later copy is merged into
                                // the earlier one instead of replacing it. The existing value is
                                // copied into a builder before the read overwrites
                                // currentCampaign_.
                                StringValue.Builder builder = null;
                                if (currentCampaign_ != null) {
                                    builder = currentCampaign_.toBuilder();
                                }
                                currentCampaign_ = input.readMessage(StringValue.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(currentCampaign_);
                                    currentCampaign_ = builder.buildPartial();
                                }
                                break;
                            }
                            case 26: {
                                // Same merge of a repeated field 3 into the earlier value.
                                StringValue.Builder builder = null;
                                if (mediaType_ != null) {
                                    builder = mediaType_.toBuilder();
                                }
                                mediaType_ = input.readMessage(StringValue.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(mediaType_);
                                    mediaType_ = builder.buildPartial();
                                }
                                break;
                            }
                            case 34: {
                                // Same merge of a repeated field 4 into the earlier value.
                                Int32Value.Builder builder = null;
                                if (timeoutInMilliseconds_ != null) {
                                    builder = timeoutInMilliseconds_.toBuilder();
                                }
                                timeoutInMilliseconds_ = input.readMessage(Int32Value.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(timeoutInMilliseconds_);
                                    timeoutInMilliseconds_ = builder.buildPartial();
                                }
                                break;
                            }
                            default: {
                                // An unknown tag is skipped and its data is not kept. skipField
                                // returns false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so the error is wrapped. The
                    // partly filled instance is attached to it.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O errors become an InvalidProtocolBufferException with the same
                    // message, so callers unwrap one exception type.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // falls through: after merging, the default instance is returned
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER makes the parser built under the
                // lock visible to other threads, and only one is created.
                if (PARSER == null) {
                    synchronized (OpeningOneTimeAD.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached by any MethodToInvoke not handled above.
        throw new UnsupportedOperationException();
    }

    private static final OpeningOneTimeAD DEFAULT_INSTANCE;

    static {
        // Built and made immutable at class load, before any parse or newBuilder call uses it.
        DEFAULT_INSTANCE = new OpeningOneTimeAD();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static OpeningOneTimeAD getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * volatile so that the unlocked first check in GET_PARSER sees a fully built parser.
     */
    private static volatile Parser<OpeningOneTimeAD> PARSER;

    public static Parser<OpeningOneTimeAD> parser() {
        // getParserForType reaches the GET_PARSER branch, so the first call creates the shared
        // parser.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Wraps a private instance. Reads delegate to it, and each change calls copyOnWrite first so
     * that a message returned by an earlier build() is never modified.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    OpeningOneTimeAD, Builder> implements
            OpeningOneTimeADOrBuilder {
        private Builder() {
            // Starts on the shared default instance, which copyOnWrite replaces with a private
            // copy before the first change.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.com.qualevio.v1.Status status = 1;</code>
         */
        @java.lang.Override
        public int getStatusValue() {
            return instance.getStatusValue();
        }

        /**
         * <code>.com.qualevio.v1.Status status = 1;</code>
         */
        public Builder setStatusValue(int value) {
            // Any int is accepted, including numbers with no Status constant.
            copyOnWrite();
            instance.setStatusValue(value);
            return this;
        }

        /**
         * <code>.com.qualevio.v1.Status status = 1;</code>
         */
        @java.lang.Override
        public Status getStatus() {
            return instance.getStatus();
        }

        /**
         * <code>.com.qualevio.v1.Status status = 1;</code>
         */
        public Builder setStatus(Status value) {
            copyOnWrite();
            // A null value throws NullPointerException after copyOnWrite has run, so the builder
            // holds a copy but no field has changed.
            instance.setStatus(value);
            return this;
        }

        /**
         * <code>.com.qualevio.v1.Status status = 1;</code>
         */
        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue current_campaign = 2;</code>
         */
        @java.lang.Override
        public boolean hasCurrentCampaign() {
            return instance.hasCurrentCampaign();
        }

        /**
         * <code>.google.protobuf.StringValue current_campaign = 2;</code>
         */
        @java.lang.Override
        public StringValue getCurrentCampaign() {
            return instance.getCurrentCampaign();
        }

        /**
         * <code>.google.protobuf.StringValue current_campaign = 2;</code>
         */
        public Builder setCurrentCampaign(StringValue value) {
            copyOnWrite();
            // The instance setter rejects null, so clearCurrentCampaign is the way to unset the
            // field.
            instance.setCurrentCampaign(value);
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue current_campaign = 2;</code>
         */
        public Builder setCurrentCampaign(
                StringValue.Builder builderForValue) {
            copyOnWrite();
            // builderForValue is built now, and later edits to it are not seen.
            instance.setCurrentCampaign(builderForValue);
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue current_campaign = 2;</code>
         */
        public Builder mergeCurrentCampaign(StringValue value) {
            copyOnWrite();
            // Merge rules are those of the instance's mergeCurrentCampaign: non-empty fields in
            // value win over a present value.
            instance.mergeCurrentCampaign(value);
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue current_campaign = 2;</code>
         */
        public Builder clearCurrentCampaign() {
            copyOnWrite();
            // Afterwards hasCurrentCampaign is false and field 2 is not serialized.
            instance.clearCurrentCampaign();
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue media_type = 3;</code>
         */
        @java.lang.Override
        public boolean hasMediaType() {
            return instance.hasMediaType();
        }

        /**
         * <code>.google.protobuf.StringValue media_type = 3;</code>
         */
        @java.lang.Override
        public StringValue getMediaType() {
            return instance.getMediaType();
        }

        /**
         * <code>.google.protobuf.StringValue media_type = 3;</code>
         */
        public Builder setMediaType(StringValue value) {
            copyOnWrite();
            // The instance setter rejects null, and copyOnWrite has already run by then.
            instance.setMediaType(value);
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue media_type = 3;</code>
         */
        public Builder setMediaType(
                StringValue.Builder builderForValue) {
            copyOnWrite();
            instance.setMediaType(builderForValue);
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue media_type = 3;</code>
         */
        public Builder mergeMediaType(StringValue value) {
            copyOnWrite();
            // Combines with a present media type, and otherwise stores value.
            instance.mergeMediaType(value);
            return this;
        }

        /**
         * <code>.google.protobuf.StringValue media_type = 3;</code>
         */
        public Builder clearMediaType() {
            copyOnWrite();
            // Afterwards hasMediaType is false and field 3 is not serialized.
            instance.clearMediaType();
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
         */
        @java.lang.Override
        public boolean hasTimeoutInMilliseconds() {
            return instance.hasTimeoutInMilliseconds();
        }

        /**
         * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
         */
        @java.lang.Override
        public Int32Value getTimeoutInMilliseconds() {
            return instance.getTimeoutInMilliseconds();
        }

        /**
         * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
         */
        public Builder setTimeoutInMilliseconds(Int32Value value) {
            copyOnWrite();
            // Null is rejected, and an Int32Value holding 0 is still present, unlike a cleared
            // field.
            instance.setTimeoutInMilliseconds(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
         */
        public Builder setTimeoutInMilliseconds(
                Int32Value.Builder builderForValue) {
            copyOnWrite();
            // The Int32Value is built now, and later builder edits are not seen.
            instance.setTimeoutInMilliseconds(builderForValue);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
         */
        public Builder mergeTimeoutInMilliseconds(Int32Value value) {
            copyOnWrite();
            // A present timeout keeps its number when value holds 0, and takes value's number
            // otherwise.
            instance.mergeTimeoutInMilliseconds(value);
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value timeout_in_milliseconds = 4;</code>
         */
        public Builder clearTimeoutInMilliseconds() {
            copyOnWrite();
            // Afterwards the timeout reads as 0 and hasTimeoutInMilliseconds reports false.
            instance.clearTimeoutInMilliseconds();
            return this;
        }
    }
}
