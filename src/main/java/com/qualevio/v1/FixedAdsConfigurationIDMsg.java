/*
 * Holds a message with three fields: a platform enum kept as its raw number, a publisher id string
 * and an optional nested DeviceID. It converts the message to and from the protobuf wire format.
 * Callers cannot change an instance, because its private setters are called only by the Builder,
 * which copies its instance before each change. Parsing runs through the MERGE_FROM_STREAM branch
 * of dynamicMethod, which reads tags into a fresh mutable instance, while writeTo and
 * getSerializedSize skip fields left at their defaults. DEFAULT_INSTANCE is made immutable at
 * class load and backs getDefaultInstance, the builders and the lazily created PARSER.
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

/**
 * Protobuf type {@code com.qualevio.v1.FixedAdsConfigurationIDMsg}
 */
public  final class FixedAdsConfigurationIDMsg extends
        GeneratedMessageLite<
                FixedAdsConfigurationIDMsg, FixedAdsConfigurationIDMsg.Builder> implements
        FixedAdsConfigurationIDMsgOrBuilder {
    /**
     * Starting publisherId_ at "" lets writeTo, getSerializedSize and VISIT call isEmpty without a
     * null check; platform_ stays 0 and deviceId_ stays null, both meaning unset.
     */
    private FixedAdsConfigurationIDMsg() {
        publisherId_ = "";
    }
    public static final int PLATFORM_FIELD_NUMBER = 1;
    /**
     * Kept as an int rather than a Platform so that a number with no matching constant survives a
     * parse and is written back unchanged.
     */
    private int platform_;
    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    @Override
    public int getPlatformValue() {
        return platform_;
    }
    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    @Override
    public Platform getPlatform() {
        // forNumber gives null for a number with no constant, for example one written under a
        // newer schema, so callers get UNRECOGNIZED instead of null; getPlatformValue still
        // returns the raw number.
        Platform result = Platform.forNumber(platform_);
        return result == null ? Platform.UNRECOGNIZED : result;
    }
    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    private void setPlatformValue(int value) {
          // No range check is made, so any int is stored and later written by writeTo.
          platform_ = value;
    }
    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    private void setPlatform(Platform value) {
        if (value == null) {
            throw new NullPointerException();
        }

        platform_ = value.getNumber();

    }
    /**
     * <code>.com.qualevio.v1.Platform platform = 1;</code>
     */
    private void clearPlatform() {

          // Zero is the value the constructor leaves and the value VISIT treats as unset.
          platform_ = 0;
    }

    public static final int PUBLISHER_ID_FIELD_NUMBER = 2;
    private String publisherId_;
    /**
     * <code>string publisher_id = 2;</code>
     */
    @Override
    public String getPublisherId() {
        return publisherId_;
    }
    /**
     * <code>string publisher_id = 2;</code>
     */
    @Override
    public ByteString
    getPublisherIdBytes() {
        // A new ByteString is encoded on every call, so the cost grows with the string length each
        // time.
        return ByteString.copyFromUtf8(publisherId_);
    }
    /**
     * <code>string publisher_id = 2;</code>
     */
    private void setPublisherId(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        publisherId_ = value;
    }
    /**
     * <code>string publisher_id = 2;</code>
     */
    private void clearPublisherId() {

        // The default instance holds "", so this resets the field to the empty string, which
        // writeTo then omits.
        publisherId_ = getDefaultInstance().getPublisherId();
    }
    /**
     * <code>string publisher_id = 2;</code>
     */
    private void setPublisherIdBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Bytes that are not valid UTF-8 are rejected here, before the field is changed.
        checkByteStringIsUtf8(value);
        publisherId_ = value.toStringUtf8();

    }

    public static final int DEVICE_ID_FIELD_NUMBER = 3;
    /**
     * Null means unset, which lets hasDeviceId tell an absent DeviceID from a present but empty
     * one.
     */
    private DeviceID deviceId_;
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    @Override
    public boolean hasDeviceId() {
        return deviceId_ != null;
    }
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    @Override
    public DeviceID getDeviceId() {
        // Never returns null: an unset field reads as the shared empty DeviceID.
        return deviceId_ == null ? DeviceID.getDefaultInstance() : deviceId_;
    }
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    private void setDeviceId(DeviceID value) {
        if (value == null) {
            throw new NullPointerException();
        }
        deviceId_ = value;

    }
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    private void setDeviceId(
            DeviceID.Builder builderForValue) {
        // The builder is built at once, so later changes to builderForValue do not reach this
        // field.
        deviceId_ = builderForValue.build();

    }
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    private void mergeDeviceId(DeviceID value) {
        // If a non-default DeviceID is already set, the fields set in value are merged over it,
        // with value winning where both have a field set; otherwise value simply replaces the
        // field.
        if (deviceId_ != null &&
                deviceId_ != DeviceID.getDefaultInstance()) {
            deviceId_ =
                    DeviceID.newBuilder(deviceId_).mergeFrom(value).buildPartial();
        } else {
            deviceId_ = value;
        }

    }
    /**
     * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
     */
    private void clearDeviceId() {  deviceId_ = null;

    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields equal to their default are not written, and a reader restores them as defaults,
        // so an empty message encodes to zero bytes.
        if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
            output.writeEnum(1, platform_);
        }
        if (!publisherId_.isEmpty()) {
            output.writeString(2, getPublisherId());
        }
        // Presence decides here, not content: a set but empty DeviceID is still written as tag 26
        // followed by length 0.
        if (deviceId_ != null) {
            output.writeMessage(3, getDeviceId());
        }
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet. After the first call the cached
        // size is returned, so the fields must not change once it is computed.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each condition and field here must match writeTo exactly, because an enclosing message
        // writes this total as the length prefix before calling writeTo.
        if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, platform_);
        }
        if (!publisherId_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getPublisherId());
        }
        if (deviceId_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getDeviceId());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype, which makes
     * the result this type; malformed input ends in InvalidProtocolBufferException.
     */
    public static FixedAdsConfigurationIDMsg parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * A varint length prefix is read first and then exactly that many bytes, so several messages
     * can follow one another on one stream.
     */
    public static FixedAdsConfigurationIDMsg parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FixedAdsConfigurationIDMsg parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static FixedAdsConfigurationIDMsg parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // toBuilder on the default instance yields a builder whose fields all start unset.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(FixedAdsConfigurationIDMsg prototype) {
        // The prototype is merged into an empty builder, so its set fields are copied over, and
        // its DeviceID is merged into nothing, which amounts to a copy.
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code com.qualevio.v1.FixedAdsConfigurationIDMsg}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    FixedAdsConfigurationIDMsg, Builder> implements
            FixedAdsConfigurationIDMsgOrBuilder {
        // Construct using com.qualevio.v1.FixedAdsConfigurationIDMsg.newBuilder()
        private Builder() {
            // The builder starts by wrapping the shared default; copyOnWrite swaps in a private
            // copy before the first change.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.com.qualevio.v1.Platform platform = 1;</code>
         */
        @Override
        public int getPlatformValue() {
            // Getters read the wrapped instance directly, with no copy.
            return instance.getPlatformValue();
        }
        /**
         * <code>.com.qualevio.v1.Platform platform = 1;</code>
         */
        public Builder setPlatformValue(int value) {
            // copyOnWrite runs before every mutation so that neither the shared default nor any
            // message already returned by build is altered.
            copyOnWrite();
            instance.setPlatformValue(value);
            return this;
        }
        /**
         * <code>.com.qualevio.v1.Platform platform = 1;</code>
         */
        @Override
        public Platform getPlatform() {
            return instance.getPlatform();
        }
        /**
         * <code>.com.qualevio.v1.Platform platform = 1;</code>
         */
        public Builder setPlatform(Platform value) {
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }
        /**
         * <code>.com.qualevio.v1.Platform platform = 1;</code>
         */
        public Builder clearPlatform() {
            copyOnWrite();
            instance.clearPlatform();
            return this;
        }

        /**
         * <code>string publisher_id = 2;</code>
         */
        @Override
        public String getPublisherId() {
            return instance.getPublisherId();
        }
        /**
         * <code>string publisher_id = 2;</code>
         */
        @Override
        public ByteString
        getPublisherIdBytes() {
            return instance.getPublisherIdBytes();
        }
        /**
         * <code>string publisher_id = 2;</code>
         */
        public Builder setPublisherId(
                String value) {
            copyOnWrite();
            instance.setPublisherId(value);
            return this;
        }
        /**
         * <code>string publisher_id = 2;</code>
         */
        public Builder clearPublisherId() {
            copyOnWrite();
            instance.clearPublisherId();
            return this;
        }
        /**
         * <code>string publisher_id = 2;</code>
         */
        public Builder setPublisherIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setPublisherIdBytes(value);
            return this;
        }

        /**
         * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
         */
        @Override
        public boolean hasDeviceId() {
            return instance.hasDeviceId();
        }
        /**
         * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
         */
        @Override
        public DeviceID getDeviceId() {
            return instance.getDeviceId();
        }
        /**
         * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
         */
        public Builder setDeviceId(DeviceID value) {
            copyOnWrite();
            instance.setDeviceId(value);
            return this;
        }
        /**
         * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
         */
        public Builder setDeviceId(
                DeviceID.Builder builderForValue) {
            copyOnWrite();
            instance.setDeviceId(builderForValue);
            return this;
        }
        /**
         * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
         */
        public Builder mergeDeviceId(DeviceID value) {
            // Follows the merge rule of the private mergeDeviceId, applied to the builder's
            // private copy.
            copyOnWrite();
            instance.mergeDeviceId(value);
            return this;
        }
        /**
         * <code>.com.qualevio.v1.DeviceID device_id = 3;</code>
         */
        public Builder clearDeviceId() {  copyOnWrite();
            instance.clearDeviceId();
            return this;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The library calls this one dispatcher for instance creation, building, merging, parsing
        // and parser lookup.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FixedAdsConfigurationIDMsg();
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
            // For each field the presence flag is non-zero, non-empty or non-null; under a merge
            // visitor, a field of other replaces this one only where other's flag is set, so this
            // platform 2 merged with other platform 0 stays 2.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                FixedAdsConfigurationIDMsg other = (FixedAdsConfigurationIDMsg) arg1;
                platform_ = visitor.visitInt(platform_ != 0, platform_, other.platform_ != 0, other.platform_);
                publisherId_ = visitor.visitString(!publisherId_.isEmpty(), publisherId_, !other.publisherId_.isEmpty(), other.publisherId_);
                deviceId_ = (DeviceID) visitor.visitMessage(deviceId_, other.deviceId_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reading stops at tag 0, which readTag returns at the end of input, or when
                // skipField reports an end-group tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag ==  0) {
                            done = true;
                        } else {
                            switch (tag) {
                                // A tag is the field number shifted left by 3, OR'd with the wire
                                // type: 1<<3|0 gives 8, field 1 as a varint.
                                case 8: {
                                    platform_ = input.readEnum();

                                    break;
                                }
                                // 2<<3|2 gives 18, a length-delimited field 2; invalid UTF-8
                                // throws InvalidProtocolBufferException, which is caught below.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    publisherId_ = s;
                                    break;
                                }
                                // 3<<3|2 gives 26. When device_id appears more than once, the
                                // earlier value is merged with the new one instead of being
                                // replaced.
                                case 26: {
                                    DeviceID.Builder subBuilder = null;
                                    if (deviceId_ != null) {
                                        subBuilder = deviceId_.toBuilder();
                                    }
                                    deviceId_ = input.readMessage(DeviceID.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(deviceId_);
                                        deviceId_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                                default: {
                                    // Fields with unknown tags are read past and not kept, so they
                                    // are lost if the message is written again.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception before it is
                        // wrapped in an unchecked exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are recast as InvalidProtocolBufferException, so
                        // callers meet one exception type in both cases.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through to return the default instance
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class, together with the volatile PARSER field,
                // creates at most one parser even when threads race.
                if (PARSER == null) {    synchronized (FixedAdsConfigurationIDMsg.class) {
                    if (PARSER == null) {
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached only for a MethodToInvoke value that has no case above.
        throw new UnsupportedOperationException();
    }


    private static final FixedAdsConfigurationIDMsg DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new FixedAdsConfigurationIDMsg();
        // Freezing the shared default means builders and getters can hand it out without copying.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FixedAdsConfigurationIDMsg getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<FixedAdsConfigurationIDMsg> PARSER;

    public static Parser<FixedAdsConfigurationIDMsg> parser() {
        // Passes through getParserForType to the GET_PARSER case, which creates PARSER on first
        // use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
