/*
 * Holds one message with four fields: a platform enum number, a publisher id string, a device id
 * sub-message and a configuration sub-message. It converts that message to and from the protobuf
 * lite binary format. Instances are filled through the nested Builder, whose public setters call
 * copyOnWrite and then the message's private mutators, so a message already built is not altered
 * by later builder calls. Output goes through writeTo and getSerializedSize, which skip the same
 * default-valued fields so that the computed size matches the bytes written. Input goes through
 * the static parse methods, which pass the shared default instance to the library; the library
 * then calls dynamicMethod to create instances and builders, get the parser and read fields from a
 * stream.
 */
package com.qualevio.v1;

/**
 * Protobuf type {@code cads.v1.FixedAdsConfigurationSetMsg}
 */
public  final class FixedAdsConfigurationSetMsg extends
    com.google.protobuf.GeneratedMessageLite<
        FixedAdsConfigurationSetMsg, FixedAdsConfigurationSetMsg.Builder> implements
    // @@protoc_insertion_point(message_implements:cads.v1.FixedAdsConfigurationSetMsg)
    FixedAdsConfigurationSetMsgOrBuilder {
  /**
   * Starting publisherId_ as an empty string means getPublisherId and the isEmpty checks in
   * writeTo, getSerializedSize and VISIT begin from a non-null value, the default instance
   * included.
   */
  private FixedAdsConfigurationSetMsg() {
    publisherId_ = "";
  }
  public static final int PLATFORM_FIELD_NUMBER = 1;
  /**
   * Holds the raw enum number rather than a Platform constant, so a number with no matching
   * constant survives a parse and is written back out unchanged.
   */
  private int platform_;
  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  @Override
  public int getPlatformValue() {
    return platform_;
  }
  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  @Override
  public Platform getPlatform() {
    // forNumber gives null for a number with no constant. That case reads back as UNRECOGNIZED
    // here, while getPlatformValue still returns the stored number.
    Platform result = Platform.forNumber(platform_);
    return result == null ? Platform.UNRECOGNIZED : result;
  }
  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  private void setPlatformValue(int value) {
      // Any int is accepted without a range check, including numbers that getPlatform will report
      // as UNRECOGNIZED.
      platform_ = value;
  }
  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  private void setPlatform(Platform value) {
    if (value == null) {
      throw new NullPointerException();
    }
    platform_ = value.getNumber();
  }
  /**
   * <code>.cads.v1.Platform platform = 1;</code>
   */
  private void clearPlatform() {
    
    // Zero is the value VISIT treats as unset (platform_ != 0), so clearing makes a merge take the
    // other message's platform.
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
  public com.google.protobuf.ByteString
      getPublisherIdBytes() {
    // Builds a new ByteString from the stored String on every call. The UTF-8 bytes are not
    // cached.
    return com.google.protobuf.ByteString.copyFromUtf8(publisherId_);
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
    
    // The default instance holds the empty string from the constructor. This restores the unset
    // state, which writeTo omits from the output.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <code>string publisher_id = 2;</code>
   */
  private void setPublisherIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Throws IllegalArgumentException for bytes that are not valid UTF-8, before decoding them
    // into the string field.
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();

  }

  public static final int DEVICE_ID_FIELD_NUMBER = 3;
  /**
   * Null marks the field as absent. In that case hasDeviceId returns false, writeTo omits field 3,
   * and getDeviceId returns the shared DeviceID default instance instead of null.
   */
  private DeviceID deviceId_;
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  @Override
  public boolean hasDeviceId() {
    return deviceId_ != null;
  }
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  @Override
  public DeviceID getDeviceId() {
    return deviceId_ == null ? DeviceID.getDefaultInstance() : deviceId_;
  }
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  private void setDeviceId(DeviceID value) {
    if (value == null) {
      throw new NullPointerException();
    }
    deviceId_ = value;
    
    }
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  private void setDeviceId(
      DeviceID.Builder builderForValue) {
    deviceId_ = builderForValue.build();
    
  }
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  private void mergeDeviceId(DeviceID value) {
    // Merges field by field only when a real value is already present. For example, if the current
    // device id sets one field and value sets another, the result carries both, and value wins
    // where both are set. When the current value is null or the default instance, value is stored
    // directly. buildPartial is used so the result skips the initialization check.
    if (deviceId_ != null &&
        deviceId_ != DeviceID.getDefaultInstance()) {
      deviceId_ =
        DeviceID.newBuilder(deviceId_).mergeFrom(value).buildPartial();
    } else {
      deviceId_ = value;
    }
    
  }
  /**
   * <code>.cads.v1.DeviceID device_id = 3;</code>
   */
  private void clearDeviceId() {  deviceId_ = null;
    
  }

  public static final int CONFIGURATION_FIELD_NUMBER = 4;
  /**
   * Follows the same null-means-absent rule as deviceId_: hasConfiguration, writeTo and
   * getConfiguration all test it against null.
   */
  private AdsConfigurationGetReply configuration_;
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  @Override
  public boolean hasConfiguration() {
    return configuration_ != null;
  }
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  @Override
  public AdsConfigurationGetReply getConfiguration() {
    return configuration_ == null ? AdsConfigurationGetReply.getDefaultInstance() : configuration_;
  }
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  private void setConfiguration(AdsConfigurationGetReply value) {
    if (value == null) {
      throw new NullPointerException();
    }
    configuration_ = value;
    
    }
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  private void setConfiguration(
      AdsConfigurationGetReply.Builder builderForValue) {
    configuration_ = builderForValue.build();
    
  }
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  private void mergeConfiguration(AdsConfigurationGetReply value) {
    // Same rule as mergeDeviceId: a present, non-default configuration is merged with value;
    // otherwise value simply replaces it.
    if (configuration_ != null &&
        configuration_ != AdsConfigurationGetReply.getDefaultInstance()) {
      configuration_ =
        AdsConfigurationGetReply.newBuilder(configuration_).mergeFrom(value).buildPartial();
    } else {
      configuration_ = value;
    }
    
  }
  /**
   * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
   */
  private void clearConfiguration() {  configuration_ = null;
    
  }

  /**
   * Writes fields in ascending field-number order, each only when it differs from its unset value.
   * These conditions must stay identical to those in getSerializedSize, or the cached size would
   * disagree with the bytes actually written.
   */
  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      output.writeEnum(1, platform_);
    }
    if (!publisherId_.isEmpty()) {
      output.writeString(2, getPublisherId());
    }
    // The test is on null, not on content, so a device id set to its empty default instance is
    // still written as an empty field-3 entry.
    if (deviceId_ != null) {
      output.writeMessage(3, getDeviceId());
    }
    if (configuration_ != null) {
      output.writeMessage(4, getConfiguration());
    }
  }

  @Override
  public int getSerializedSize() {
    // A value of -1 means the size has not been computed yet; after the first call, the result is
    // cached in memoizedSerializedSize. The cache stays correct because built messages are only
    // changed through a builder's copyOnWrite copy.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      size += com.google.protobuf.CodedOutputStream
        .computeEnumSize(1, platform_);
    }
    if (!publisherId_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getPublisherId());
    }
    if (deviceId_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getDeviceId());
    }
    if (configuration_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(4, getConfiguration());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every overload passes DEFAULT_INSTANCE so the library can create a fresh instance and fill it
   * through the NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM cases of dynamicMethod. Malformed bytes
   * raise InvalidProtocolBufferException.
   */
  public static FixedAdsConfigurationSetMsg parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can follow
   * one another on one stream. At end of stream it returns null instead of a message.
   */
  public static FixedAdsConfigurationSetMsg parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static FixedAdsConfigurationSetMsg parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static FixedAdsConfigurationSetMsg parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // toBuilder on the empty default instance gives a builder with every field unset.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(FixedAdsConfigurationSetMsg prototype) {
    // Copies the prototype's set fields onto an empty builder; its sub-messages go through the
    // same merge rules as mergeDeviceId and mergeConfiguration.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code cads.v1.FixedAdsConfigurationSetMsg}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        FixedAdsConfigurationSetMsg, Builder> implements
      // @@protoc_insertion_point(builder_implements:cads.v1.FixedAdsConfigurationSetMsg)
      FixedAdsConfigurationSetMsgOrBuilder {
    // Construct using com.qualevio.v1.FixedAdsConfigurationSetMsg.newBuilder()
    private Builder() {
      // The builder starts out wrapping the shared immutable default instance; the first mutating
      // call replaces it with a private copy.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.cads.v1.Platform platform = 1;</code>
     */
    @Override
    public int getPlatformValue() {
      // Getters read the current instance directly and make no copy.
      return instance.getPlatformValue();
    }
    /**
     * <code>.cads.v1.Platform platform = 1;</code>
     */
    public Builder setPlatformValue(int value) {
      // copyOnWrite must run before the private setter. Without it, the change would land on the
      // shared default instance or on a message that build already returned.
      copyOnWrite();
      instance.setPlatformValue(value);
      return this;
    }
    /**
     * <code>.cads.v1.Platform platform = 1;</code>
     */
    @Override
    public Platform getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <code>.cads.v1.Platform platform = 1;</code>
     */
    public Builder setPlatform(Platform value) {
      copyOnWrite();
      instance.setPlatform(value);
      return this;
    }
    /**
     * <code>.cads.v1.Platform platform = 1;</code>
     */
    public Builder clearPlatform() {      copyOnWrite();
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
    public com.google.protobuf.ByteString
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
    public Builder clearPublisherId() {      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <code>string publisher_id = 2;</code>
     */
    public Builder setPublisherIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <code>.cads.v1.DeviceID device_id = 3;</code>
     */
    @Override
    public boolean hasDeviceId() {
      return instance.hasDeviceId();
    }
    /**
     * <code>.cads.v1.DeviceID device_id = 3;</code>
     */
    @Override
    public DeviceID getDeviceId() {
      return instance.getDeviceId();
    }
    /**
     * <code>.cads.v1.DeviceID device_id = 3;</code>
     */
    public Builder setDeviceId(DeviceID value) {
      copyOnWrite();
      // Passing null throws NullPointerException from the message's setter, after the copy has
      // already been made.
      instance.setDeviceId(value);
      return this;
      }
    /**
     * <code>.cads.v1.DeviceID device_id = 3;</code>
     */
    public Builder setDeviceId(
        DeviceID.Builder builderForValue) {
      copyOnWrite();
      instance.setDeviceId(builderForValue);
      return this;
    }
    /**
     * <code>.cads.v1.DeviceID device_id = 3;</code>
     */
    public Builder mergeDeviceId(DeviceID value) {
      copyOnWrite();
      // Delegates to the message's merge, so merging into a builder whose device id is unset just
      // stores value.
      instance.mergeDeviceId(value);
      return this;
    }
    /**
     * <code>.cads.v1.DeviceID device_id = 3;</code>
     */
    public Builder clearDeviceId() {  copyOnWrite();
      instance.clearDeviceId();
      return this;
    }

    /**
     * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
     */
    @Override
    public boolean hasConfiguration() {
      return instance.hasConfiguration();
    }
    /**
     * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
     */
    @Override
    public AdsConfigurationGetReply getConfiguration() {
      return instance.getConfiguration();
    }
    /**
     * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
     */
    public Builder setConfiguration(AdsConfigurationGetReply value) {
      copyOnWrite();
      instance.setConfiguration(value);
      return this;
      }
    /**
     * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
     */
    public Builder setConfiguration(
        AdsConfigurationGetReply.Builder builderForValue) {
      copyOnWrite();
      instance.setConfiguration(builderForValue);
      return this;
    }
    /**
     * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
     */
    public Builder mergeConfiguration(AdsConfigurationGetReply value) {
      copyOnWrite();
      // Delegates to the message's merge, so merging into a builder whose configuration is unset
      // just stores value.
      instance.mergeConfiguration(value);
      return this;
    }
    /**
     * <code>.cads.v1.AdsConfigurationGetReply configuration = 4;</code>
     */
    public Builder clearConfiguration() {  copyOnWrite();
      instance.clearConfiguration();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:cads.v1.FixedAdsConfigurationSetMsg)
  }
  /**
   * Single entry point through which the library asks for instances, builders, merges, parsing and
   * the parser. Each case returns its answer, except MERGE_FROM_STREAM, which continues into the
   * next case.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        // Creates a fresh mutable instance with an empty publisher id, used as the target for
        // parsing and copying.
        return new FixedAdsConfigurationSetMsg();
      }
      case IS_INITIALIZED: {
        // A non-null answer reports the message as initialized; no field is checked here, because
        // the message has no required fields.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // The message has no repeated or map fields, so there is nothing to freeze.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        FixedAdsConfigurationSetMsg other = (FixedAdsConfigurationSetMsg) arg1;
        // Presence for the scalar fields means non-zero or non-empty. Under a merge, the other
        // message's value replaces this one only when it is set: for example, this platform 2 and
        // other 0 leaves 2, while this 2 and other 5 gives 5.
        platform_ = visitor.visitInt(platform_ != 0, platform_,
            other.platform_ != 0, other.platform_);
        publisherId_ = visitor.visitString(!publisherId_.isEmpty(), publisherId_,
            !other.publisherId_.isEmpty(), other.publisherId_);
        // visitMessage combines the two sub-messages, or keeps whichever one is non-null.
        deviceId_ = (DeviceID) visitor.visitMessage(deviceId_, other.deviceId_);
        configuration_ = (AdsConfigurationGetReply) visitor.visitMessage(configuration_, other.configuration_);
        if (visitor == MergeFromVisitor.INSTANCE) {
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
          while (!done) {
            // readTag returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown tags are skipped and not kept. skipField returns false on an end-group
                // tag, which also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // A tag is the field number shifted left three bits, ORed with the wire type. Field
              // 1 as a varint gives 1<<3|0 = 8; fields 2, 3 and 4, being length-delimited, give
              // 2<<3|2 = 18, 26 and 34.
              case 8: {
                int rawValue = input.readEnum();
                
                // The number is stored unchecked, just as setPlatformValue stores it.
                platform_ = rawValue;
                break;
              }
              case 18: {
                // Throws InvalidProtocolBufferException on invalid UTF-8, matching the check in
                // setPublisherIdBytes.
                String s = input.readStringRequireUtf8();
                
                publisherId_ = s;
                break;
              }
              case 26: {
                // When field 3 occurs more than once, the later copy is merged into the earlier
                // one rather than replacing it. The new copy is read first and then merged into a
                // builder holding the old value, so fields set only in the first copy are kept.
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
              case 34: {
                // Same repeat-occurrence merge as for field 3, applied to field 4.
                AdsConfigurationGetReply.Builder subBuilder = null;
                if (configuration_ != null) {
                  subBuilder = configuration_.toBuilder();
                }
                configuration_ = input.readMessage(AdsConfigurationGetReply.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(configuration_);
                  configuration_ = subBuilder.buildPartial();
                }
                
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Wraps the exception in a RuntimeException because dynamicMethod declares no checked
          // exceptions. The partly filled message is attached to the wrapped exception.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Any other IOException is turned into an InvalidProtocolBufferException that carries
          // its message text and the partly filled message.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: {
        // The stream case has no return of its own, so a finished parse reaches this line and
        // returns the default instance.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking. The outer test skips the lock once PARSER is set, and the inner
        // test ensures racing threads create only one parser.
        if (PARSER == null) {    synchronized (FixedAdsConfigurationSetMsg.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
    }}
    // Any method kind not handled above falls out of the switch and throws
    // UnsupportedOperationException.
    throw new UnsupportedOperationException();
  }


  // @@protoc_insertion_point(class_scope:cads.v1.FixedAdsConfigurationSetMsg)
  private static final FixedAdsConfigurationSetMsg DEFAULT_INSTANCE;
  static {
    // Created once at class load. newBuilder, every parse method, clearPublisherId and
    // getDefaultInstance all start from it.
    DEFAULT_INSTANCE = new FixedAdsConfigurationSetMsg();
    // Made immutable because the instance is shared; builders copy it before any change.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static FixedAdsConfigurationSetMsg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * volatile is required by the double-checked locking in GET_PARSER, so other threads see a fully
   * built parser.
   */
  private static volatile com.google.protobuf.Parser<FixedAdsConfigurationSetMsg> PARSER;

  public static com.google.protobuf.Parser<FixedAdsConfigurationSetMsg> parser() {
    // getParserForType is answered through the GET_PARSER case of dynamicMethod, so this returns
    // the one lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
