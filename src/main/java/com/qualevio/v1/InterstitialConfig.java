/*
 * Holds an interstitial configuration as a protobuf-lite message with three enum status fields and
 * four optional Int32Value wrapper fields, and converts it to and from the protobuf wire format.
 * Instances are read through public getters, while every mutator is private and is reached only
 * through the nested Builder, which calls copyOnWrite before each change and then forwards to the
 * instance it wraps. writeTo and getSerializedSize walk the seven fields in the same order with
 * the same presence tests, and the MERGE_FROM_STREAM branch of dynamicMethod reads them back by
 * tag. All parse and builder entry points start from the immutable DEFAULT_INSTANCE set up in the
 * static block.
 */
package com.qualevio.v1;

/**
 * Enum fields are kept as raw ints, so numbers that Status does not define survive parsing and
 * reserialization. Wrapper fields use null to mean absent, which lets a caller tell an unset value
 * from an explicit 0.
 */
public final class InterstitialConfig extends
        com.google.protobuf.GeneratedMessageLite<
                InterstitialConfig, InterstitialConfig.Builder> implements
        InterstitialConfigOrBuilder {
    private InterstitialConfig() {
    }

    /**
     * Field numbers 1 to 7 match the tags in MERGE_FROM_STREAM. Each tag is the number shifted
     * left three bits plus a wire type, so field 1 as a varint gives 8, and field 4 as a
     * length-delimited message gives 4<<3|2 = 34.
     */
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Raw enum number for field 1. clearStatus sets it to 0, and VISIT treats 0 as not set.
     * writeTo emits it only when it differs from STATUS_INVALID's number.
     */
    private int status_;

    /**
     * <pre>
     * Interstitial Config Status
     * </pre>
     */
    @Override
    public int getStatusValue() {
        // Returns the stored number without checking it against Status, so a parsed value that
        // Status has no constant for is still visible here.
        return status_;
    }

    /**
     * <pre>
     * Interstitial Config Status
     * </pre>
     */
    @Override
    public com.qualevio.v1.Status getStatus() {
        // forNumber yields null for a number Status does not define. Mapping that to UNRECOGNIZED
        // means this getter does not return null, while getStatusValue still exposes the raw
        // number.
        com.qualevio.v1.Status result = com.qualevio.v1.Status.forNumber(status_);
        return result == null ? com.qualevio.v1.Status.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * Interstitial Config Status
     * </pre>
     */
    private void setStatusValue(int value) {
        // Stores any int without validation, so a number Status lacks can be set and passed
        // through unchanged.
        status_ = value;
    }

    /**
     * <pre>
     * Interstitial Config Status
     * </pre>
     */
    private void setStatus(com.qualevio.v1.Status value) {
        // A null enum is rejected before anything is written, so the field keeps its previous
        // value when this throws.
        if (value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();

    }

    /**
     * <pre>
     * Interstitial Config Status
     * </pre>
     */
    private void clearStatus() {

        // Back to 0, which VISIT reads as absent when merging.
        status_ = 0;
    }

    public static final int STATUS_FOR_PAYING_USERS_FIELD_NUMBER = 2;
    /**
     * Raw enum number for field 2, handled exactly like status_: unchecked on store, mapped to
     * UNRECOGNIZED on read, skipped by writeTo when equal to STATUS_INVALID's number.
     */
    private int statusForPayingUsers_;

    /**
     * <pre>
     * Status to set for Paying Users
     * </pre>
     */
    @Override
    public int getStatusForPayingUsersValue() {
        return statusForPayingUsers_;
    }

    /**
     * <pre>
     * Status to set for Paying Users
     * </pre>
     */
    @Override
    public com.qualevio.v1.Status getStatusForPayingUsers() {
        // Same null-to-UNRECOGNIZED mapping as getStatus, applied to field 2.
        com.qualevio.v1.Status result = com.qualevio.v1.Status.forNumber(statusForPayingUsers_);
        return result == null ? com.qualevio.v1.Status.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * Status to set for Paying Users
     * </pre>
     */
    private void setStatusForPayingUsersValue(int value) {
        // No range check; any int, including negatives, is kept as given.
        statusForPayingUsers_ = value;
    }

    /**
     * <pre>
     * Status to set for Paying Users
     * </pre>
     */
    private void setStatusForPayingUsers(com.qualevio.v1.Status value) {
        // Null is refused here too, leaving the old number in place.
        if (value == null) {
            throw new NullPointerException();
        }
        statusForPayingUsers_ = value.getNumber();

    }

    /**
     * <pre>
     * Status to set for Paying Users
     * </pre>
     */
    private void clearStatusForPayingUsers() {

        statusForPayingUsers_ = 0;
    }

    public static final int STATUS_FIRST_SESSION_FIELD_NUMBER = 3;
    /**
     * Raw enum number for field 3, with the same storage, read and write rules as the other two
     * status fields.
     */
    private int statusFirstSession_;

    /**
     * <pre>
     * Status to set for the first session
     * </pre>
     */
    @Override
    public int getStatusFirstSessionValue() {
        return statusFirstSession_;
    }

    /**
     * <pre>
     * Status to set for the first session
     * </pre>
     */
    @Override
    public com.qualevio.v1.Status getStatusFirstSession() {
        // Same null-to-UNRECOGNIZED mapping as getStatus, applied to field 3.
        com.qualevio.v1.Status result = com.qualevio.v1.Status.forNumber(statusFirstSession_);
        return result == null ? com.qualevio.v1.Status.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     * Status to set for the first session
     * </pre>
     */
    private void setStatusFirstSessionValue(int value) {
        statusFirstSession_ = value;
    }

    /**
     * <pre>
     * Status to set for the first session
     * </pre>
     */
    private void setStatusFirstSession(com.qualevio.v1.Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        statusFirstSession_ = value.getNumber();

    }

    /**
     * <pre>
     * Status to set for the first session
     * </pre>
     */
    private void clearStatusFirstSession() {

        // Resets field 3 to 0, the value VISIT treats as unset.
        statusFirstSession_ = 0;
    }

    public static final int CACHE_TIMEOUT_IN_MILLISECONDS_FIELD_NUMBER = 4;
    /**
     * Optional wrapper, where null means absent. After setting an Int32Value whose value is 0,
     * hasCacheTimeoutInMilliseconds is true and writeTo emits tag 34 with an empty body. After
     * clearCacheTimeoutInMilliseconds it is false and nothing is written.
     */
    private com.google.protobuf.Int32Value cacheTimeoutInMilliseconds_;

    /**
     * <pre>
     * Cache Timeout in milliseconds
     * </pre>
     */
    @Override
    public boolean hasCacheTimeoutInMilliseconds() {
        // Presence is judged by reference, not by the wrapped number, so a wrapper holding 0 still
        // counts as present.
        return cacheTimeoutInMilliseconds_ != null;
    }

    /**
     * <pre>
     * Cache Timeout in milliseconds
     * </pre>
     */
    @Override
    public com.google.protobuf.Int32Value getCacheTimeoutInMilliseconds() {
        // Returns the shared empty Int32Value instead of null when absent, so getValue() reads 0.
        // Use hasCacheTimeoutInMilliseconds to tell that case from a stored 0.
        return cacheTimeoutInMilliseconds_ == null ?
                com.google.protobuf.Int32Value.getDefaultInstance() : cacheTimeoutInMilliseconds_;
    }

    /**
     * <pre>
     * Cache Timeout in milliseconds
     * </pre>
     */
    private void setCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
        // Null is rejected rather than treated as a clear; clearCacheTimeoutInMilliseconds is the
        // way to remove the field.
        if (value == null) {
            throw new NullPointerException();
        }
        cacheTimeoutInMilliseconds_ = value;

    }

    /**
     * <pre>
     * Cache Timeout in milliseconds
     * </pre>
     */
    private void setCacheTimeoutInMilliseconds(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        // Stores the message built from builderForValue at this moment, so later edits to that
        // builder are not seen by this field.
        cacheTimeoutInMilliseconds_ = builderForValue.build();

    }

    /**
     * <pre>
     * Cache Timeout in milliseconds
     * </pre>
     */
    private void mergeCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
        // Merges only into a real existing value. When the field is absent or holds the shared
        // default instance, value replaces it outright. Otherwise Int32Value's merge applies,
        // where a nonzero incoming number wins and an incoming 0 leaves the old one. For example,
        // a stored 500 merged with 0 stays 500, and merged with 200 becomes 200.
        if (cacheTimeoutInMilliseconds_ != null &&
                cacheTimeoutInMilliseconds_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            // buildPartial skips the initialization check, which has nothing to verify for
            // Int32Value.
            cacheTimeoutInMilliseconds_ =
                    com.google.protobuf.Int32Value.newBuilder(cacheTimeoutInMilliseconds_)
                            .mergeFrom(value).buildPartial();
        } else {
            // Replacing the default instance gives the same number a merge would, since the
            // default holds 0.
            cacheTimeoutInMilliseconds_ = value;
        }

    }

    /**
     * <pre>
     * Cache Timeout in milliseconds
     * </pre>
     */
    private void clearCacheTimeoutInMilliseconds() {
        // Back to absent: hasCacheTimeoutInMilliseconds turns false and writeTo stops emitting
        // field 4.
        cacheTimeoutInMilliseconds_ = null;

    }

    public static final int MIN_INTERVAL_IN_MILLISECONDS_FIELD_NUMBER = 5;
    /**
     * Optional wrapper for field 5. Null means absent, and a wrapper holding 0 is still present
     * and still written.
     */
    private com.google.protobuf.Int32Value minIntervalInMilliseconds_;

    /**
     * <pre>
     * Minimum Interval between each interstitial
     * </pre>
     */
    @Override
    public boolean hasMinIntervalInMilliseconds() {
        // True for any non-null wrapper, whatever number it holds.
        return minIntervalInMilliseconds_ != null;
    }

    /**
     * <pre>
     * Minimum Interval between each interstitial
     * </pre>
     */
    @Override
    public com.google.protobuf.Int32Value getMinIntervalInMilliseconds() {
        // Falls back to the shared empty Int32Value, whose value is 0, when the field is unset.
        return minIntervalInMilliseconds_ == null ?
                com.google.protobuf.Int32Value.getDefaultInstance() : minIntervalInMilliseconds_;
    }

    /**
     * <pre>
     * Minimum Interval between each interstitial
     * </pre>
     */
    private void setMinIntervalInMilliseconds(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        minIntervalInMilliseconds_ = value;

    }

    /**
     * <pre>
     * Minimum Interval between each interstitial
     * </pre>
     */
    private void setMinIntervalInMilliseconds(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        // Takes a snapshot of the builder's current state; the builder is not kept.
        minIntervalInMilliseconds_ = builderForValue.build();

    }

    /**
     * <pre>
     * Minimum Interval between each interstitial
     * </pre>
     */
    private void mergeMinIntervalInMilliseconds(com.google.protobuf.Int32Value value) {
        // Same rule as mergeCacheTimeoutInMilliseconds. An absent or default field is replaced by
        // value; a real value is merged, so a stored 1000 merged with 0 keeps 1000, and merged
        // with 3000 becomes 3000.
        if (minIntervalInMilliseconds_ != null &&
                minIntervalInMilliseconds_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            minIntervalInMilliseconds_ =
                    com.google.protobuf.Int32Value.newBuilder(minIntervalInMilliseconds_)
                            .mergeFrom(value).buildPartial();
        } else {
            minIntervalInMilliseconds_ = value;
        }

    }

    /**
     * <pre>
     * Minimum Interval between each interstitial
     * </pre>
     */
    private void clearMinIntervalInMilliseconds() {
        // Clearing sets null, which is what hasMinIntervalInMilliseconds and writeTo test.
        minIntervalInMilliseconds_ = null;

    }

    public static final int MAX_IMPRESSIONS_PER_SESSION_FIELD_NUMBER = 6;
    /**
     * Optional wrapper for field 6, using the same null-means-absent rule as the other wrappers.
     */
    private com.google.protobuf.Int32Value maxImpressionsPerSession_;

    /**
     * <pre>
     * Max Number of Impressions Per Session Allowed
     * </pre>
     */
    @Override
    public boolean hasMaxImpressionsPerSession() {
        return maxImpressionsPerSession_ != null;
    }

    /**
     * <pre>
     * Max Number of Impressions Per Session Allowed
     * </pre>
     */
    @Override
    public com.google.protobuf.Int32Value getMaxImpressionsPerSession() {
        // Never null: the empty Int32Value stands in when the field is unset.
        return maxImpressionsPerSession_ == null ?
                com.google.protobuf.Int32Value.getDefaultInstance() : maxImpressionsPerSession_;
    }

    /**
     * <pre>
     * Max Number of Impressions Per Session Allowed
     * </pre>
     */
    private void setMaxImpressionsPerSession(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        maxImpressionsPerSession_ = value;

    }

    /**
     * <pre>
     * Max Number of Impressions Per Session Allowed
     * </pre>
     */
    private void setMaxImpressionsPerSession(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        // The builder is built here, so its later changes do not reach this field.
        maxImpressionsPerSession_ = builderForValue.build();

    }

    /**
     * <pre>
     * Max Number of Impressions Per Session Allowed
     * </pre>
     */
    private void mergeMaxImpressionsPerSession(com.google.protobuf.Int32Value value) {
        // An absent or default field takes value directly; otherwise a nonzero incoming count
        // overrides, and an incoming 0 leaves the stored count as it was.
        if (maxImpressionsPerSession_ != null &&
                maxImpressionsPerSession_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            maxImpressionsPerSession_ =
                    com.google.protobuf.Int32Value.newBuilder(maxImpressionsPerSession_)
                            .mergeFrom(value).buildPartial();
        } else {
            maxImpressionsPerSession_ = value;
        }

    }

    /**
     * <pre>
     * Max Number of Impressions Per Session Allowed
     * </pre>
     */
    private void clearMaxImpressionsPerSession() {
        // Removes the field so it is no longer serialized.
        maxImpressionsPerSession_ = null;

    }

    public static final int MAX_CACHE_RETRIES_FIELD_NUMBER = 7;
    /**
     * Optional wrapper for field 7, the last field written by writeTo and counted by
     * getSerializedSize.
     */
    private com.google.protobuf.Int32Value maxCacheRetries_;

    /**
     * <pre>
     * Max Cache Retries
     * </pre>
     */
    @Override
    public boolean hasMaxCacheRetries() {
        return maxCacheRetries_ != null;
    }

    /**
     * <pre>
     * Max Cache Retries
     * </pre>
     */
    @Override
    public com.google.protobuf.Int32Value getMaxCacheRetries() {
        // Returns the empty Int32Value when unset, so getValue() gives 0 in that case.
        return maxCacheRetries_ == null ?
                com.google.protobuf.Int32Value.getDefaultInstance() : maxCacheRetries_;
    }

    /**
     * <pre>
     * Max Cache Retries
     * </pre>
     */
    private void setMaxCacheRetries(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        maxCacheRetries_ = value;

    }

    /**
     * <pre>
     * Max Cache Retries
     * </pre>
     */
    private void setMaxCacheRetries(com.google.protobuf.Int32Value.Builder builderForValue) {
        // Builds the message from builderForValue immediately and stores the result.
        maxCacheRetries_ = builderForValue.build();

    }

    /**
     * <pre>
     * Max Cache Retries
     * </pre>
     */
    private void mergeMaxCacheRetries(com.google.protobuf.Int32Value value) {
        // Same merge rule as the other wrappers: replace when absent or default, otherwise
        // combine, so a stored 3 merged with 5 becomes 5.
        if (maxCacheRetries_ != null &&
                maxCacheRetries_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            maxCacheRetries_ =
                    com.google.protobuf.Int32Value.newBuilder(maxCacheRetries_).mergeFrom(value)
                            .buildPartial();
        } else {
            maxCacheRetries_ = value;
        }

    }

    /**
     * <pre>
     * Max Cache Retries
     * </pre>
     */
    private void clearMaxCacheRetries() {
        // Sets null, so hasMaxCacheRetries turns false.
        maxCacheRetries_ = null;

    }

    /**
     * Fields go out in number order, 1 to 7. Enum fields equal to STATUS_INVALID's number are
     * omitted, while wrapper fields are written whenever they are non-null, even holding 0, so
     * their presence survives a round trip. These conditions must stay identical to
     * getSerializedSize, or the computed size will not match the bytes written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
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
            // The field is known to be non-null here, so the getter returns the stored message
            // itself.
            output.writeMessage(4, getCacheTimeoutInMilliseconds());
        }
        if (minIntervalInMilliseconds_ != null) {
            output.writeMessage(5, getMinIntervalInMilliseconds());
        }
        if (maxImpressionsPerSession_ != null) {
            output.writeMessage(6, getMaxImpressionsPerSession());
        }
        if (maxCacheRetries_ != null) {
            output.writeMessage(7, getMaxCacheRetries());
        }
    }

    /**
     * Caches the total in the inherited memoizedSerializedSize, where -1 means not yet computed.
     * Nothing in this class resets it, so the cached value assumes the message is not changed
     * after the first call.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (status_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            // For example, status_ = 1 costs one byte for tag 8 plus one varint byte, 2 in total.
            // A negative number is sign-extended to a ten-byte varint, 11 bytes in total.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, status_);
        }
        if (statusForPayingUsers_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(2, statusForPayingUsers_);
        }
        if (statusFirstSession_ != com.qualevio.v1.Status.STATUS_INVALID.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(3, statusFirstSession_);
        }
        if (cacheTimeoutInMilliseconds_ != null) {
            // A wrapper field counts its tag, a length varint and its body. An Int32Value holding
            // 0 has an empty body, so field 4 then costs 2 bytes. Holding 1000 its body is 3
            // bytes, so the field costs 5.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, getCacheTimeoutInMilliseconds());
        }
        if (minIntervalInMilliseconds_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, getMinIntervalInMilliseconds());
        }
        if (maxImpressionsPerSession_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, getMaxImpressionsPerSession());
        }
        if (maxCacheRetries_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(7, getMaxCacheRetries());
        }
        // Stored so later calls, including ones made while writing, return at once.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE to the library as the prototype for the new
     * message, which is filled through MERGE_FROM_STREAM. Malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public static com.qualevio.v1.InterstitialConfig parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    /**
     * The registry travels down to readMessage for each wrapper field.
     */
    public static com.qualevio.v1.InterstitialConfig parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static com.qualevio.v1.InterstitialConfig parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static com.qualevio.v1.InterstitialConfig parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as one message, so the stream should hold nothing else.
     */
    public static com.qualevio.v1.InterstitialConfig parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static com.qualevio.v1.InterstitialConfig parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message, which lets several messages share one
     * stream.
     */
    public static com.qualevio.v1.InterstitialConfig parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static com.qualevio.v1.InterstitialConfig parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads from an existing CodedInputStream, leaving its position after the consumed message.
     */
    public static com.qualevio.v1.InterstitialConfig parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static com.qualevio.v1.InterstitialConfig parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The returned Builder starts with all fields unset.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from the empty default and merges prototype in. Set fields of prototype are copied,
     * while its enum fields at 0 and its null wrappers stay unset.
     */
    public static Builder newBuilder(com.qualevio.v1.InterstitialConfig prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a single instance that its setters change in place after copyOnWrite, which first
     * copies the instance when it may already be shared, for example after build(). Getters read
     * the instance directly without copying.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    com.qualevio.v1.InterstitialConfig, Builder> implements
            com.qualevio.v1.InterstitialConfigOrBuilder {
        // Construct using com.qualevio.v1.InterstitialConfig.newBuilder()
        private Builder() {
            // Starts from the shared immutable default; the first mutation copies it through
            // copyOnWrite, so DEFAULT_INSTANCE itself is not changed.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * Interstitial Config Status
         * </pre>
         */
        @Override
        public int getStatusValue() {
            // Reads through to the wrapped instance, so it reflects every change made so far.
            return instance.getStatusValue();
        }

        /**
         * <pre>
         * Interstitial Config Status
         * </pre>
         */
        public Builder setStatusValue(int value) {
            // copyOnWrite must come before the write; otherwise the change could reach a message
            // already returned by build().
            copyOnWrite();
            instance.setStatusValue(value);
            return this;
        }

        /**
         * <pre>
         * Interstitial Config Status
         * </pre>
         */
        @Override
        public com.qualevio.v1.Status getStatus() {
            return instance.getStatus();
        }

        /**
         * <pre>
         * Interstitial Config Status
         * </pre>
         */
        public Builder setStatus(com.qualevio.v1.Status value) {
            copyOnWrite();
            // A null value throws NullPointerException from the instance's setter, after
            // copyOnWrite has already run.
            instance.setStatus(value);
            return this;
        }

        /**
         * <pre>
         * Interstitial Config Status
         * </pre>
         */
        public Builder clearStatus() {
            copyOnWrite();
            // Resets field 1 to 0 on the builder's own copy.
            instance.clearStatus();
            return this;
        }

        /**
         * <pre>
         * Status to set for Paying Users
         * </pre>
         */
        @Override
        public int getStatusForPayingUsersValue() {
            return instance.getStatusForPayingUsersValue();
        }

        /**
         * <pre>
         * Status to set for Paying Users
         * </pre>
         */
        public Builder setStatusForPayingUsersValue(int value) {
            copyOnWrite();
            // Raw numbers pass straight through, so numbers that Status does not define can be set
            // from here.
            instance.setStatusForPayingUsersValue(value);
            return this;
        }

        /**
         * <pre>
         * Status to set for Paying Users
         * </pre>
         */
        @Override
        public com.qualevio.v1.Status getStatusForPayingUsers() {
            return instance.getStatusForPayingUsers();
        }

        /**
         * <pre>
         * Status to set for Paying Users
         * </pre>
         */
        public Builder setStatusForPayingUsers(com.qualevio.v1.Status value) {
            copyOnWrite();
            // Rejects null in the same way as setStatus.
            instance.setStatusForPayingUsers(value);
            return this;
        }

        /**
         * <pre>
         * Status to set for Paying Users
         * </pre>
         */
        public Builder clearStatusForPayingUsers() {
            copyOnWrite();
            instance.clearStatusForPayingUsers();
            return this;
        }

        /**
         * <pre>
         * Status to set for the first session
         * </pre>
         */
        @Override
        public int getStatusFirstSessionValue() {
            return instance.getStatusFirstSessionValue();
        }

        /**
         * <pre>
         * Status to set for the first session
         * </pre>
         */
        public Builder setStatusFirstSessionValue(int value) {
            copyOnWrite();
            // Stores the raw number for field 3 unchecked.
            instance.setStatusFirstSessionValue(value);
            return this;
        }

        /**
         * <pre>
         * Status to set for the first session
         * </pre>
         */
        @Override
        public com.qualevio.v1.Status getStatusFirstSession() {
            return instance.getStatusFirstSession();
        }

        /**
         * <pre>
         * Status to set for the first session
         * </pre>
         */
        public Builder setStatusFirstSession(com.qualevio.v1.Status value) {
            copyOnWrite();
            // A null value throws, leaving field 3 unchanged.
            instance.setStatusFirstSession(value);
            return this;
        }

        /**
         * <pre>
         * Status to set for the first session
         * </pre>
         */
        public Builder clearStatusFirstSession() {
            copyOnWrite();
            instance.clearStatusFirstSession();
            return this;
        }

        /**
         * <pre>
         * Cache Timeout in milliseconds
         * </pre>
         */
        @Override
        public boolean hasCacheTimeoutInMilliseconds() {
            // True only when a wrapper has been set, even one holding 0.
            return instance.hasCacheTimeoutInMilliseconds();
        }

        /**
         * <pre>
         * Cache Timeout in milliseconds
         * </pre>
         */
        @Override
        public com.google.protobuf.Int32Value getCacheTimeoutInMilliseconds() {
            // Returns the shared empty Int32Value rather than null when unset.
            return instance.getCacheTimeoutInMilliseconds();
        }

        /**
         * <pre>
         * Cache Timeout in milliseconds
         * </pre>
         */
        public Builder setCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setCacheTimeoutInMilliseconds(value);
            return this;
        }

        /**
         * <pre>
         * Cache Timeout in milliseconds
         * </pre>
         */
        public Builder setCacheTimeoutInMilliseconds(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            // builderForValue is built at once; edits made to it afterwards are not picked up.
            instance.setCacheTimeoutInMilliseconds(builderForValue);
            return this;
        }

        /**
         * <pre>
         * Cache Timeout in milliseconds
         * </pre>
         */
        public Builder mergeCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // Follows the instance's merge rule: replace when absent or default, otherwise a
            // nonzero incoming number wins.
            instance.mergeCacheTimeoutInMilliseconds(value);
            return this;
        }

        /**
         * <pre>
         * Cache Timeout in milliseconds
         * </pre>
         */
        public Builder clearCacheTimeoutInMilliseconds() {
            copyOnWrite();
            // Makes field 4 absent again on this builder only.
            instance.clearCacheTimeoutInMilliseconds();
            return this;
        }

        /**
         * <pre>
         * Minimum Interval between each interstitial
         * </pre>
         */
        @Override
        public boolean hasMinIntervalInMilliseconds() {
            return instance.hasMinIntervalInMilliseconds();
        }

        /**
         * <pre>
         * Minimum Interval between each interstitial
         * </pre>
         */
        @Override
        public com.google.protobuf.Int32Value getMinIntervalInMilliseconds() {
            // Gives the stored wrapper, or the empty one when unset.
            return instance.getMinIntervalInMilliseconds();
        }

        /**
         * <pre>
         * Minimum Interval between each interstitial
         * </pre>
         */
        public Builder setMinIntervalInMilliseconds(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setMinIntervalInMilliseconds(value);
            return this;
        }

        /**
         * <pre>
         * Minimum Interval between each interstitial
         * </pre>
         */
        public Builder setMinIntervalInMilliseconds(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            // Snapshot of builderForValue taken at call time.
            instance.setMinIntervalInMilliseconds(builderForValue);
            return this;
        }

        /**
         * <pre>
         * Minimum Interval between each interstitial
         * </pre>
         */
        public Builder mergeMinIntervalInMilliseconds(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // Merging 0 into a stored interval keeps the stored number.
            instance.mergeMinIntervalInMilliseconds(value);
            return this;
        }

        /**
         * <pre>
         * Minimum Interval between each interstitial
         * </pre>
         */
        public Builder clearMinIntervalInMilliseconds() {
            copyOnWrite();
            // Drops field 5 from this builder's message.
            instance.clearMinIntervalInMilliseconds();
            return this;
        }

        /**
         * <pre>
         * Max Number of Impressions Per Session Allowed
         * </pre>
         */
        @Override
        public boolean hasMaxImpressionsPerSession() {
            return instance.hasMaxImpressionsPerSession();
        }

        /**
         * <pre>
         * Max Number of Impressions Per Session Allowed
         * </pre>
         */
        @Override
        public com.google.protobuf.Int32Value getMaxImpressionsPerSession() {
            // Falls back to the empty Int32Value when unset.
            return instance.getMaxImpressionsPerSession();
        }

        /**
         * <pre>
         * Max Number of Impressions Per Session Allowed
         * </pre>
         */
        public Builder setMaxImpressionsPerSession(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setMaxImpressionsPerSession(value);
            return this;
        }

        /**
         * <pre>
         * Max Number of Impressions Per Session Allowed
         * </pre>
         */
        public Builder setMaxImpressionsPerSession(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            // builderForValue is built immediately.
            instance.setMaxImpressionsPerSession(builderForValue);
            return this;
        }

        /**
         * <pre>
         * Max Number of Impressions Per Session Allowed
         * </pre>
         */
        public Builder mergeMaxImpressionsPerSession(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // A stored count is replaced only by a nonzero incoming one.
            instance.mergeMaxImpressionsPerSession(value);
            return this;
        }

        /**
         * <pre>
         * Max Number of Impressions Per Session Allowed
         * </pre>
         */
        public Builder clearMaxImpressionsPerSession() {
            copyOnWrite();
            // Removes field 6 from this builder's message.
            instance.clearMaxImpressionsPerSession();
            return this;
        }

        /**
         * <pre>
         * Max Cache Retries
         * </pre>
         */
        @Override
        public boolean hasMaxCacheRetries() {
            return instance.hasMaxCacheRetries();
        }

        /**
         * <pre>
         * Max Cache Retries
         * </pre>
         */
        @Override
        public com.google.protobuf.Int32Value getMaxCacheRetries() {
            // Reads through to the instance; gives the empty wrapper when unset.
            return instance.getMaxCacheRetries();
        }

        /**
         * <pre>
         * Max Cache Retries
         * </pre>
         */
        public Builder setMaxCacheRetries(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setMaxCacheRetries(value);
            return this;
        }

        /**
         * <pre>
         * Max Cache Retries
         * </pre>
         */
        public Builder setMaxCacheRetries(com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            // Builds builderForValue now and stores the result.
            instance.setMaxCacheRetries(builderForValue);
            return this;
        }

        /**
         * <pre>
         * Max Cache Retries
         * </pre>
         */
        public Builder mergeMaxCacheRetries(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // Same merge rule as the other wrapper fields.
            instance.mergeMaxCacheRetries(value);
            return this;
        }

        /**
         * <pre>
         * Max Cache Retries
         * </pre>
         */
        public Builder clearMaxCacheRetries() {
            copyOnWrite();
            // Removes field 7 from this builder's message.
            instance.clearMaxCacheRetries();
            return this;
        }
    }

    /**
     * Library callback that dispatches on MethodToInvoke. Each case is one operation the base
     * class needs, and any value not handled ends in UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Fresh instance with every field unset, for parsing and builders to fill.
                return new com.qualevio.v1.InterstitialConfig();
            }
            case IS_INITIALIZED: {
                // A non-null result means initialized; with no required fields there is nothing to
                // check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: no field is a list or map, and the wrapper messages are
                // immutable themselves.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // Used by the library for merging and equality. The enum fields pass != 0 as their
                // presence flags, so a 0 in other counts as absent. The wrapper fields pass
                // references, where null means absent.
                Visitor visitor = (Visitor) arg0;
                com.qualevio.v1.InterstitialConfig other = (com.qualevio.v1.InterstitialConfig) arg1;
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                statusForPayingUsers_ = visitor.visitInt(statusForPayingUsers_ != 0,
                        statusForPayingUsers_, other.statusForPayingUsers_ != 0, other.statusForPayingUsers_);
                statusFirstSession_ = visitor.visitInt(statusFirstSession_ != 0,
                        statusFirstSession_, other.statusFirstSession_ != 0, other.statusFirstSession_);
                // Each wrapper is handed to the visitor whole; how two present values combine is
                // up to the visitor.
                cacheTimeoutInMilliseconds_ = visitor.visitMessage(cacheTimeoutInMilliseconds_, other.cacheTimeoutInMilliseconds_);
                minIntervalInMilliseconds_ = visitor.visitMessage(minIntervalInMilliseconds_, other.minIntervalInMilliseconds_);
                maxImpressionsPerSession_ = visitor.visitMessage(maxImpressionsPerSession_, other.maxImpressionsPerSession_);
                maxCacheRetries_ = visitor.visitMessage(maxCacheRetries_, other.maxCacheRetries_);
                return this;
            }
            // Reads tags until end of input and merges them into this instance; fields may arrive
            // in any order and more than once.
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // tag = (field number << 3) | wire type
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 signals end of input.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields this message does not know are skipped and not stored, so
                                // they are absent when the message is written again. skipField
                                // returns false on an end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 as a varint (1<<3|0). The raw number is stored
                            // unchecked, so unknown enum values survive, and a second occurrence
                            // overwrites the first.
                            case 8: {
                                int rawValue = input.readEnum();

                                status_ = rawValue;
                                break;
                            }
                            // Tag 16 is field 2 as a varint (2<<3|0); the last occurrence wins.
                            case 16: {
                                int rawValue = input.readEnum();

                                statusForPayingUsers_ = rawValue;
                                break;
                            }
                            // Tag 24 is field 3 as a varint (3<<3|0); the value is stored raw.
                            case 24: {
                                int rawValue = input.readEnum();

                                statusFirstSession_ = rawValue;
                                break;
                            }
                            // Tag 34 is field 4, a length-delimited Int32Value (4<<3|2). When the
                            // field already holds a value, the newly read one is merged into it
                            // rather than replacing it, so 100 followed by 250 gives 250, while
                            // 100 followed by 0 stays 100.
                            case 34: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (cacheTimeoutInMilliseconds_ != null) {
                                    subBuilder = cacheTimeoutInMilliseconds_.toBuilder();
                                }
                                cacheTimeoutInMilliseconds_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(cacheTimeoutInMilliseconds_);
                                    cacheTimeoutInMilliseconds_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 42 is field 5 (5<<3|2), merged with any earlier occurrence in
                            // the same way.
                            case 42: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (minIntervalInMilliseconds_ != null) {
                                    subBuilder = minIntervalInMilliseconds_.toBuilder();
                                }
                                minIntervalInMilliseconds_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(minIntervalInMilliseconds_);
                                    minIntervalInMilliseconds_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 50 is field 6 (6<<3|2); a repeated occurrence is merged into the
                            // first.
                            case 50: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (maxImpressionsPerSession_ != null) {
                                    subBuilder = maxImpressionsPerSession_.toBuilder();
                                }
                                maxImpressionsPerSession_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(maxImpressionsPerSession_);
                                    maxImpressionsPerSession_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 58 is field 7 (7<<3|2), read and merged like the other wrappers.
                            case 58: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (maxCacheRetries_ != null) {
                                    subBuilder = maxCacheRetries_.toBuilder();
                                }
                                maxCacheRetries_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(maxCacheRetries_);
                                    maxCacheRetries_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
                    // RuntimeException, with this partly filled message attached through
                    // setUnfinishedMessage.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O failures are first turned into InvalidProtocolBufferException
                    // carrying the same message text.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // When the read loop ends normally, control runs past the end of the MERGE_FROM_STREAM
            // block into this case.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: PARSER is volatile, so the lock is taken only while it
                // is still null, and the inner check stops a second thread from replacing it.
                if (PARSER == null) {
                    synchronized (com.qualevio.v1.InterstitialConfig.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<InterstitialConfig>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    /**
     * Immutable empty instance shared by the class; it seeds newBuilder, parsing and
     * getDefaultInstance.
     */
    private static final com.qualevio.v1.InterstitialConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new InterstitialConfig();
        // makeImmutable freezes the instance during class initialization, before any other code
        // can reach it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Every field is unset here: enums at 0 and wrappers null.
     */
    public static com.qualevio.v1.InterstitialConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER; volatile so that the double-checked locking there publishes a
     * fully built parser.
     */
    private static volatile com.google.protobuf.Parser<InterstitialConfig> PARSER;

    public static com.google.protobuf.Parser<InterstitialConfig> parser() {
        // getParserForType goes through dynamicMethod(GET_PARSER), so the first call here creates
        // PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
