/*
 * Holds a protocol buffers lite message made of a repeated providers string list, a test-mode
 * flag, an optional Int32Value waterfall merge position and optional device, user and
 * randomized-fields sub-messages, together with its nested Builder. The message's own setters are
 * private, so callers change values through Builder, whose mutating methods call copyOnWrite and
 * then delegate to the matching private method on the wrapped instance. writeTo and
 * getSerializedSize walk the fields in field-number order and skip absent ones, while
 * dynamicMethod serves the GeneratedMessageLite base class with new instances, builders, freezing,
 * merging, stream parsing and the shared parser. One immutable DEFAULT_INSTANCE, built in the
 * static block, is the template for parsing and for new builders.
 */
package com.dorrevo.ads.exchange.v1;

public final class Configuration extends
        com.google.protobuf.GeneratedMessageLite<
                Configuration, Configuration.Builder> implements
        ConfigurationOrBuilder {
    /**
     * Starts providers_ as the empty list rather than null, so size, get and the write loops need
     * no null test; the other fields keep the Java defaults null and false, which the accessors
     * treat as absent or unset.
     */
    private Configuration() {
        providers_ = emptyProtobufList();
    }
    private int bitField0_;
    /**
     * On the wire, field number 1 appears once per providers element, as tag 10 (1 << 3 | 2,
     * length-delimited).
     */
    public static final int PROVIDERS_FIELD_NUMBER = 1;
    /**
     * This can be a shared list that refuses changes, either the empty list or one frozen by
     * MAKE_IMMUTABLE, so every change goes through ensureProvidersIsMutable or the same check
     * during stream parsing.
     */
    private com.google.protobuf.Internal.ProtobufList<String> providers_;
    /**
     * <code>repeated string providers = 1;</code>
     */
    public java.util.List<String>
    getProvidersList() {
        // Returns the backing list itself; Builder.getProvidersList wraps it in an unmodifiable
        // view before handing it out.
        return providers_;
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    public int getProvidersCount() {
        return providers_.size();
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    public String getProviders(int index) {
        // The index must lie between 0 and getProvidersCount() minus one; the list's get rejects
        // anything else.
        return providers_.get(index);
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    public com.google.protobuf.ByteString
    getProvidersBytes(int index) {
        // Encodes the stored String to UTF-8 on every call, so two calls return two separate
        // ByteString objects with equal content.
        return com.google.protobuf.ByteString.copyFromUtf8(providers_.get(index));
    }
    /**
     * Replaces the list with a modifiable copy only when the current one refuses changes, for
     * example right after construction or after the message was frozen; later adds then reuse that
     * copy without copying again.
     */
    private void ensureProvidersIsMutable() {
        if (!providers_.isModifiable()) {
            providers_ =
                    com.google.protobuf.GeneratedMessageLite.mutableCopy(providers_);
        }
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    private void setProviders(
            int index, String value) {
        // The null test runs before the list is copied or touched, so a rejected value leaves the
        // field as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        ensureProvidersIsMutable();
        providers_.set(index, value);
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    private void addProviders(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureProvidersIsMutable();
        providers_.add(value);
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    private void addAllProviders(
            Iterable<String> values) {
        // The copy has to happen first because AbstractMessageLite.addAll writes the values
        // straight into providers_.
        ensureProvidersIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, providers_);
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    private void clearProviders() {
        // Replaces the list instead of clearing it in place, so a frozen list or one held by
        // another message is not altered.
        providers_ = emptyProtobufList();
    }
    /**
     * <code>repeated string providers = 1;</code>
     */
    private void addProvidersBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // The UTF-8 check runs before the list is made mutable or grows, so a failing value
        // changes nothing; the decoded String is what gets stored, and getProvidersBytes
        // re-encodes it on request.
        checkByteStringIsUtf8(value);
        ensureProvidersIsMutable();
        providers_.add(value.toStringUtf8());
    }

    public static final int PROVIDERS_IN_TEST_MODE_FIELD_NUMBER = 2;
    /**
     * A plain bool with no presence flag: false is both the default and the unset value, so
     * writeTo and getSerializedSize leave it out when it is false.
     */
    private boolean providersInTestMode_;
    /**
     * <code>bool providers_in_test_mode = 2;</code>
     */
    public boolean getProvidersInTestMode() {
        return providersInTestMode_;
    }
    /**
     * <code>bool providers_in_test_mode = 2;</code>
     */
    private void setProvidersInTestMode(boolean value) {

        providersInTestMode_ = value;
    }
    /**
     * <code>bool providers_in_test_mode = 2;</code>
     */
    private void clearProvidersInTestMode() {

        providersInTestMode_ = false;
    }

    public static final int WATERFALL_MERGE_POSITION_FIELD_NUMBER = 3;
    /**
     * The wrapper type lets absence (null) be told apart from an explicit 0: a present Int32Value
     * holding 0 still makes hasWaterfallMergePosition return true and is written to the wire.
     */
    private com.google.protobuf.Int32Value waterfallMergePosition_;
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    public boolean hasWaterfallMergePosition() {
        return waterfallMergePosition_ != null;
    }
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    public com.google.protobuf.Int32Value getWaterfallMergePosition() {
        // Falls back to the wrapper's default instance, so callers receive a value rather than
        // null when the field is absent; hasWaterfallMergePosition is the way to tell the two
        // cases apart.
        return waterfallMergePosition_ == null ? com.google.protobuf.Int32Value.getDefaultInstance() : waterfallMergePosition_;
    }
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    private void setWaterfallMergePosition(com.google.protobuf.Int32Value value) {
        if (value == null) {
            throw new NullPointerException();
        }
        waterfallMergePosition_ = value;

    }
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    private void setWaterfallMergePosition(
            com.google.protobuf.Int32Value.Builder builderForValue) {
        // The builder is built at this point, so later changes to builderForValue do not reach the
        // stored value.
        waterfallMergePosition_ = builderForValue.build();

    }
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    private void mergeWaterfallMergePosition(com.google.protobuf.Int32Value value) {
        // When the current value is absent or is the shared default, the incoming message is
        // adopted as is; otherwise the current value is copied into a builder and value is merged
        // on top. Example: a current 5 merged with 7 gives 7, while a current 5 merged with 0
        // stays 5, because a zero int32 counts as unset when merging.
        if (waterfallMergePosition_ != null &&
                waterfallMergePosition_ != com.google.protobuf.Int32Value.getDefaultInstance()) {
            waterfallMergePosition_ =
                    com.google.protobuf.Int32Value.newBuilder(waterfallMergePosition_).mergeFrom(value).buildPartial();
        } else {
            waterfallMergePosition_ = value;
        }

    }
    /**
     * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
     */
    private void clearWaterfallMergePosition() {
        // Setting null makes hasWaterfallMergePosition return false and removes the field from
        // writeTo and getSerializedSize.
        waterfallMergePosition_ = null;

    }

    public static final int DEVICE_FIELD_NUMBER = 4;
    private DeviceProperties device_;
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    public boolean hasDevice() {
        // Presence of the device sub-message is simply whether the reference is non-null.
        return device_ != null;
    }
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    public DeviceProperties getDevice() {
        // Absent devices read as the DeviceProperties default instance, so chained getter calls do
        // not need a null check.
        return device_ == null ? DeviceProperties.getDefaultInstance() : device_;
    }
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    private void setDevice(DeviceProperties value) {
        if (value == null) {
            throw new NullPointerException();
        }
        device_ = value;

    }
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    private void setDevice(
            DeviceProperties.Builder builderForValue) {
        device_ = builderForValue.build();

    }
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    private void mergeDevice(DeviceProperties value) {
        // The identity test against the default instance means merging into a field that holds the
        // shared default adopts value directly, without first copying an empty message into a
        // builder.
        if (device_ != null &&
                device_ != DeviceProperties.getDefaultInstance()) {
            device_ =
                    DeviceProperties.newBuilder(device_).mergeFrom(value).buildPartial();
        } else {
            device_ = value;
        }

    }
    /**
     * <pre>
     * Device information
     * </pre>
     *
     * <code>DeviceProperties device = 4;</code>
     */
    private void clearDevice() {
        device_ = null;

    }

    public static final int USER_FIELD_NUMBER = 5;
    private UserProperties user_;
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    public boolean hasUser() {
        // Presence works as for device: a non-null reference means the field was set, parsed or
        // merged in.
        return user_ != null;
    }
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    public UserProperties getUser() {
        return user_ == null ? UserProperties.getDefaultInstance() : user_;
    }
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    private void setUser(UserProperties value) {
        if (value == null) {
            throw new NullPointerException();
        }
        user_ = value;

    }
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    private void setUser(
            UserProperties.Builder builderForValue) {
        user_ = builderForValue.build();

    }
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    private void mergeUser(UserProperties value) {
        // Same rule as mergeDevice: fields set in value override the current user data, and fields
        // value leaves unset keep their current content.
        if (user_ != null &&
                user_ != UserProperties.getDefaultInstance()) {
            user_ =
                    UserProperties.newBuilder(user_).mergeFrom(value).buildPartial();
        } else {
            user_ = value;
        }

    }
    /**
     * <pre>
     * User information
     * </pre>
     *
     * <code>UserProperties user = 5;</code>
     */
    private void clearUser() {
        user_ = null;

    }

    public static final int RANDOMIZED_FIELDS_FIELD_NUMBER = 6;
    private RandomizedFields randomizedFields_;
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    public boolean hasRandomizedFields() {
        return randomizedFields_ != null;
    }
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    public RandomizedFields getRandomizedFields() {
        // Absent randomized fields read as the RandomizedFields default instance, matching the
        // other message fields.
        return randomizedFields_ == null ? RandomizedFields.getDefaultInstance() : randomizedFields_;
    }
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    private void setRandomizedFields(RandomizedFields value) {
        if (value == null) {
            throw new NullPointerException();
        }
        randomizedFields_ = value;

    }
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    private void setRandomizedFields(
            RandomizedFields.Builder builderForValue) {
        randomizedFields_ = builderForValue.build();

    }
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    private void mergeRandomizedFields(RandomizedFields value) {
        // Same rule as mergeDevice, applied to the randomized-fields sub-message.
        if (randomizedFields_ != null &&
                randomizedFields_ != RandomizedFields.getDefaultInstance()) {
            randomizedFields_ =
                    RandomizedFields.newBuilder(randomizedFields_).mergeFrom(value).buildPartial();
        } else {
            randomizedFields_ = value;
        }

    }
    /**
     * <code>RandomizedFields randomized_fields = 6;</code>
     */
    private void clearRandomizedFields() {
        randomizedFields_ = null;

    }

    /**
     * Writes the fields in ascending field-number order: one tagged string per providers element,
     * the bool only when true, and each message field only when its reference is non-null, so the
     * getters' default fallbacks are not written for absent fields.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        for (int i = 0; i < providers_.size(); i++) {
            output.writeString(1, providers_.get(i));
        }
        if (providersInTestMode_ != false) {
            output.writeBool(2, providersInTestMode_);
        }
        if (waterfallMergePosition_ != null) {
            // The getter returns the stored object here, since the null test above has already
            // passed.
            output.writeMessage(3, getWaterfallMergePosition());
        }
        if (device_ != null) {
            output.writeMessage(4, getDevice());
        }
        if (user_ != null) {
            output.writeMessage(5, getUser());
        }
        if (randomizedFields_ != null) {
            output.writeMessage(6, getRandomizedFields());
        }
    }

    @Override
    public int getSerializedSize() {
        // The size is cached in memoizedSerializedSize, where -1 marks not yet computed; returning
        // the cached value relies on the message not changing after its size is first requested.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        {
            int dataSize = 0;
            // computeStringSizeNoTag counts the UTF-8 byte length plus the varint holding that
            // length; for providers ["ab", "c"] this gives (1 + 2) + (1 + 1) = 5.
            for (int i = 0; i < providers_.size(); i++) {
                dataSize += com.google.protobuf.CodedOutputStream
                        .computeStringSizeNoTag(providers_.get(i));
            }
            size += dataSize;
            // Adds one tag byte per element, because tag 10 fits in a single varint byte; the
            // example list therefore totals 5 + 2 = 7 bytes.
            size += 1 * getProvidersList().size();
        }
        // A true flag costs one tag byte plus one value byte, so it adds 2; false adds nothing,
        // matching writeTo.
        if (providersInTestMode_ != false) {
            size += com.google.protobuf.CodedOutputStream
                    .computeBoolSize(2, providersInTestMode_);
        }
        if (waterfallMergePosition_ != null) {
            // computeMessageSize counts the tag, the length prefix and the sub-message's own
            // serialized size.
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(3, getWaterfallMergePosition());
        }
        if (device_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(4, getDevice());
        }
        if (user_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(5, getUser());
        }
        if (randomizedFields_ != null) {
            size += com.google.protobuf.CodedOutputStream
                    .computeMessageSize(6, getRandomizedFields());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE as the template; the base class builds a
     * fresh message from it, reads the input into it and reports malformed input as
     * InvalidProtocolBufferException.
     */
    public static Configuration parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Configuration parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Configuration parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Configuration parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Configuration parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Configuration parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes, so several messages can be read one
     * after another from a single stream.
     */
    public static Configuration parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Configuration parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Configuration parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Configuration parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the immutable default yields a Builder whose instance starts with every
        // field empty or unset.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Configuration prototype) {
        // Starts from the empty default and merges prototype in, so the builder works on its own
        // copy and later changes to it do not alter prototype.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Each mutating method calls copyOnWrite before delegating, so a message previously returned
     * by build() keeps its values when this builder is changed afterwards; getters read the
     * current instance directly.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Configuration, Builder> implements
            ConfigurationOrBuilder {
        // Construct using Configuration.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>repeated string providers = 1;</code>
         */
        @Override
        public java.util.List<String>
        getProvidersList() {
            // The unmodifiable view stops callers from adding or removing elements behind
            // copyOnWrite, which would otherwise change a message that was already built.
            return java.util.Collections.unmodifiableList(
                    instance.getProvidersList());
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        @Override
        public int getProvidersCount() {
            return instance.getProvidersCount();
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        @Override
        public String getProviders(int index) {
            return instance.getProviders(index);
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getProvidersBytes(int index) {
            return instance.getProvidersBytes(index);
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        public Builder setProviders(
                int index, String value) {
            // copyOnWrite runs before the instance's null and index checks, so a rejected call can
            // still leave the builder on a fresh copy, with the field values unchanged.
            copyOnWrite();
            instance.setProviders(index, value);
            return this;
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        public Builder addProviders(
                String value) {
            copyOnWrite();
            instance.addProviders(value);
            return this;
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        public Builder addAllProviders(
                Iterable<String> values) {
            copyOnWrite();
            instance.addAllProviders(values);
            return this;
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        public Builder clearProviders() {
            copyOnWrite();
            instance.clearProviders();
            return this;
        }
        /**
         * <code>repeated string providers = 1;</code>
         */
        public Builder addProvidersBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Bytes that are not valid UTF-8 are rejected inside the instance's addProvidersBytes
            // before the list changes.
            instance.addProvidersBytes(value);
            return this;
        }

        /**
         * <code>bool providers_in_test_mode = 2;</code>
         */
        @Override
        public boolean getProvidersInTestMode() {
            return instance.getProvidersInTestMode();
        }
        /**
         * <code>bool providers_in_test_mode = 2;</code>
         */
        public Builder setProvidersInTestMode(boolean value) {
            copyOnWrite();
            instance.setProvidersInTestMode(value);
            return this;
        }
        /**
         * <code>bool providers_in_test_mode = 2;</code>
         */
        public Builder clearProvidersInTestMode() {
            copyOnWrite();
            instance.clearProvidersInTestMode();
            return this;
        }

        /**
         * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
         */
        @Override
        public boolean hasWaterfallMergePosition() {
            return instance.hasWaterfallMergePosition();
        }
        /**
         * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
         */
        @Override
        public com.google.protobuf.Int32Value getWaterfallMergePosition() {
            return instance.getWaterfallMergePosition();
        }
        /**
         * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
         */
        public Builder setWaterfallMergePosition(com.google.protobuf.Int32Value value) {
            copyOnWrite();
            instance.setWaterfallMergePosition(value);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
         */
        public Builder setWaterfallMergePosition(
                com.google.protobuf.Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setWaterfallMergePosition(builderForValue);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
         */
        public Builder mergeWaterfallMergePosition(com.google.protobuf.Int32Value value) {
            // Delegates to the instance's merge, so merging into an unset field stores value as
            // given, and merging into a set one combines the two.
            copyOnWrite();
            instance.mergeWaterfallMergePosition(value);
            return this;
        }
        /**
         * <code>.google.protobuf.Int32Value waterfall_merge_position = 3;</code>
         */
        public Builder clearWaterfallMergePosition() {
            copyOnWrite();
            instance.clearWaterfallMergePosition();
            return this;
        }

        /**
         * <pre>
         * Device information
         * </pre>
         *
         * <code>DeviceProperties device = 4;</code>
         */
        @Override
        public boolean hasDevice() {
            return instance.hasDevice();
        }
        /**
         * <pre>
         * Device information
         * </pre>
         *
         * <code>DeviceProperties device = 4;</code>
         */
        @Override
        public DeviceProperties getDevice() {
            return instance.getDevice();
        }
        /**
         * <pre>
         * Device information
         * </pre>
         *
         * <code>DeviceProperties device = 4;</code>
         */
        public Builder setDevice(DeviceProperties value) {
            copyOnWrite();
            instance.setDevice(value);
            return this;
        }
        /**
         * <pre>
         * Device information
         * </pre>
         *
         * <code>DeviceProperties device = 4;</code>
         */
        public Builder setDevice(
                DeviceProperties.Builder builderForValue) {
            copyOnWrite();
            instance.setDevice(builderForValue);
            return this;
        }
        /**
         * <pre>
         * Device information
         * </pre>
         *
         * <code>DeviceProperties device = 4;</code>
         */
        public Builder mergeDevice(DeviceProperties value) {
            copyOnWrite();
            instance.mergeDevice(value);
            return this;
        }
        /**
         * <pre>
         * Device information
         * </pre>
         *
         * <code>DeviceProperties device = 4;</code>
         */
        public Builder clearDevice() {
            copyOnWrite();
            instance.clearDevice();
            return this;
        }

        /**
         * <pre>
         * User information
         * </pre>
         *
         * <code>UserProperties user = 5;</code>
         */
        @Override
        public boolean hasUser() {
            return instance.hasUser();
        }
        /**
         * <pre>
         * User information
         * </pre>
         *
         * <code>UserProperties user = 5;</code>
         */
        @Override
        public UserProperties getUser() {
            return instance.getUser();
        }
        /**
         * <pre>
         * User information
         * </pre>
         *
         * <code>UserProperties user = 5;</code>
         */
        public Builder setUser(UserProperties value) {
            copyOnWrite();
            instance.setUser(value);
            return this;
        }
        /**
         * <pre>
         * User information
         * </pre>
         *
         * <code>UserProperties user = 5;</code>
         */
        public Builder setUser(
                UserProperties.Builder builderForValue) {
            copyOnWrite();
            instance.setUser(builderForValue);
            return this;
        }
        /**
         * <pre>
         * User information
         * </pre>
         *
         * <code>UserProperties user = 5;</code>
         */
        public Builder mergeUser(UserProperties value) {
            copyOnWrite();
            instance.mergeUser(value);
            return this;
        }
        /**
         * <pre>
         * User information
         * </pre>
         *
         * <code>UserProperties user = 5;</code>
         */
        public Builder clearUser() {
            copyOnWrite();
            instance.clearUser();
            return this;
        }

        /**
         * <code>RandomizedFields randomized_fields = 6;</code>
         */
        @Override
        public boolean hasRandomizedFields() {
            return instance.hasRandomizedFields();
        }
        /**
         * <code>RandomizedFields randomized_fields = 6;</code>
         */
        @Override
        public RandomizedFields getRandomizedFields() {
            return instance.getRandomizedFields();
        }
        /**
         * <code>RandomizedFields randomized_fields = 6;</code>
         */
        public Builder setRandomizedFields(RandomizedFields value) {
            copyOnWrite();
            instance.setRandomizedFields(value);
            return this;
        }
        /**
         * <code>RandomizedFields randomized_fields = 6;</code>
         */
        public Builder setRandomizedFields(
                RandomizedFields.Builder builderForValue) {
            copyOnWrite();
            instance.setRandomizedFields(builderForValue);
            return this;
        }
        /**
         * <code>RandomizedFields randomized_fields = 6;</code>
         */
        public Builder mergeRandomizedFields(RandomizedFields value) {
            copyOnWrite();
            instance.mergeRandomizedFields(value);
            return this;
        }
        /**
         * <code>RandomizedFields randomized_fields = 6;</code>
         */
        public Builder clearRandomizedFields() {
            copyOnWrite();
            instance.clearRandomizedFields();
            return this;
        }
    }
    /**
     * Single dispatch point that the GeneratedMessageLite base class calls to create instances and
     * builders, freeze, merge, parse and fetch the parser; an operation with no case here ends at
     * the UnsupportedOperationException below.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Creates an empty mutable message, used as the target when parsing or when a
                // builder needs its own copy.
                return new Configuration();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // providers_ is the one field whose object can be changed in place, so freezing it
                // makes the message read-only; the other fields are replaced as a whole by their
                // setters.
                providers_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // Combines this message with other field by field; with the merge visitor the
                // lists are appended and each message field is merged the way mergeDevice does it.
                Visitor visitor = (Visitor) arg0;
                Configuration other = (Configuration) arg1;
                providers_= visitor.visitList(providers_, other.providers_);
                // visitBoolean receives (this has a value, this value, other has a value, other
                // value), where having a value means being true, since a false bool cannot be told
                // apart from unset.
                providersInTestMode_ = visitor.visitBoolean(providersInTestMode_ != false, providersInTestMode_, other.providersInTestMode_ != false, other.providersInTestMode_);
                waterfallMergePosition_ = (com.google.protobuf.Int32Value) visitor.visitMessage(waterfallMergePosition_, other.waterfallMergePosition_);
                device_ = (DeviceProperties) visitor.visitMessage(device_, other.device_);
                user_ = (UserProperties) visitor.visitMessage(user_, other.user_);
                randomizedFields_ = (RandomizedFields) visitor.visitMessage(randomizedFields_, other.randomizedFields_);
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    // Each tag is (field number << 3) | wire type
                    while (!done) {
                        // readTag returns 0 at the end of the input, which case 0 turns into the
                        // loop exit.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Unrecognised fields are skipped and not kept; skipField returns
                            // false on an end-group tag, which also ends the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = 1 << 3 | 2: field 1, length-delimited; each occurrence adds one
                            // providers element, in input order.
                            case 10: {
                                // Bytes that are not valid UTF-8 fail here with
                                // InvalidProtocolBufferException, before anything is added to the
                                // list.
                                String s = input.readStringRequireUtf8();

                                if (!providers_.isModifiable()) {
                                    providers_ =
                                            com.google.protobuf.GeneratedMessageLite.mutableCopy(providers_);
                                }
                                providers_.add(s);
                                break;
                            }
                            // 16 = 2 << 3 | 0: field 2 as a varint; a later occurrence overwrites
                            // an earlier one.
                            case 16: {

                                providersInTestMode_ = input.readBool();
                                break;
                            }
                            // 26 = 3 << 3 | 2. When the field already holds a value, the old value
                            // is kept in subBuilder, the new one is read, and then it is merged on
                            // top, so repeated occurrences combine rather than replace; for
                            // example 5 followed by 9 ends as 9.
                            case 26: {
                                com.google.protobuf.Int32Value.Builder subBuilder = null;
                                if (waterfallMergePosition_ != null) {
                                    subBuilder = waterfallMergePosition_.toBuilder();
                                }
                                waterfallMergePosition_ = input.readMessage(com.google.protobuf.Int32Value.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(waterfallMergePosition_);
                                    waterfallMergePosition_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 34 = 4 << 3 | 2: the device field, with the same combine-on-repeat
                            // steps as the waterfall position.
                            case 34: {
                                DeviceProperties.Builder subBuilder = null;
                                if (device_ != null) {
                                    subBuilder = device_.toBuilder();
                                }
                                device_ = input.readMessage(DeviceProperties.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(device_);
                                    device_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 42 = 5 << 3 | 2: the user field, combined on repeat in the same way.
                            case 42: {
                                UserProperties.Builder subBuilder = null;
                                if (user_ != null) {
                                    subBuilder = user_.toBuilder();
                                }
                                user_ = input.readMessage(UserProperties.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(user_);
                                    user_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // 50 = 6 << 3 | 2: the randomized-fields message, combined on repeat
                            // in the same way.
                            case 50: {
                                RandomizedFields.Builder subBuilder = null;
                                if (randomizedFields_ != null) {
                                    subBuilder = randomizedFields_.toBuilder();
                                }
                                randomizedFields_ = input.readMessage(RandomizedFields.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(randomizedFields_);
                                    randomizedFields_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // setUnfinishedMessage attaches the partly filled message so the fields read
                    // before the failure can be inspected; wrapping in RuntimeException lets it
                    // leave dynamicMethod, which declares no checked exceptions.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Other I/O failures are turned into InvalidProtocolBufferException with the
                    // same message text before wrapping, so both catch paths carry the same
                    // exception type inside the RuntimeException.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
                // falls through: parsing ends by returning DEFAULT_INSTANCE
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked lazy creation: the unsynchronized read avoids locking once PARSER
                // exists, and the second check inside the lock stops two threads from each
                // building a parser; PARSER being volatile makes the finished object visible to
                // other threads.
                if (PARSER == null) {
                    synchronized (Configuration.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<Configuration>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any MethodToInvoke value that has no case above.
        throw new UnsupportedOperationException();
    }


    /**
     * Shared empty template, frozen in the static block so the same object can be handed to any
     * caller and any thread.
     */
    private static final Configuration DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Configuration();
        // makeImmutable reaches the MAKE_IMMUTABLE case and freezes providers_, so a builder
        // derived from this template copies the list before its first change.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Configuration getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Configuration> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case, so every caller shares the
     * lazily created PARSER.
     */
    public static com.google.protobuf.Parser<Configuration> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
