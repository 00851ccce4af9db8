/*
 * Holds a protobuf-lite message with three Status enum fields and two optional Int32Value
 * millisecond durations, and provides its wire encoding, parsing and a builder. Enum fields are
 * kept as raw ints, so numbers with no Status constant survive a round trip. Message fields use
 * null to mean absent. The Builder mutates its own copy through copyOnWrite and then calls the
 * message's private setters. Parsing through parseFrom reaches dynamicMethod's MERGE_FROM_STREAM
 * case, while writeTo and getSerializedSize must test the same presence conditions so the computed
 * size matches the bytes written.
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

import java.io.IOException;
import java.io.InputStream;

public final class BannerConfig extends
    GeneratedMessageLite<BannerConfig, BannerConfig.Builder> implements
    BannerConfigOrBuilder {
    /**
     * Private, so instances come only from the static initializer, from NEW_MUTABLE_INSTANCE in
     * dynamicMethod, or through a Builder.
     */
    private BannerConfig() {
    }
    /**
     * With wire type 0 (varint), field number 1 gives the tag 1<<3|0 = 8 that MERGE_FROM_STREAM
     * matches.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Raw enum number, 0 until set; stored as an int so a number with no Status constant is
     * preserved rather than lost.
     */
    private int status_;

    public int getStatusValue() {
        return status_;
    }

    /**
     * A number that Status.forNumber does not know maps to UNRECOGNIZED, so this getter never
     * returns null; getStatusValue still exposes the raw number.
     */
    public Status getStatus() {
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    /**
     * Stores any int unchecked, which is how numbers with no Status constant can enter status_.
     */
    private void setStatusValue(int value) {
        status_ = value;
    }

    /**
     * A null constant throws NullPointerException before any number is stored, so the field keeps
     * its previous value.
     */
    private void setStatus(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();
    }

    /**
     * Resets to 0, the same value a freshly constructed instance holds.
     */
    private void clearStatus() {
        status_ = 0;
    }

    /**
     * Tag in the stream is 2<<3|0 = 16.
     */
    public static final int STATUS_FOR_PAYING_USERS_FIELD_NUMBER = 2;
    private int statusForPayingUsers_;

    public int getStatusForPayingUsersValue() {
        return statusForPayingUsers_;
    }

    public Status getStatusForPayingUsers() {
        Status result = Status.forNumber(statusForPayingUsers_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    private void setStatusForPayingUsersValue(int value) {
        statusForPayingUsers_ = value;
    }

    private void setStatusForPayingUsers(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        statusForPayingUsers_ = value.getNumber();
    }

    private void clearStatusForPayingUsers() {
        statusForPayingUsers_ = 0;
    }

    /**
     * Tag in the stream is 3<<3|0 = 24.
     */
    public static final int STATUS_FIRST_SESSION_FIELD_NUMBER = 3;
    private int statusFirstSession_;

    public int getStatusFirstSessionValue() {
        return statusFirstSession_;
    }

    public Status getStatusFirstSession() {
        Status result = Status.forNumber(statusFirstSession_);
        return result == null ? Status.UNRECOGNIZED : result;
    }

    private void setStatusFirstSessionValue(int value) {
        statusFirstSession_ = value;
    }

    private void setStatusFirstSession(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        statusFirstSession_ = value.getNumber();
    }

    private void clearStatusFirstSession() {
        statusFirstSession_ = 0;
    }

    /**
     * Length-delimited (wire type 2), so the tag is 4<<3|2 = 34.
     */
    public static final int CACHE_TIMEOUT_IN_MILLISECONDS_FIELD_NUMBER = 4;
    /**
     * null means absent; the wrapper message lets an explicit 0 be told apart from unset.
     */
    private Int32Value cacheTimeoutInMilliseconds_;

    public boolean hasCacheTimeoutInMilliseconds() {
        return cacheTimeoutInMilliseconds_ != null;
    }

    /**
     * Never returns null: when absent it returns the Int32Value default instance, whose value is
     * 0, so only hasCacheTimeoutInMilliseconds distinguishes absent from 0.
     */
    public Int32Value getCacheTimeoutInMilliseconds() {
        return cacheTimeoutInMilliseconds_ == null ? Int32Value.getDefaultInstance() : cacheTimeoutInMilliseconds_;
    }

    private void setCacheTimeoutInMilliseconds(Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        cacheTimeoutInMilliseconds_ = value;

    }

    /**
     * The builder is built at call time, so later changes to that builder do not reach this
     * message.
     */
    private void setCacheTimeoutInMilliseconds(
            Int32Value.Builder builderForValue) {
        cacheTimeoutInMilliseconds_ = builderForValue.build();

    }

    /**
     * An existing non-default value is merged with the incoming one through a builder; otherwise
     * the incoming value replaces it outright. The reference comparison treats the shared default
     * instance like absent.
     */
    private void mergeCacheTimeoutInMilliseconds(Int32Value value) {
        if (cacheTimeoutInMilliseconds_ != null &&
            cacheTimeoutInMilliseconds_ != Int32Value.getDefaultInstance()) {
            cacheTimeoutInMilliseconds_ =
                Int32Value.newBuilder(cacheTimeoutInMilliseconds_).mergeFrom(value).buildPartial();
        } else {
            cacheTimeoutInMilliseconds_ = value;
        }

    }

    /**
     * Restoring null makes writeTo and getSerializedSize omit field 4 again.
     */
    private void clearCacheTimeoutInMilliseconds() {
        cacheTimeoutInMilliseconds_ = null;
    }

    /**
     * Length-delimited, so the tag is 5<<3|2 = 42.
     */
    public static final int TIME_BETWEEN_RELOADS_IN_MILLISECONDS_FIELD_NUMBER = 5;
    private Int32Value timeBetweenReloadsInMilliseconds_;

    public boolean hasTimeBetweenReloadsInMilliseconds() {
        return timeBetweenReloadsInMilliseconds_ != null;
    }

    public Int32Value getTimeBetweenReloadsInMilliseconds() {
        return timeBetweenReloadsInMilliseconds_ == null ? Int32Value.getDefaultInstance() : timeBetweenReloadsInMilliseconds_;
    }

    private void setTimeBetweenReloadsInMilliseconds(Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        timeBetweenReloadsInMilliseconds_ = value;

    }

    private void setTimeBetweenReloadsInMilliseconds(
            Int32Value.Builder builderForValue) {
        timeBetweenReloadsInMilliseconds_ = builderForValue.build();

    }

    /**
     * Same merge rule as the cache timeout: merge into a present non-default value, otherwise
     * replace.
     */
    private void mergeTimeBetweenReloadsInMilliseconds(Int32Value value) {
        if (timeBetweenReloadsInMilliseconds_ != null &&
            timeBetweenReloadsInMilliseconds_ != Int32Value.getDefaultInstance()) {
            timeBetweenReloadsInMilliseconds_ =
                Int32Value.newBuilder(timeBetweenReloadsInMilliseconds_).mergeFrom(value).buildPartial();
        } else {
            timeBetweenReloadsInMilliseconds_ = value;
        }

    }

    private void clearTimeBetweenReloadsInMilliseconds() {
        timeBetweenReloadsInMilliseconds_ = null;
    }

    /**
     * Fields are written in ascending field order. A status equal to STATUS_INVALID's number is
     * omitted, so after parsing it reads as 0. Message fields are written whenever non-null, even
     * when they hold 0. Example: a cache timeout of Int32Value 0 still emits tag 34 followed by
     * length 0, two bytes.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        if (status_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(1, status_);
        }
        if (statusForPayingUsers_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(2, statusForPayingUsers_);
        }
        if (statusFirstSession_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(3, statusFirstSession_);
        }
        if (cacheTimeoutInMilliseconds_ != null) {
            output.writeMessage(4, getCacheTimeoutInMilliseconds());
        }
        if (timeBetweenReloadsInMilliseconds_ != null) {
            output.writeMessage(5, getTimeBetweenReloadsInMilliseconds());
        }
    }

    /**
     * The result is cached in memoizedSerializedSize, where -1 means not yet computed, which
     * relies on a built message no longer changing. Each condition mirrors writeTo; if they
     * diverged, length prefixes taken from this size would disagree with the bytes emitted.
     * Example: only status_ set to a one-byte number gives 1 tag byte + 1 value byte = 2.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (status_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, status_);
        }
        if (statusForPayingUsers_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, statusForPayingUsers_);
        }
        if (statusFirstSession_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(3, statusFirstSession_);
        }
        if (cacheTimeoutInMilliseconds_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(4, getCacheTimeoutInMilliseconds());
        }
        if (timeBetweenReloadsInMilliseconds_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(5, getTimeBetweenReloadsInMilliseconds());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; the input
     * must hold exactly one message with no length prefix.
     */
    public static BannerConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static BannerConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static BannerConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static BannerConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static BannerConfig parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static BannerConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then that many bytes, so several messages can follow
     * one another in one stream.
     */
    public static BannerConfig parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static BannerConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static BannerConfig parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static BannerConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the immutable DEFAULT_INSTANCE, so every enum field begins at 0 and both
     * durations begin absent.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a fresh builder, so later edits to the builder leave the prototype
     * unchanged.
     */
    public static Builder newBuilder(BannerConfig prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Getters read the current instance. Every mutator calls copyOnWrite first, so a message
     * returned by an earlier build() is not altered, then delegates to the message's private
     * setter and returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                BannerConfig, Builder> implements
            BannerConfigOrBuilder {
        // Construct using com.qualevio.v1.BannerConfig.newBuilder()
        private Builder() {
            // Seeds the builder with the shared default instance; copyOnWrite replaces it with a
            // private copy before the first change.
            super(DEFAULT_INSTANCE);
        }

        public int getStatusValue() {
            return instance.getStatusValue();
        }

        /**
         * Accepts any int without checking it against Status.
         */
        public Builder setStatusValue(int value) {
            copyOnWrite();
            instance.setStatusValue(value);
            return this;
        }

        public Status getStatus() {
            return instance.getStatus();
        }

        /**
         * A null value still triggers copyOnWrite before the message setter throws
         * NullPointerException.
         */
        public Builder setStatus(Status value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }

        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        public int getStatusForPayingUsersValue() {
            return instance.getStatusForPayingUsersValue();
        }

        public Builder setStatusForPayingUsersValue(int value) {
            copyOnWrite();
            instance.setStatusForPayingUsersValue(value);
            return this;
        }

        public Status getStatusForPayingUsers() {
            return instance.getStatusForPayingUsers();
        }

        public Builder setStatusForPayingUsers(Status value) {
            copyOnWrite();
            instance.setStatusForPayingUsers(value);
            return this;
        }

        public Builder clearStatusForPayingUsers() {
            copyOnWrite();
            instance.clearStatusForPayingUsers();
            return this;
        }

        public int getStatusFirstSessionValue() {
            return instance.getStatusFirstSessionValue();
        }

        public Builder setStatusFirstSessionValue(int value) {
            copyOnWrite();
            instance.setStatusFirstSessionValue(value);
            return this;
        }

        public Status getStatusFirstSession() {
            return instance.getStatusFirstSession();
        }

        public Builder setStatusFirstSession(Status value) {
            copyOnWrite();
            instance.setStatusFirstSession(value);
            return this;
        }

        public Builder clearStatusFirstSession() {
            copyOnWrite();
            instance.clearStatusFirstSession();
            return this;
        }

        public boolean hasCacheTimeoutInMilliseconds() {
            return instance.hasCacheTimeoutInMilliseconds();
        }

        public Int32Value getCacheTimeoutInMilliseconds() {
            return instance.getCacheTimeoutInMilliseconds();
        }

        public Builder setCacheTimeoutInMilliseconds(Int32Value value) {
            copyOnWrite();
            instance.setCacheTimeoutInMilliseconds(value);
            return this;
            }

        /**
         * The passed builder is built immediately; changes made to it afterwards are not seen
         * here.
         */
        public Builder setCacheTimeoutInMilliseconds(
                Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setCacheTimeoutInMilliseconds(builderForValue);
            return this;
            }

        /**
         * Follows the message's merge rule: combines with a present non-default value, otherwise
         * replaces it.
         */
        public Builder mergeCacheTimeoutInMilliseconds(Int32Value value) {
            copyOnWrite();
            instance.mergeCacheTimeoutInMilliseconds(value);
            return this;
        }

        public Builder clearCacheTimeoutInMilliseconds() {
            copyOnWrite();
            instance.clearCacheTimeoutInMilliseconds();
            return this;
        }

        public boolean hasTimeBetweenReloadsInMilliseconds() {
            return instance.hasTimeBetweenReloadsInMilliseconds();
        }

        public Int32Value getTimeBetweenReloadsInMilliseconds() {
            return instance.getTimeBetweenReloadsInMilliseconds();
        }

        public Builder setTimeBetweenReloadsInMilliseconds(Int32Value value) {
            copyOnWrite();
            instance.setTimeBetweenReloadsInMilliseconds(value);
            return this;
            }

        public Builder setTimeBetweenReloadsInMilliseconds(
                Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setTimeBetweenReloadsInMilliseconds(builderForValue);
            return this;
            }

        public Builder mergeTimeBetweenReloadsInMilliseconds(Int32Value value) {
            copyOnWrite();
            instance.mergeTimeBetweenReloadsInMilliseconds(value);
            return this;
        }

        public Builder clearTimeBetweenReloadsInMilliseconds() {
            copyOnWrite();
            instance.clearTimeBetweenReloadsInMilliseconds();
            return this;
        }
    }
    /**
     * The library's single entry point for this message: it dispatches on the requested operation,
     * and cases that break instead of returning fall through to the final return.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new BannerConfig();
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
            // Each enum pair is passed with a non-zero flag for both sides and each message pair
            // by reference; the visitor decides which value ends up in this instance, so every
            // field must be listed here.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                BannerConfig other = (BannerConfig) arg1;
                status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
                statusForPayingUsers_ = visitor.visitInt(statusForPayingUsers_ != 0, statusForPayingUsers_, other.statusForPayingUsers_ != 0, other.statusForPayingUsers_);
                statusFirstSession_ = visitor.visitInt(statusFirstSession_ != 0, statusFirstSession_, other.statusFirstSession_ != 0, other.statusFirstSession_);
                cacheTimeoutInMilliseconds_ = visitor.visitMessage(cacheTimeoutInMilliseconds_, other.cacheTimeoutInMilliseconds_);
                timeBetweenReloadsInMilliseconds_ = visitor.visitMessage(timeBetweenReloadsInMilliseconds_, other.timeBetweenReloadsInMilliseconds_);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            }
            // Loops over tags until tag 0 (end of input) or a tag that skipField rejects; each tag
            // is field number<<3 | wire type.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 = field 1, varint. The value is stored raw without checking
                            // Status, and a later occurrence of the same field overwrites an
                            // earlier one.
                            case 8: {
                                int rawValue = input.readEnum();

                                status_ = rawValue;
                                break;
                            }
                            case 16: {
                                int rawValue = input.readEnum();

                                statusForPayingUsers_ = rawValue;
                                break;
                            }
                            case 24: {
                                int rawValue = input.readEnum();

                                statusFirstSession_ = rawValue;
                                break;
                            }
                            // Tag 34 = field 4, length-delimited. If the field was already read
                            // from this input, the new value is merged into the old one rather
                            // than replacing it, following protobuf's rule for repeated
                            // occurrences of a message field.
                            case 34: {
                                Int32Value.Builder subBuilder = null;
                                if (cacheTimeoutInMilliseconds_ != null) {
                                    subBuilder = cacheTimeoutInMilliseconds_.toBuilder();
                                }
                                cacheTimeoutInMilliseconds_ = input.readMessage(Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(cacheTimeoutInMilliseconds_);
                                    cacheTimeoutInMilliseconds_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 42 = field 5, with the same merge-on-repeat handling as field 4.
                            case 42: {
                                Int32Value.Builder subBuilder = null;
                                if (timeBetweenReloadsInMilliseconds_ != null) {
                                    subBuilder = timeBetweenReloadsInMilliseconds_.toBuilder();
                                }
                                timeBetweenReloadsInMilliseconds_ = input.readMessage(Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(timeBetweenReloadsInMilliseconds_);
                                    timeBetweenReloadsInMilliseconds_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Unknown tags are skipped and not kept; skipField returns false for
                            // an end-group tag, which ends the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // wrapped in a RuntimeException with the partly filled instance attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are turned into InvalidProtocolBufferException
                        // carrying the same message, so callers see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Leaves the switch and reaches the final return of DEFAULT_INSTANCE.
                break;
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Lazily create the parser using double-checked locking
                if (PARSER == null) {
                    synchronized (BannerConfig.class) {
                        if (PARSER == null) {
                            PARSER =
                                new DefaultInstanceBasedParser<BannerConfig>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            // Any operation not handled above is rejected.
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared immutable empty message: getDefaultInstance returns it, parsing uses it as the
     * prototype, and builders are seeded from it.
     */
    private static final BannerConfig DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new BannerConfig();
        // Frozen so the shared instance cannot be changed by any later merge or setter.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * @return Returns the default instance.
     */
    public static BannerConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<BannerConfig> PARSER;

    /**
     * Goes through getParserForType, which lands in the GET_PARSER case, so the parser is created
     * on the first call.
     */
    public static Parser<BannerConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
