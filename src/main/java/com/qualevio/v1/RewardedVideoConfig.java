/*
 * Holds a settings message with three status fields and two optional integer wrappers (cache
 * timeout and maximum cache retries), and converts it to and from the protocol buffer wire format.
 * Fields are changed only through the nested Builder. Each Builder mutator first calls copyOnWrite
 * and then calls the matching private setter on its working instance, so a message that has
 * already been built does not change afterwards. Parsing, merging, builder creation and parser
 * lookup all pass through dynamicMethod, starting from the shared immutable DEFAULT_INSTANCE.
 * getSerializedSize and writeTo apply the same per-field skip rules, so the byte count they agree
 * on matches what is written.
 */
package com.qualevio.v1;

/**
 * <pre>
 * Rewarded Video config.
 * Specifies status and cache settings for Rewarded Videos.
 * </pre>
 *
 * Protobuf type {@code cads.v1.RewardedVideoConfig}
 */
public  final class RewardedVideoConfig extends
        com.google.protobuf.GeneratedMessageLite<
                RewardedVideoConfig, RewardedVideoConfig.Builder> implements
        RewardedVideoConfigOrBuilder {
    /**
     * All three status numbers start at 0, which is also the value every clear method restores;
     * both wrapper fields start as null, meaning unset.
     */
    private RewardedVideoConfig() {
        status_ = 0;
        statusForPayingUsers_ = 0;
        statusFirstSession_ = 0;
    }
    public static final int STATUS_FIELD_NUMBER = 1;
    /**
     * Stores the raw enum number rather than a Status reference, so a number this build's Status
     * does not know is kept as is and can be written back out unchanged.
     */
    private int status_;
    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    @Override
    public int getStatusValue() {
        return status_;
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    @Override
    public Status getStatus() {
        // Status.forNumber gives null for a number it cannot map, and that case is reported as
        // UNRECOGNIZED. getStatusValue still returns the raw number, for example 99 stays 99
        // there.
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    private void setStatusValue(int value) {
        // Takes any int with no range check, so this is the only way to store a number that has no
        // matching Status constant.
        status_ = value;
    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    private void setStatus(Status value) {
        // Rejects null before the field is touched, so a failed call leaves the previous number in
        // place.
        if (value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();

    }
    /**
     * <code>.cads.v1.Status status = 1;</code>
     */
    private void clearStatus() {

        // Restores the constructor's value, so a cleared field is indistinguishable from one that
        // was never set.
        status_ = 0;
    }

    public static final int STATUS_FOR_PAYING_USERS_FIELD_NUMBER = 2;
    /**
     * Raw enum number for the second status, handled exactly like status_: unknown numbers are
     * kept and only mapped to UNRECOGNIZED when read through the Status getter.
     */
    private int statusForPayingUsers_;
    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    @Override
    public int getStatusForPayingUsersValue() {
        return statusForPayingUsers_;
    }
    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    @Override
    public Status getStatusForPayingUsers() {
        Status result = Status.forNumber(statusForPayingUsers_);
        return result == null ? Status.UNRECOGNIZED : result;
    }
    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    private void setStatusForPayingUsersValue(int value) {
        statusForPayingUsers_ = value;
    }
    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    private void setStatusForPayingUsers(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        statusForPayingUsers_ = value.getNumber();

    }
    /**
     * <code>.cads.v1.Status status_for_paying_users = 2;</code>
     */
    private void clearStatusForPayingUsers() {

        statusForPayingUsers_ = 0;
    }

    public static final int STATUS_FIRST_SESSION_FIELD_NUMBER = 3;
    /**
     * Raw enum number for the third status, with the same storage, mapping and clearing rules as
     * the other two status fields.
     */
    private int statusFirstSession_;
    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    @Override
    public int getStatusFirstSessionValue() {
        return statusFirstSession_;
    }
    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    @Override
    public Status getStatusFirstSession() {
        Status result = Status.forNumber(statusFirstSession_);
        return result == null ? Status.UNRECOGNIZED : result;
    }
    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    private void setStatusFirstSessionValue(int value) {
        statusFirstSession_ = value;
    }
    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    private void setStatusFirstSession(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }
        statusFirstSession_ = value.getNumber();

    }
    /**
     * <code>.cads.v1.Status status_first_session = 3;</code>
     */
    private void clearStatusFirstSession() {

        statusFirstSession_ = 0;
    }

    public static final int CACHE_TIMEOUT_IN_MILLISECONDS_FIELD_NUMBER = 4;
    /**
     * Null means unset. A non-null Int32Value holding 0 still counts as set, which is why this
     * uses a wrapper message instead of a plain int.
     */
    private com.google.protobuf.Int32Value cacheTimeoutInMilliseconds_;
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    @Override
    public boolean hasCacheTimeoutInMilliseconds() {
        // Presence is just the null test, so an explicitly stored zero timeout reports true here
        // while an unset one reports false.
        return cacheTimeoutInMilliseconds_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getCacheTimeoutInMilliseconds() {
        // Never returns null: when unset, callers get the Int32Value default instance, whose value
        // is 0. Use hasCacheTimeoutInMilliseconds to tell that case apart from a stored 0.
        return cacheTimeoutInMilliseconds_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : cacheTimeoutInMilliseconds_;
    }
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    private void setCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Keeps the given reference rather than a copy. This is safe to share because built
        // Int32Value messages cannot be changed.
        cacheTimeoutInMilliseconds_ = value;

    }
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    private void setCacheTimeoutInMilliseconds(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        // The builder is built at this moment, so later changes to builderForValue do not reach
        // this field.
        cacheTimeoutInMilliseconds_ = builderForValue.build();

    }
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    private void mergeCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
        // Merges into an existing non-default value; otherwise it simply replaces it. With the
        // usual message merge rules, merging a value of 0 into a stored 5 keeps 5, and merging 7
        // gives 7.
        if (cacheTimeoutInMilliseconds_ != null &&
                cacheTimeoutInMilliseconds_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            cacheTimeoutInMilliseconds_ =
                    com.google.protobuf.Int32Value.newBuilder(cacheTimeoutInMilliseconds_).mergeFrom(value).buildPartial();
        } else {
            cacheTimeoutInMilliseconds_ = value;
        }

    }
    /**
     * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
     */
    private void clearCacheTimeoutInMilliseconds() {
        // Going back to null makes hasCacheTimeoutInMilliseconds false and makes writeTo leave
        // field 4 out entirely.
        cacheTimeoutInMilliseconds_ = null;

    }

    public static final int MAX_CACHE_RETRIES_FIELD_NUMBER = 5;
    /**
     * Null means unset, and the same presence, default-instance and merge rules as
     * cacheTimeoutInMilliseconds_ apply.
     */
    private com.google.protobuf.Int32Value maxCacheRetries_;
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    @Override
    public boolean hasMaxCacheRetries() {
        return maxCacheRetries_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    @Override
    public com.google.protobuf.Int32Value getMaxCacheRetries() {
        // Like the cache timeout getter, this returns the Int32Value default instance instead of
        // null when the field was never set.
        return maxCacheRetries_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : maxCacheRetries_;
    }
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    private void setMaxCacheRetries(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        maxCacheRetries_ = value;

    }
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    private void setMaxCacheRetries(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        maxCacheRetries_ = builderForValue.build();

    }
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    private void mergeMaxCacheRetries(com.google.protobuf.Int32Value value) {
        // Same merge rule as the cache timeout: it combines with an existing non-default value and
        // otherwise replaces it.
        if (maxCacheRetries_ != null &&
                maxCacheRetries_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            maxCacheRetries_ =
                    com.google.protobuf.Int32Value.newBuilder(maxCacheRetries_).mergeFrom(value).buildPartial();
        } else {
            maxCacheRetries_ = value;
        }

    }
    /**
     * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
     */
    private void clearMaxCacheRetries() {
        maxCacheRetries_ = null;

    }

    /**
     * Writes the fields in ascending field-number order. The skip conditions here must stay
     * identical to those in getSerializedSize, or the size computed beforehand would not match the
     * bytes written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // A status equal to STATUS_INVALID's number is left out of the output. Any other number is
        // written, including one Status does not recognise.
        if (status_ != Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(1, status_);
        }
        if (statusForPayingUsers_ != Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(2, statusForPayingUsers_);
        }
        if (statusFirstSession_ != Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(3, statusFirstSession_);
        }
        // Only presence decides here. A set Int32Value holding 0 is still written, costing 2
        // bytes: one tag byte and a length byte of 0.
        if (cacheTimeoutInMilliseconds_ != null) {
            output.writeMessage(4, getCacheTimeoutInMilliseconds());
        }
        if (maxCacheRetries_ != null) {
            output.writeMessage(5, getMaxCacheRetries());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation. After that the cached size
        // is reused, which relies on a built message never being changed.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (status_ != Status.STATUS_INVALID.getNumber()) {
            // computeEnumSize counts the tag plus the varint of the number. For example, field 1
            // with number 1 takes 2 bytes, while a negative number takes the tag plus 10 bytes
            // because it is sign-extended.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, status_);
        }
        if (statusForPayingUsers_ != Status.STATUS_INVALID.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(2, statusForPayingUsers_);
        }
        if (statusFirstSession_ != Status.STATUS_INVALID.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(3, statusFirstSession_);
        }
        if (cacheTimeoutInMilliseconds_ != null) {
            // A nested message costs tag, length and body. For example, Int32Value 300 has a
            // 3-byte body (tag 0x08 plus a 2-byte varint), so field 4 totals 5 bytes.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, getCacheTimeoutInMilliseconds());
        }
        if (maxCacheRetries_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, getMaxCacheRetries());
        }
        // Cached so that repeated calls, such as from writeTo callers sizing buffers, skip the
        // recomputation.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload fills a fresh instance taken from DEFAULT_INSTANCE, using the
     * MERGE_FROM_STREAM branch of dynamicMethod. Malformed bytes surface as
     * InvalidProtocolBufferException.
     */
    public static RewardedVideoConfig parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static RewardedVideoConfig parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RewardedVideoConfig parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static RewardedVideoConfig parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RewardedVideoConfig parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static RewardedVideoConfig parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can be read one after another from the same stream.
     */
    public static RewardedVideoConfig parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RewardedVideoConfig parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RewardedVideoConfig parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static RewardedVideoConfig parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from a copy of the all-default DEFAULT_INSTANCE, so a new builder begins with zero
     * statuses and no wrappers set.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RewardedVideoConfig prototype) {
        // Copies prototype by merging it into a default builder. Status numbers and set wrappers
        // are carried over, and fields unset in prototype stay at their defaults.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Rewarded Video config.
     * Specifies status and cache settings for Rewarded Videos.
     * </pre>
     *
     * Protobuf type {@code cads.v1.RewardedVideoConfig}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    RewardedVideoConfig, Builder> implements
            RewardedVideoConfigOrBuilder {
        // Construct using com.qualevio.v1.RewardedVideoConfig.newBuilder()
        private Builder() {
            // Hands the shared default to the base class as its first instance. copyOnWrite
            // replaces it with a private copy before the first change, so DEFAULT_INSTANCE itself
            // is never altered.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.cads.v1.Status status = 1;</code>
         */
        @Override
        public int getStatusValue() {
            // Getters read the working instance directly without copying, so a read never forces a
            // copy.
            return instance.getStatusValue();
        }
        /**
         * <code>.cads.v1.Status status = 1;</code>
         */
        public Builder setStatusValue(int value) {
            // Must come before the instance setter. Without it, a setter called after build()
            // would alter a message that was already returned.
            copyOnWrite();
            instance.setStatusValue(value);
            return this;
        }
        /**
         * <code>.cads.v1.Status status = 1;</code>
         */
        @Override
        public Status getStatus() {
            return instance.getStatus();
        }
        /**
         * <code>.cads.v1.Status status = 1;</code>
         */
        public Builder setStatus(Status value) {
            copyOnWrite();
            // A null value makes the instance setter throw after the copy has been made, and the
            // field keeps its old number.
            instance.setStatus(value);
            return this;
        }
        /**
         * <code>.cads.v1.Status status = 1;</code>
         */
        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        /**
         * <code>.cads.v1.Status status_for_paying_users = 2;</code>
         */
        @Override
        public int getStatusForPayingUsersValue() {
            return instance.getStatusForPayingUsersValue();
        }
        /**
         * <code>.cads.v1.Status status_for_paying_users = 2;</code>
         */
        public Builder setStatusForPayingUsersValue(int value) {
            // Accepts any int, like setStatusValue, so it can store numbers that read back as
            // UNRECOGNIZED through getStatusForPayingUsers.
            copyOnWrite();
            instance.setStatusForPayingUsersValue(value);
            return this;
        }
        /**
         * <code>.cads.v1.Status status_for_paying_users = 2;</code>
         */
        @Override
        public Status getStatusForPayingUsers() {
            return instance.getStatusForPayingUsers();
        }
        /**
         * <code>.cads.v1.Status status_for_paying_users = 2;</code>
         */
        public Builder setStatusForPayingUsers(Status value) {
            copyOnWrite();
            instance.setStatusForPayingUsers(value);
            return this;
        }
        /**
         * <code>.cads.v1.Status status_for_paying_users = 2;</code>
         */
        public Builder clearStatusForPayingUsers() {
            copyOnWrite();
            instance.clearStatusForPayingUsers();
            return this;
        }

        /**
         * <code>.cads.v1.Status status_first_session = 3;</code>
         */
        @Override
        public int getStatusFirstSessionValue() {
            return instance.getStatusFirstSessionValue();
        }
        /**
         * <code>.cads.v1.Status status_first_session = 3;</code>
         */
        public Builder setStatusFirstSessionValue(int value) {
            // Raw-number setter for the third status, following the same copy-then-set order as
            // the other Builder mutators.
            copyOnWrite();
            instance.setStatusFirstSessionValue(value);
            return this;
        }
        /**
         * <code>.cads.v1.Status status_first_session = 3;</code>
         */
        @Override
        public Status getStatusFirstSession() {
            return instance.getStatusFirstSession();
        }
        /**
         * <code>.cads.v1.Status status_first_session = 3;</code>
         */
        public Builder setStatusFirstSession(Status value) {
            copyOnWrite();
            instance.setStatusFirstSession(value);
            return this;
        }
        /**
         * <code>.cads.v1.Status status_first_session = 3;</code>
         */
        public Builder clearStatusFirstSession() {
            copyOnWrite();
            instance.clearStatusFirstSession();
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
         */
        @Override
        public boolean hasCacheTimeoutInMilliseconds() {
            return instance.hasCacheTimeoutInMilliseconds();
        }
        /**
         * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
         */
        @Override
        public com.google.protobuf.Int32Value getCacheTimeoutInMilliseconds() {
            return instance.getCacheTimeoutInMilliseconds();
        }
        /**
         * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
         */
        public Builder setCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setCacheTimeoutInMilliseconds(value);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
         */
        public Builder setCacheTimeoutInMilliseconds(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            // The nested builder is built inside the instance setter, so its state is captured at
            // the time of this call.
            instance.setCacheTimeoutInMilliseconds(builderForValue);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
         */
        public Builder mergeCacheTimeoutInMilliseconds(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // Delegates to the instance's merge, which combines the value with any non-default
            // stored value instead of replacing it.
            instance.mergeCacheTimeoutInMilliseconds(value);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value cache_timeout_in_milliseconds = 4;</code>
         */
        public Builder clearCacheTimeoutInMilliseconds() {
            copyOnWrite();
            instance.clearCacheTimeoutInMilliseconds();
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
         */
        @Override
        public boolean hasMaxCacheRetries() {
            return instance.hasMaxCacheRetries();
        }
        /**
         * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
         */
        @Override
        public com.google.protobuf.Int32Value getMaxCacheRetries() {
            return instance.getMaxCacheRetries();
        }
        /**
         * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
         */
        public Builder setMaxCacheRetries(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setMaxCacheRetries(value);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
         */
        public Builder setMaxCacheRetries(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setMaxCacheRetries(builderForValue);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
         */
        public Builder mergeMaxCacheRetries(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            // Same merge rule as the cache timeout, applied to max_cache_retries after the copy.
            instance.mergeMaxCacheRetries(value);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value max_cache_retries = 5;</code>
         */
        public Builder clearMaxCacheRetries() {
            copyOnWrite();
            // Sets the field back to null, so hasMaxCacheRetries turns false and field 5 is no
            // longer written.
            instance.clearMaxCacheRetries();
            return this;
        }
    }
    /**
     * The base message class calls this single method for instance creation, merging, parsing and
     * parser lookup, choosing the action by the MethodToInvoke value.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Returns a fresh mutable instance with default fields. Parsing and copyOnWrite
                // fill this kind of instance.
                return new RewardedVideoConfig();
            }
            // Returns a non-null answer without checking any field first.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Nothing needs freezing: the fields are ints and references to Int32Value messages,
            // which cannot be changed once built.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                RewardedVideoConfig other = (RewardedVideoConfig) arg1;
                // Each int is passed with a presence flag of "nonzero", so a merging visitor takes
                // other's number only where it is nonzero and keeps this one's otherwise.
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                statusForPayingUsers_ = visitor.visitInt(statusForPayingUsers_ != 0, statusForPayingUsers_,
                        other.statusForPayingUsers_ != 0, other.statusForPayingUsers_);
                statusFirstSession_ = visitor.visitInt(statusFirstSession_ != 0, statusFirstSession_,
                        other.statusFirstSession_ != 0, other.statusFirstSession_);
                // Message fields are handed to the visitor as references, so it can combine or
                // compare the two wrappers, including when one side is null.
                cacheTimeoutInMilliseconds_ = (com.google.protobuf.Int32Value) visitor.visitMessage(
                        this.cacheTimeoutInMilliseconds_, other.cacheTimeoutInMilliseconds_);
                maxCacheRetries_ = (com.google.protobuf.Int32Value) visitor.visitMessage(
                        this.maxCacheRetries_, other.maxCacheRetries_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                try {
                    while (!done) {
                        // readTag returns the field number shifted left by 3, combined with the
                        // wire type in the low three bits. A tag of 0 means the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Java matches switch cases by value, so placing default first does
                            // not stop the later cases from matching. Unknown tags are skipped,
                            // and the loop stops only when skipField reports an end-group tag.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1 with varint wire type, (1 << 3) | 0. Tags 16 and 24
                            // are fields 2 and 3 in the same way. A repeated occurrence overwrites
                            // the earlier number.
                            case 8: {
                                int rawValue = input.readEnum();

                                // The number is stored even if Status does not know it, which
                                // keeps the behaviour of getStatusValue and writeTo consistent for
                                // unknown values.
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
                            // Tag 34 is field 4 with length-delimited wire type, (4 << 3) | 2, and
                            // tag 42 is field 5 the same way.
                            case 34: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                // If the field already appeared earlier in the input, its old
                                // value is kept in a builder so the new occurrence merges into it
                                // instead of replacing it.
                                if (cacheTimeoutInMilliseconds_ != null) {
                                    subBuilder = cacheTimeoutInMilliseconds_.toBuilder();
                                }
                                cacheTimeoutInMilliseconds_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    // Merging the newly read value over the saved one means later
                                    // occurrences win for any value they set.
                                    subBuilder.mergeFrom(cacheTimeoutInMilliseconds_);
                                    cacheTimeoutInMilliseconds_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 42: {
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
                    // The partially filled instance is attached to the exception so a caller can
                    // inspect what was read before the failure.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Plain I/O failures are converted to InvalidProtocolBufferException before
                    // wrapping, so callers see one exception type for both cases.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                // Falls through to return the default instance.
            }
            // After a successful parse, control reaches here and returns DEFAULT_INSTANCE, while
            // the parsed fields remain in this instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the unsynchronized test avoids locking once PARSER
                // exists, and the volatile field makes the new parser visible to other threads.
                if (PARSER == null) {
                    synchronized (RewardedVideoConfig.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached only for MethodToInvoke values that no case above handles.
        throw new UnsupportedOperationException();
    }


    private static final RewardedVideoConfig DEFAULT_INSTANCE;
    static {
        // Built once during class initialisation and frozen by makeImmutable, so every thread
        // shares one all-default instance.
        DEFAULT_INSTANCE = new RewardedVideoConfig();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static RewardedVideoConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stays null until the first GET_PARSER request and is then created lazily inside
     * dynamicMethod.
     */
    private static volatile com.google.protobuf.Parser<RewardedVideoConfig> PARSER;

    public static com.google.protobuf.Parser<RewardedVideoConfig> parser() {
        // Reaches the GET_PARSER branch through the default instance, so every caller gets the
        // same lazily created parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
