/*
 * Holds an immutable protobuf-lite message with two enum fields stored as raw ints, three UTF-8
 * string fields and two optional nested messages, DeviceId and Configuration. Callers change
 * values only through Builder, whose mutators copy the shared instance on write and then call the
 * private setters here. Bytes come in through the static parseFrom overloads, which reach
 * dynamicMethod's MERGE_FROM_STREAM case to fill a fresh mutable instance tag by tag. Output goes
 * through writeTo and getSerializedSize, which must apply the same presence rules: scalars are
 * skipped at their default value, and messages are skipped when null.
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

/**
 * Protobuf message {@code TestModeConfigResponse}.
 */
public  final class TestModeConfigResponse extends
        GeneratedMessageLite<TestModeConfigResponse, TestModeConfigResponse.Builder> implements
        TestModeConfigResponseOrBuilder {
    /**
     * Strings start as "" rather than null, so the isEmpty checks in writeTo, getSerializedSize
     * and VISIT never see a null field.
     */
    private TestModeConfigResponse() {
        publisherId_ = "";
        owner_ = "";
        lastUpdated_ = "";
    }
    public static final int PLATFORM_FIELD_NUMBER = 1;
    /**
     * Kept as the raw wire number, so values this build's Platform enum does not know survive a
     * parse and re-serialize unchanged.
     */
    private int platform_;
    @Override
    public int getPlatformValue() {
        return platform_;
    }
    @Override
    public Platform getPlatform() {
        // forNumber yields null for an unknown number, and that is mapped to UNRECOGNIZED;
        // getPlatformValue still exposes the raw number.
        Platform result = Platform.forNumber(platform_);
        return result == null ? Platform.UNRECOGNIZED : result;
    }
    /**
     * Accepts any int with no range check, which is how unknown enum numbers can be stored on
     * purpose.
     */
    private void setPlatformValue(int value) {
        platform_ = value;
    }
    private void setPlatform(Platform value) {
        if(value == null) {
            throw new NullPointerException();
        }
        platform_ = value.getNumber();
    }
    private void clearPlatform() {

        platform_ = 0;
    }

    public static final int PUBLISHER_ID_FIELD_NUMBER = 2;
    private String publisherId_;
    @Override
    public String getPublisherId() {
        return publisherId_;
    }
    @Override
    public ByteString
    getPublisherIdBytes() {
        // Encodes a new ByteString on every call; nothing is cached.
        return ByteString.copyFromUtf8(publisherId_);
    }
    private void setPublisherId(
            String value) {
        if(value == null) {
            throw new NullPointerException();
        }
        publisherId_ = value;
    }
    private void clearPublisherId() {

        // Resets to the default instance's value, which the constructor set to "", so writeTo then
        // omits field 2.
        publisherId_ = getDefaultInstance().getPublisherId();
    }
    private void setPublisherIdBytes(
            ByteString value) {
        if(value == null) {
            throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before they are decoded, so the stored String
        // always round-trips to the same bytes.
        checkByteStringIsUtf8(value);
        publisherId_ = value.toStringUtf8();
    }

    public static final int OWNER_FIELD_NUMBER = 3;
    private String owner_;
    @Override
    public String getOwner() {
        return owner_;
    }
    @Override
    public ByteString
    getOwnerBytes() {
        return ByteString.copyFromUtf8(owner_);
    }
    private void setOwner(
            String value) {
        if(value == null) {
            throw new NullPointerException();
        }
        owner_ = value;
    }
    private void clearOwner() {

        // Falls back to the default instance's "" so the field reads as absent on output.
        owner_ = getDefaultInstance().getOwner();
    }
    private void setOwnerBytes(
            ByteString value) {
        if(value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        // Stored as decoded text; getOwnerBytes re-encodes it on each call.
        owner_ = value.toStringUtf8();
    }

    public static final int LAST_UPDATED_FIELD_NUMBER = 4;
    private String lastUpdated_;
    @Override
    public String getLastUpdated() {
        return lastUpdated_;
    }
    @Override
    public ByteString
    getLastUpdatedBytes() {
        return ByteString.copyFromUtf8(lastUpdated_);
    }
    private void setLastUpdated(
            String value) {
        if(value == null) {
            throw new NullPointerException();
        }
        // Null is refused above because the presence checks call isEmpty on this field.
        lastUpdated_ = value;
    }
    private void clearLastUpdated() {

        lastUpdated_ = getDefaultInstance().getLastUpdated();
    }
    private void setLastUpdatedBytes(
            ByteString value) {
        if(value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        // Same UTF-8 check and decode as the other two string fields.
        lastUpdated_ = value.toStringUtf8();
    }

    public static final int STATUS_FIELD_NUMBER = 5;
    /**
     * Raw wire number; getStatus maps any number Status does not define to UNRECOGNIZED.
     */
    private int status_;
    @Override
    public int getStatusValue() {
        return status_;
    }
    @Override
    public Status getStatus() {
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }
    private void setStatusValue(int value) {
        status_ = value;
    }
    private void setStatus(Status value) {
        if(value == null) {
            throw new NullPointerException();
        }
        status_ = value.getNumber();
    }
    private void clearStatus() {

        // Zero is the value the VISIT case treats as unset.
        status_ = 0;
    }

    public static final int DEVICE_ID_FIELD_NUMBER = 6;
    /**
     * Null means field 6 is absent; hasDeviceId reports exactly this, and writeTo and
     * getSerializedSize skip it.
     */
    private DeviceId deviceId_;
    @Override
    public boolean hasDeviceId() {
        return deviceId_ != null;
    }
    @Override
    public DeviceId getDeviceId() {
        // Absent reads as the immutable default DeviceId, so callers never receive null, but only
        // hasDeviceId tells unset from an explicitly set default.
        return deviceId_ == null ? DeviceId.getDefaultInstance() : deviceId_;
    }
    private void setDeviceId(DeviceId value) {
        if(value == null) {
            throw new NullPointerException();
        }
        deviceId_ = value;

    }
    private void setDeviceId(
            DeviceId.Builder builderForValue) {
        // Builds the nested builder at call time, so later edits to that builder do not reach this
        // field.
        deviceId_ = builderForValue.build();

    }
    private void mergeDeviceId(DeviceId value) {
        // A set, non-default value is merged field by field through a builder; otherwise the
        // argument simply replaces it. For example, with a stored DeviceId and an incoming one,
        // merged fields from the argument win where the nested merge rules say so.
        if (deviceId_ != null &&
                deviceId_ != DeviceId.getDefaultInstance()) {
            deviceId_ =
                    DeviceId.newBuilder(deviceId_).mergeFrom(value).buildPartial();
        } else {
            deviceId_ = value;
        }

    }
    private void clearDeviceId() {
        // Back to null, so hasDeviceId turns false and field 6 is no longer written.
        deviceId_ = null;

    }

    public static final int CONFIGURATION_FIELD_NUMBER = 7;
    /**
     * Null means field 7 is absent, on the same terms as deviceId_.
     */
    private Configuration configuration_;
    @Override
    public boolean hasConfiguration() {
        return configuration_ != null;
    }
    @Override
    public Configuration getConfiguration() {
        return configuration_ == null ? Configuration.getDefaultInstance() : configuration_;
    }
    private void setConfiguration(Configuration value) {
        if(value == null) {
            throw new NullPointerException();
        }
        configuration_ = value;

    }
    private void setConfiguration(
            Configuration.Builder builderForValue) {
        // Snapshot of the builder at this moment; the builder stays independent afterwards.
        configuration_ = builderForValue.build();

    }
    private void mergeConfiguration(Configuration value) {
        // Merges only into an existing non-default value; an unset or default field takes the
        // argument as is.
        if (configuration_ != null &&
                configuration_ != Configuration.getDefaultInstance()) {
            configuration_ =
                    Configuration.newBuilder(configuration_).mergeFrom(value).buildPartial();
        } else {
            configuration_ = value;
        }

    }
    private void clearConfiguration() {
        configuration_ = null;

    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending number order, each only if it differs from its default,
        // so an all-default message writes zero bytes.
        if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
            output.writeEnum(1, platform_);
        }
        if (!publisherId_.isEmpty()) {
            output.writeString(2, getPublisherId());
        }
        if (!owner_.isEmpty()) {
            output.writeString(3, getOwner());
        }
        if (!lastUpdated_.isEmpty()) {
            output.writeString(4, getLastUpdated());
        }
        if (status_ != Status.STATUS_INVALID.getNumber()) {
            output.writeEnum(5, status_);
        }
        // Nested messages are written whenever non-null, even if they equal their default
        // instance.
        if (deviceId_ != null) {
            output.writeMessage(6, getDeviceId());
        }
        if (configuration_ != null) {
            output.writeMessage(7, getConfiguration());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until computed; after that the cached size is returned,
        // which relies on built messages not changing, as Builder's copyOnWrite ensures.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each condition here must mirror the one in writeTo, or the size would disagree with the
        // bytes written and break length-prefixed framing.
        if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, platform_);
        }
        if (!publisherId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getPublisherId());
        }
        if (!owner_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getOwner());
        }
        if (!lastUpdated_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getLastUpdated());
        }
        if (status_ != Status.STATUS_INVALID.getNumber()) {
            size += CodedOutputStream.computeEnumSize(5, status_);
        }
        if (deviceId_ != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            size += CodedOutputStream.computeMessageSize(6, getDeviceId());
        }
        if (configuration_ != null) {
            size += CodedOutputStream.computeMessageSize(7, getConfiguration());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static TestModeConfigResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // All parseFrom overloads hand DEFAULT_INSTANCE to the inherited static helper as the
        // prototype to build from; malformed input raises InvalidProtocolBufferException.
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TestModeConfigResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TestModeConfigResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static TestModeConfigResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static TestModeConfigResponse parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TestModeConfigResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TestModeConfigResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static TestModeConfigResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static TestModeConfigResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static TestModeConfigResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // A builder from the default instance starts with every field at its default.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(TestModeConfigResponse prototype) {
        // Copies the prototype's values into a fresh builder; the prototype itself is not touched.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Builder for {@link TestModeConfigResponse}.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    TestModeConfigResponse, Builder> implements
            TestModeConfigResponseOrBuilder {
        /**
         * Private: builders come only from newBuilder or toBuilder, and they start wrapping the
         * shared DEFAULT_INSTANCE.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getPlatformValue() {
            return instance.getPlatformValue();
        }
        /**
         * Any int is accepted here, including numbers outside Platform.
         */
        public Builder setPlatformValue(int value) {
            // copyOnWrite swaps in a private copy before the first change, so DEFAULT_INSTANCE and
            // any message already built from this builder stay unchanged.
            copyOnWrite();
            instance.setPlatformValue(value);
            return this;
        }
        @Override
        public Platform getPlatform() {
            return instance.getPlatform();
        }
        public Builder setPlatform(Platform value) {
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }
        public Builder clearPlatform() {
            copyOnWrite();
            instance.clearPlatform();
            return this;
        }

        @Override
        public String getPublisherId() {
            return instance.getPublisherId();
        }
        @Override
        public ByteString
        getPublisherIdBytes() {
            return instance.getPublisherIdBytes();
        }
        public Builder setPublisherId(
                String value) {
            copyOnWrite();
            instance.setPublisherId(value);
            return this;
        }
        public Builder clearPublisherId() {
            copyOnWrite();
            instance.clearPublisherId();
            return this;
        }
        /**
         * Throws from the instance's UTF-8 check if the bytes are invalid; the instance has
         * already been copied by then but is not changed.
         */
        public Builder setPublisherIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setPublisherIdBytes(value);
            return this;
        }

        @Override
        public String getOwner() {
            return instance.getOwner();
        }
        @Override
        public ByteString
        getOwnerBytes() {
            return instance.getOwnerBytes();
        }
        public Builder setOwner(
                String value) {
            copyOnWrite();
            instance.setOwner(value);
            return this;
        }
        public Builder clearOwner() {
            copyOnWrite();
            instance.clearOwner();
            return this;
        }
        public Builder setOwnerBytes(
                ByteString value) {
            copyOnWrite();
            instance.setOwnerBytes(value);
            return this;
        }

        @Override
        public String getLastUpdated() {
            return instance.getLastUpdated();
        }
        @Override
        public ByteString
        getLastUpdatedBytes() {
            return instance.getLastUpdatedBytes();
        }
        public Builder setLastUpdated(
                String value) {
            copyOnWrite();
            instance.setLastUpdated(value);
            return this;
        }
        public Builder clearLastUpdated() {
            copyOnWrite();
            instance.clearLastUpdated();
            return this;
        }
        public Builder setLastUpdatedBytes(
                ByteString value) {
            copyOnWrite();
            instance.setLastUpdatedBytes(value);
            return this;
        }

        @Override
        public int getStatusValue() {
            return instance.getStatusValue();
        }
        public Builder setStatusValue(int value) {
            copyOnWrite();
            instance.setStatusValue(value);
            return this;
        }
        @Override
        public Status getStatus() {
            return instance.getStatus();
        }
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

        @Override
        public boolean hasDeviceId() {
            return instance.hasDeviceId();
        }
        @Override
        public DeviceId getDeviceId() {
            return instance.getDeviceId();
        }
        public Builder setDeviceId(DeviceId value) {
            copyOnWrite();
            instance.setDeviceId(value);
            return this;
        }
        public Builder setDeviceId(
                DeviceId.Builder builderForValue) {
            copyOnWrite();
            instance.setDeviceId(builderForValue);
            return this;
        }
        /**
         * Delegates to the instance's merge rule: merge into a non-default value, else replace.
         */
        public Builder mergeDeviceId(DeviceId value) {
            copyOnWrite();
            instance.mergeDeviceId(value);
            return this;
        }
        /**
         * After clearing, hasDeviceId is false and getDeviceId returns the default instance.
         */
        public Builder clearDeviceId() {  copyOnWrite();
            instance.clearDeviceId();
            return this;
        }

        @Override
        public boolean hasConfiguration() {
            return instance.hasConfiguration();
        }
        @Override
        public Configuration getConfiguration() {
            return instance.getConfiguration();
        }
        public Builder setConfiguration(Configuration value) {
            copyOnWrite();
            instance.setConfiguration(value);
            return this;
        }
        public Builder setConfiguration(
                Configuration.Builder builderForValue) {
            copyOnWrite();
            instance.setConfiguration(builderForValue);
            return this;
        }
        /**
         * Same merge rule as mergeDeviceId, applied to field 7.
         */
        public Builder mergeConfiguration(Configuration value) {
            copyOnWrite();
            instance.mergeConfiguration(value);
            return this;
        }
        public Builder clearConfiguration() {  copyOnWrite();
            instance.clearConfiguration();
            return this;
        }

    }
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Runtime hook through which the lite protobuf base class asks this type for instances,
        // builders, merging, parsing and its parser.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TestModeConfigResponse();
            }
            case IS_INITIALIZED: {
                // Returns a non-null value, which the base class takes as initialized; the message
                // has no required fields to check.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: there are no repeated or map fields that would need to become
                // read-only.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                TestModeConfigResponse other = (TestModeConfigResponse) arg1;
                // Merges another message into this one; for ints and strings the flags say whether
                // each side counts as set, a nonzero number or a nonempty string.
                platform_ = visitor.visitInt(platform_ != 0, platform_,
                        other.platform_ != 0, other.platform_);
                publisherId_ = visitor.visitString(!publisherId_.isEmpty(), publisherId_, !other.publisherId_.isEmpty(), other.publisherId_);
                owner_ = visitor.visitString(!owner_.isEmpty(), owner_, !other.owner_.isEmpty(), other.owner_);
                lastUpdated_ = visitor.visitString(!lastUpdated_.isEmpty(), lastUpdated_, !other.lastUpdated_.isEmpty(), other.lastUpdated_);
                status_ = visitor.visitInt(status_ != 0, status_,
                        other.status_ != 0, other.status_);
                // Nested messages are handed to the visitor, which decides whether to merge them
                // or take the other side's value.
                deviceId_ = (DeviceId) visitor.visitMessage(deviceId_, other.deviceId_);
                configuration_ = (Configuration) visitor.visitMessage(configuration_, other.configuration_);
                if (visitor == MergeFromVisitor
                        .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until end of input. A tag is the field number shifted left by 3, plus
                // the wire type: field 1 as varint gives 1*8+0 = 8, field 2 length-delimited gives
                // 2*8+2 = 18.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // A zero tag means the input is used up.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are skipped rather than rejected; skipField returns
                                // false on an end-group tag, which also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                int rawValue = input.readEnum();

                                // Unknown enum numbers are kept as is, not turned into an error.
                                platform_ = rawValue;
                                break;
                            }
                            case 18: {
                                // Strings that are not valid UTF-8 make the read throw, so
                                // malformed text is rejected.
                                String s = input.readStringRequireUtf8();

                                publisherId_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                owner_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                lastUpdated_ = s;
                                break;
                            }
                            case 40: {
                                // Tag 40 is field 5 as varint: 5*8+0.
                                int rawValue = input.readEnum();

                                status_ = rawValue;
                                break;
                            }
                            case 50: {
                                DeviceId.Builder subBuilder = null;
                                // If field 6 occurs more than once, the later copy is merged into
                                // the earlier one instead of replacing it, as the wire format
                                // requires.
                                if (deviceId_ != null) {
                                    subBuilder = deviceId_.toBuilder();
                                }
                                deviceId_ = input.readMessage(DeviceId.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(deviceId_);
                                    deviceId_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                            case 58: {
                                Configuration.Builder subBuilder = null;
                                if (configuration_ != null) {
                                    subBuilder = configuration_.toBuilder();
                                }
                                // Tag 58 is field 7 length-delimited, 7*8+2; repeated occurrences
                                // merge just like field 6.
                                configuration_ = input.readMessage(Configuration.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(configuration_);
                                    configuration_ = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors are
                        // wrapped, carrying the partly filled message via setUnfinishedMessage.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException so
                        // callers see a single error type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Falls through: the default instance is returned once parsing is done.
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER is read without the lock, and it is
                // created at most once under the class lock.
                if (PARSER == null) {    synchronized (TestModeConfigResponse.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser<TestModeConfigResponse>(
                                DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached for any MethodToInvoke this type does not handle.
        throw new UnsupportedOperationException();
    }


    private static final TestModeConfigResponse DEFAULT_INSTANCE;
    static {
        // Built once when the class loads; made immutable so it can be shared by every getter
        // fallback and new builder.
        DEFAULT_INSTANCE = new TestModeConfigResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static TestModeConfigResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Volatile so a parser published by one thread is fully visible to others without taking the
     * lock.
     */
    private static volatile Parser<TestModeConfigResponse> PARSER;

    public static Parser<TestModeConfigResponse> parser() {
        // Goes through GET_PARSER, so the first call creates the shared parser.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
