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

public final class TestModeConfigRequest extends
    GeneratedMessageLite<
            TestModeConfigRequest, TestModeConfigRequest.Builder> implements
    // @@protoc_insertion_point(message_implements:dorrevo.ads.exchange.v1.TestModeConfigRequest)
    TestModeConfigRequestOrBuilder {
  /**
   * Strings start empty, not null, because writeTo, getSerializedSize and VISIT call isEmpty on
   * them directly. The string setters refuse null for the same reason.
   */
  private TestModeConfigRequest() {
    publisherId_ = "";
    owner_ = "";
  }
  public static final int PLATFORM_FIELD_NUMBER = 1;
  private int platform_;
  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  @Override
  public int getPlatformValue() {
    return platform_;
  }
  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  @Override
  public Platform getPlatform() {
    // forNumber yields null for a number Platform has no constant for. That case becomes
    // UNRECOGNIZED, while getPlatformValue still returns the raw number.
    Platform result = Platform.forNumber(platform_);
    return result == null ? Platform.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  private void setPlatformValue(int value) {
    // Accepts any int, including numbers with no Platform constant. Private: callers change fields
    // only through Builder.
    platform_ = value;
  }
  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  private void setPlatform(Platform value) {
    // Null is rejected so the field always holds a real enum number.
    if (value == null) {
      throw new NullPointerException();
    }
    platform_ = value.getNumber();

  }
  /**
   * <pre>
   * Platform
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
   */
  private void clearPlatform() {
    
    // Zero is the unset value, which VISIT treats as absent.
    platform_ = 0;
  }

  public static final int PUBLISHER_ID_FIELD_NUMBER = 2;
  private String publisherId_;
  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   */
  @Override
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   */
  @Override
  public ByteString
      getPublisherIdBytes() {
    // Encodes a new ByteString from the string on each call; the result is not cached.
    return ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   * @param value The publisherId to set.
   */
  private void setPublisherId(
      String value) {
    if (value == null) { throw new NullPointerException(); }
    
    publisherId_ = value;
  }
  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   */
  private void clearPublisherId() {
    
    // Resets to the default instance's value, which the constructor sets to the empty string.
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * <pre>
   * Publisher id
   * </pre>
   *
   * <code>string publisher_id = 2;</code>
   * @param value The bytes for publisherId to set.
   */
  private void setPublisherIdBytes(
      ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    // Invalid UTF-8 is rejected before the assignment, so a failed call leaves the old value in
    // place.
    checkByteStringIsUtf8(value);
    
    publisherId_ = value.toStringUtf8();
  }

  public static final int OWNER_FIELD_NUMBER = 3;
  private String owner_;
  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   */
  @Override
  public String getOwner() {
    return owner_;
  }
  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   */
  @Override
  public ByteString
      getOwnerBytes() {
    return ByteString.copyFromUtf8(owner_);
  }
  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   * @param value The owner to set.
   */
  private void setOwner(
      String value) {
    if (value == null) { throw new NullPointerException(); }
    
    owner_ = value;
  }
  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   */
  private void clearOwner() {
    
    owner_ = getDefaultInstance().getOwner();
  }
  /**
   * <pre>
   * Owner
   * </pre>
   *
   * <code>string owner = 3;</code>
   * @param value The bytes for owner to set.
   */
  private void setOwnerBytes(
      ByteString value) {
    if (value == null) { throw new NullPointerException(); }
    // Invalid UTF-8 is rejected before the assignment, so a failed call leaves the old value in
    // place.
    checkByteStringIsUtf8(value);
    
    owner_ = value.toStringUtf8();
  }

  public static final int STATUS_FIELD_NUMBER = 4;
  private int status_;
  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  @Override
  public int getStatusValue() {
    return status_;
  }
  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  @Override
  public Status getStatus() {
    // Unknown numbers map to UNRECOGNIZED here, but getStatusValue keeps the raw number.
    Status result = Status.forNumber(status_);
    return result == null ? Status.UNRECOGNIZED : result;
  }
  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  private void setStatusValue(int value) {
    status_ = value;
  }
  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  private void setStatus(Status value) {
    if (value == null) {
      throw new NullPointerException();
    }
    status_ = value.getNumber();

  }
  /**
   * <pre>
   * Test mode status
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
   */
  private void clearStatus() {
    
    // Zero is the unset value, which VISIT treats as absent.
    status_ = 0;
  }

  public static final int DEVICE_ID_FIELD_NUMBER = 5;
  private DeviceId deviceId_;
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  @Override
  public boolean hasDeviceId() {
    // Presence means non-null. A field set to an empty DeviceId still counts as present and is
    // written.
    return deviceId_ != null;
  }
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  @Override
  public DeviceId getDeviceId() {
    // Never returns null: an unset field reads as the shared empty DeviceId, so hasDeviceId is the
    // only way to tell unset from empty.
    return deviceId_ == null ? DeviceId.getDefaultInstance() : deviceId_;
  }
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  private void setDeviceId(DeviceId value) {
    if (value == null) {
      throw new NullPointerException();
    }
    deviceId_ = value;
    
  }
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  private void setDeviceId(
      DeviceId.Builder builderForValue) {
    // The builder is built at this point; a null builder fails here with NullPointerException.
    deviceId_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  private void mergeDeviceId(DeviceId value) {
    // If the field is unset or holds the shared default, value replaces it outright. Otherwise the
    // set fields of value are merged over the current ones into a new message, and the old message
    // is not modified.
    if (deviceId_ != null &&
        deviceId_ != DeviceId.getDefaultInstance()) {
      deviceId_ =
        DeviceId.newBuilder(deviceId_).mergeFrom(value).buildPartial();
    } else {
      deviceId_ = value;
    }
    
  }
  /**
   * <pre>
   * Device identification
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
   */
  private void clearDeviceId() {  deviceId_ = null;
    
  }

  public static final int CONFIGURATION_FIELD_NUMBER = 6;
  private Configuration configuration_;
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  @Override
  public boolean hasConfiguration() {
    return configuration_ != null;
  }
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  @Override
  public Configuration getConfiguration() {
    // Never returns null; use hasConfiguration to tell unset from empty.
    return configuration_ == null ? Configuration.getDefaultInstance() : configuration_;
  }
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  private void setConfiguration(Configuration value) {
    if (value == null) {
      throw new NullPointerException();
    }
    configuration_ = value;
    
  }
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  private void setConfiguration(
      Configuration.Builder builderForValue) {
    configuration_ = builderForValue.build();
    
  }
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  private void mergeConfiguration(Configuration value) {
    // Same replace-or-merge rule as mergeDeviceId.
    if (configuration_ != null &&
        configuration_ != Configuration.getDefaultInstance()) {
      configuration_ =
        Configuration.newBuilder(configuration_).mergeFrom(value).buildPartial();
    } else {
      configuration_ = value;
    }
    
  }
  /**
   * <pre>
   * Configuration
   * </pre>
   *
   * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
   */
  private void clearConfiguration() {  configuration_ = null;
    
  }

  @Override
  public void writeTo(CodedOutputStream output) throws IOException {
    // Fields are written in ascending number order. An enum equal to its INVALID constant's
    // number, an empty string, or a null message is left out, so that value reads back as unset.
    // getSerializedSize must test exactly the same conditions, or the size it reports will not
    // match the bytes written here.
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      output.writeEnum(1, platform_);
    }
    if (!publisherId_.isEmpty()) {
      output.writeString(2, getPublisherId());
    }
    if (!owner_.isEmpty()) {
      output.writeString(3, getOwner());
    }
    if (status_ != Status.STATUS_INVALID.getNumber()) {
      output.writeEnum(4, status_);
    }
    if (deviceId_ != null) {
      output.writeMessage(5, getDeviceId());
    }
    if (configuration_ != null) {
      output.writeMessage(6, getConfiguration());
    }
  }

  @Override
  public int getSerializedSize() {
    // The value -1 means not yet computed. The first result is cached, and nothing in this class
    // resets the cache.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (platform_ != Platform.PLATFORM_INVALID.getNumber()) {
      size += CodedOutputStream.computeEnumSize(1, platform_);
    }
    if (!publisherId_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(2, getPublisherId());
    }
    if (!owner_.isEmpty()) {
      size += CodedOutputStream.computeStringSize(3, getOwner());
    }
    if (status_ != Status.STATUS_INVALID.getNumber()) {
      size += CodedOutputStream.computeEnumSize(4, status_);
    }
    if (deviceId_ != null) {
      size += CodedOutputStream.computeMessageSize(5, getDeviceId());
    }
    if (configuration_ != null) {
      size += CodedOutputStream.computeMessageSize(6, getConfiguration());
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype and throws on malformed
   * input.
   */
  public static TestModeConfigRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static TestModeConfigRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static TestModeConfigRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static TestModeConfigRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static TestModeConfigRequest parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static TestModeConfigRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static TestModeConfigRequest parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first, then exactly that many bytes as one message.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static TestModeConfigRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static TestModeConfigRequest parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static TestModeConfigRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Every builder starts from the immutable DEFAULT_INSTANCE.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(TestModeConfigRequest prototype) {
    // The fields of prototype are merged over the defaults, giving a builder equal to prototype.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new TestModeConfigRequest();
      }
      // Returns a non-null value for every instance; no field here is checked for initialization.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // Each field is passed with whether it is set on each side. A nonzero enum number or a
      // non-empty string counts as set, and message fields are compared by reference to null.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        TestModeConfigRequest other = (TestModeConfigRequest) arg1;
        platform_ = visitor.visitInt(platform_ != 0, platform_,
            other.platform_ != 0, other.platform_);
        publisherId_ = visitor.visitString(!publisherId_.isEmpty(), publisherId_,
            !other.publisherId_.isEmpty(), other.publisherId_);
        owner_ = visitor.visitString(!owner_.isEmpty(), owner_,
            !other.owner_.isEmpty(), other.owner_);
        status_ = visitor.visitInt(status_ != 0, status_,
            other.status_ != 0, other.status_);
        deviceId_ = visitor.visitMessage(deviceId_, other.deviceId_);
        configuration_ = visitor.visitMessage(configuration_, other.configuration_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      // Reads tags until the input ends and fills this instance in place. Each tag is the field
      // number times eight plus the wire type. For example, 8 is field 1 as a varint (1*8+0), 18
      // is field 2 length-delimited (2*8+2), and 50 is field 6 (6*8+2). For enums and strings the
      // last occurrence in the input wins.
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 means the input is exhausted.
              case 0:
                done = true;
                break;
              case 8: {
                // The raw number is stored even when Platform has no constant for it, so an
                // unknown value survives a parse and re-serialize. Only getPlatform reports it as
                // UNRECOGNIZED.
                int rawValue = input.readEnum();

                platform_ = rawValue;
                break;
              }
              case 18: {
                String s = input.readStringRequireUtf8();

                publisherId_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                owner_ = s;
                break;
              }
              case 32: {
                int rawValue = input.readEnum();

                status_ = rawValue;
                break;
              }
              // When field 5 appears again, the new occurrence is merged into the value already
              // read instead of replacing it. buildPartial skips the initialization check on the
              // combined message.
              case 42: {
                DeviceId.Builder subBuilder = null;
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
              // Same merge-on-repeat rule as device_id, applied to field 6.
              case 50: {
                Configuration.Builder subBuilder = null;
                if (configuration_ != null) {
                  subBuilder = configuration_.toBuilder();
                }
                configuration_ = input.readMessage(Configuration.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(configuration_);
                  configuration_ = subBuilder.buildPartial();
                }

                break;
              }
              default: {
                // Unknown tags are skipped. skipField returns false on an end-group tag, which
                // also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse failures leave as unchecked exceptions that carry this partly filled instance.
            // An IOException is first wrapped as InvalidProtocolBufferException with its message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        
      }
      // MERGE_FROM_STREAM has no return of its own, so once its loop ends control falls through to
      // this case and it also returns the default instance.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Creates the shared parser lazily with double-checked locking. PARSER is volatile, so the
        // second, locked read and later unlocked reads see a fully built parser.
        if (PARSER == null) {    synchronized (TestModeConfigRequest.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  /**
   * Protobuf type {@code dorrevo.ads.exchange.v1.TestModeConfigRequest}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          TestModeConfigRequest, Builder> implements
      // @@protoc_insertion_point(builder_implements:dorrevo.ads.exchange.v1.TestModeConfigRequest)
      TestModeConfigRequestOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.TestModeConfigRequest.newBuilder()
    private Builder() {
      // Wraps the shared DEFAULT_INSTANCE until the first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * Platform
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
     */
    @Override
    public int getPlatformValue() {
      return instance.getPlatformValue();
    }
    /**
     * <pre>
     * Platform
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
     */
    public Builder setPlatformValue(int value) {
      // copyOnWrite runs before every change, so a message already returned by build(), or the
      // shared default, is never altered by later setter calls.
      copyOnWrite();
      instance.setPlatformValue(value);
      return this;
    }
    /**
     * <pre>
     * Platform
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
     */
    @Override
    public Platform getPlatform() {
      return instance.getPlatform();
    }
    /**
     * <pre>
     * Platform
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
     */
    public Builder setPlatform(Platform value) {
      copyOnWrite();
      instance.setPlatform(value);
      return this;
    }
    /**
     * <pre>
     * Platform
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Platform platform = 1;</code>
     */
    public Builder clearPlatform() {
      copyOnWrite();
      instance.clearPlatform();
      return this;
    }

    /**
     * <pre>
     * Publisher id
     * </pre>
     *
     * <code>string publisher_id = 2;</code>
     */

    @Override
    public String getPublisherId() {
      return instance.getPublisherId();
    }
    /**
     * <pre>
     * Publisher id
     * </pre>
     *
     * <code>string publisher_id = 2;</code>
     */
    @Override
    public ByteString
        getPublisherIdBytes() {
      return instance.getPublisherIdBytes();
    }
    /**
     * <pre>
     * Publisher id
     * </pre>
     *
     * <code>string publisher_id = 2;</code>
     * @param value The publisherId to set.
     */
    public Builder setPublisherId(
        String value) {
      copyOnWrite();
      instance.setPublisherId(value);
      return this;
    }
    /**
     * <pre>
     * Publisher id
     * </pre>
     *
     * <code>string publisher_id = 2;</code>
     */
    public Builder clearPublisherId() {
      copyOnWrite();
      instance.clearPublisherId();
      return this;
    }
    /**
     * <pre>
     * Publisher id
     * </pre>
     *
     * <code>string publisher_id = 2;</code>
     * @param value The bytes for publisherId to set.
     */
    public Builder setPublisherIdBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPublisherIdBytes(value);
      return this;
    }

    /**
     * <pre>
     * Owner
     * </pre>
     *
     * <code>string owner = 3;</code>
     */

    @Override
    public String getOwner() {
      return instance.getOwner();
    }
    /**
     * <pre>
     * Owner
     * </pre>
     *
     * <code>string owner = 3;</code>
     */
    @Override
    public ByteString
        getOwnerBytes() {
      return instance.getOwnerBytes();
    }
    /**
     * <pre>
     * Owner
     * </pre>
     *
     * <code>string owner = 3;</code>
     * @param value The owner to set.
     */
    public Builder setOwner(
        String value) {
      copyOnWrite();
      instance.setOwner(value);
      return this;
    }
    /**
     * <pre>
     * Owner
     * </pre>
     *
     * <code>string owner = 3;</code>
     */
    public Builder clearOwner() {
      copyOnWrite();
      instance.clearOwner();
      return this;
    }
    /**
     * <pre>
     * Owner
     * </pre>
     *
     * <code>string owner = 3;</code>
     * @param value The bytes for owner to set.
     */
    public Builder setOwnerBytes(
        ByteString value) {
      copyOnWrite();
      instance.setOwnerBytes(value);
      return this;
    }

    /**
     * <pre>
     * Test mode status
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
     */
    @Override
    public int getStatusValue() {
      return instance.getStatusValue();
    }
    /**
     * <pre>
     * Test mode status
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
     */
    public Builder setStatusValue(int value) {
      copyOnWrite();
      instance.setStatusValue(value);
      return this;
    }
    /**
     * <pre>
     * Test mode status
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
     */
    @Override
    public Status getStatus() {
      return instance.getStatus();
    }
    /**
     * <pre>
     * Test mode status
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
     */
    public Builder setStatus(Status value) {
      copyOnWrite();
      instance.setStatus(value);
      return this;
    }
    /**
     * <pre>
     * Test mode status
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Status status = 4;</code>
     */
    public Builder clearStatus() {
      copyOnWrite();
      instance.clearStatus();
      return this;
    }

    /**
     * <pre>
     * Device identification
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
     */
    @Override
    public boolean hasDeviceId() {
      return instance.hasDeviceId();
    }
    /**
     * <pre>
     * Device identification
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
     */
    @Override
    public DeviceId getDeviceId() {
      return instance.getDeviceId();
    }
    /**
     * <pre>
     * Device identification
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
     */
    public Builder setDeviceId(DeviceId value) {
      copyOnWrite();
      instance.setDeviceId(value);
      return this;
      }
    /**
     * <pre>
     * Device identification
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
     */
    public Builder setDeviceId(
        DeviceId.Builder builderForValue) {
      copyOnWrite();
      instance.setDeviceId(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Device identification
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
     */
    public Builder mergeDeviceId(DeviceId value) {
      copyOnWrite();
      instance.mergeDeviceId(value);
      return this;
    }
    /**
     * <pre>
     * Device identification
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.DeviceId device_id = 5;</code>
     */
    public Builder clearDeviceId() {  copyOnWrite();
      instance.clearDeviceId();
      return this;
    }

    /**
     * <pre>
     * Configuration
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
     */
    @Override
    public boolean hasConfiguration() {
      return instance.hasConfiguration();
    }
    /**
     * <pre>
     * Configuration
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
     */
    @Override
    public Configuration getConfiguration() {
      return instance.getConfiguration();
    }
    /**
     * <pre>
     * Configuration
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
     */
    public Builder setConfiguration(Configuration value) {
      copyOnWrite();
      instance.setConfiguration(value);
      return this;
      }
    /**
     * <pre>
     * Configuration
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
     */
    public Builder setConfiguration(
        Configuration.Builder builderForValue) {
      copyOnWrite();
      instance.setConfiguration(builderForValue);
      return this;
    }
    /**
     * <pre>
     * Configuration
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
     */
    public Builder mergeConfiguration(Configuration value) {
      copyOnWrite();
      instance.mergeConfiguration(value);
      return this;
    }
    /**
     * <pre>
     * Configuration
     * </pre>
     *
     * <code>.dorrevo.ads.exchange.v1.Configuration configuration = 6;</code>
     */
    public Builder clearConfiguration() {  copyOnWrite();
      instance.clearConfiguration();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:dorrevo.ads.exchange.v1.TestModeConfigRequest)
  }

  // @@protoc_insertion_point(class_scope:dorrevo.ads.exchange.v1.TestModeConfigRequest)
  private static final TestModeConfigRequest DEFAULT_INSTANCE;
  static {
    // Created once at class load and made immutable. It backs getDefaultInstance, newBuilder,
    // clearPublisherId, clearOwner and every parse.
    DEFAULT_INSTANCE = new TestModeConfigRequest();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static TestModeConfigRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<TestModeConfigRequest> PARSER;

  public static Parser<TestModeConfigRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
