package com.dorrevo.ads.exchange.v1;

/**
 * Immutable message with four fields. All changes go through Builder, which copies the instance
 * before writing, so a built message never changes afterwards.
 */
public  final class DeviceProperties extends
    com.google.protobuf.GeneratedMessageLite<
        DeviceProperties, DeviceProperties.Builder> implements
    DevicePropertiesOrBuilder {
  private DeviceProperties() {
  }
  /**
   * Field numbers are part of the wire format; changing one breaks reading of data written
   * earlier.
   */
  public static final int IPV4_FIELD_NUMBER = 1;
  /**
   * Null means absent. hasIpv4 tests exactly that, and getIpv4 hides the null behind the
   * StringValue default instance.
   */
  private com.google.protobuf.StringValue ipv4_;
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */

  public boolean hasIpv4() {
    return ipv4_ != null;
  }
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */

  public com.google.protobuf.StringValue getIpv4() {
    // Never returns null, so a caller that must tell absent from default has to ask hasIpv4 first.
    return ipv4_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : ipv4_;
  }
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */
  private void setIpv4(com.google.protobuf.StringValue value) {
    // Null is refused here; use clearIpv4 to make the field absent.
    if (value == null) {
    throw new NullPointerException();
  }
  this.ipv4_ = value;

  }
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */
  private void setIpv4(
      com.google.protobuf.StringValue.Builder builderForValue) {
    // The builder is built at this point, so later changes to it do not reach this field.
    this.ipv4_ = builderForValue.build();

  }
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */
  private void mergeIpv4(com.google.protobuf.StringValue value) {
    // An existing non-default value is combined field by field with the incoming one; otherwise
    // the incoming value replaces it. The identity check skips building a copy of the shared
    // default.
    if (ipv4_ != null &&
        ipv4_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      this.ipv4_ =
        com.google.protobuf.StringValue.newBuilder(this.ipv4_).mergeFrom(value).buildPartial();
    } else {
      this.ipv4_ = value;
    }

  }
  /**
   * <pre>
   * ipv4 of the user
   * </pre>
   *
   * <code>.google.protobuf.StringValue ipv4 = 1;</code>
   */
  private void clearIpv4() {  ipv4_ = null;

  }

  /**
   * Same presence, null and merge rules as ipv4, on field 2.
   */
  public static final int IDFA_FIELD_NUMBER = 2;
  private com.google.protobuf.StringValue idfa_;
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */

  public boolean hasIdfa() {
    return idfa_ != null;
  }
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */

  public com.google.protobuf.StringValue getIdfa() {
    return idfa_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : idfa_;
  }
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */
  private void setIdfa(com.google.protobuf.StringValue value) {
    if (value == null) {
    throw new NullPointerException();
  }
  this.idfa_ = value;

  }
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */
  private void setIdfa(
      com.google.protobuf.StringValue.Builder builderForValue) {
    this.idfa_ = builderForValue.build();

  }
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */
  private void mergeIdfa(com.google.protobuf.StringValue value) {
    if (idfa_ != null &&
        idfa_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      this.idfa_ =
        com.google.protobuf.StringValue.newBuilder(this.idfa_).mergeFrom(value).buildPartial();
    } else {
      this.idfa_ = value;
    }

  }
  /**
   * <pre>
   * id for advertisement of iOS
   * </pre>
   *
   * <code>.google.protobuf.StringValue idfa = 2;</code>
   */
  private void clearIdfa() {  idfa_ = null;

  }

  /**
   * Same presence, null and merge rules as ipv4, on field 3.
   */
  public static final int GAID_FIELD_NUMBER = 3;
  private com.google.protobuf.StringValue gaid_;
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */

  public boolean hasGaid() {
    return gaid_ != null;
  }
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */

  public com.google.protobuf.StringValue getGaid() {
    return gaid_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : gaid_;
  }
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */
  private void setGaid(com.google.protobuf.StringValue value) {
    if (value == null) {
    throw new NullPointerException();
  }
  this.gaid_ = value;

  }
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */
  private void setGaid(
      com.google.protobuf.StringValue.Builder builderForValue) {
    this.gaid_ = builderForValue.build();

  }
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */
  private void mergeGaid(com.google.protobuf.StringValue value) {
    if (gaid_ != null &&
        gaid_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      this.gaid_ =
        com.google.protobuf.StringValue.newBuilder(this.gaid_).mergeFrom(value).buildPartial();
    } else {
      this.gaid_ = value;
    }

  }
  /**
   * <pre>
   * id for advertisement of Android
   * </pre>
   *
   * <code>.google.protobuf.StringValue gaid = 3;</code>
   */
  private void clearGaid() {  gaid_ = null;

  }

  /**
   * Plain bool with no presence: false and unset are the same, and false is never written to the
   * wire.
   */
  public static final int RANDOMIZED_IDFA_FIELD_NUMBER = 4;
  private boolean randomizedIdfa_;
  /**
   * <code>bool randomized_idfa = 4;</code>
   */

  public boolean getRandomizedIdfa() {
    return randomizedIdfa_;
  }
  /**
   * <code>bool randomized_idfa = 4;</code>
   */
  private void setRandomizedIdfa(boolean value) {

    randomizedIdfa_ = value;
  }
  /**
   * <code>bool randomized_idfa = 4;</code>
   */
  private void clearRandomizedIdfa() {

    randomizedIdfa_ = false;
  }

  /**
   * Writes only present fields, in field-number order. The conditions must match
   * getSerializedSize, or the declared size and the written bytes disagree.
   */
  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (ipv4_ != null) {
      output.writeMessage(1, getIpv4());
    }
    if (idfa_ != null) {
      output.writeMessage(2, getIdfa());
    }
    if (gaid_ != null) {
      output.writeMessage(3, getGaid());
    }
    // Leaving false off the wire costs nothing, because a reader sees false anyway.
    if (randomizedIdfa_ != false) {
      output.writeBool(4, randomizedIdfa_);
    }
  }

  @Override
  public int getSerializedSize() {
    // -1 marks a size not yet computed. The cache is sound only because a built message never
    // changes.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each present wrapper costs a tag byte, a length prefix and its body; a present default
    // StringValue still costs 2 bytes: tag 10 and length 0.
    if (ipv4_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getIpv4());
    }
    if (idfa_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getIdfa());
    }
    if (gaid_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(3, getGaid());
    }
    // A true bool costs 2 bytes: tag byte 32 and value byte 1.
    if (randomizedIdfa_ != false) {
      size += com.google.protobuf.CodedOutputStream
        .computeBoolSize(4, randomizedIdfa_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * All parse overloads start from the shared default instance and report malformed bytes as
   * InvalidProtocolBufferException.
   */
  public static DeviceProperties parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static DeviceProperties parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DeviceProperties parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static DeviceProperties parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static DeviceProperties parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static DeviceProperties parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a length prefix first, so several messages can follow one another in the same stream.
   */
  public static DeviceProperties parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static DeviceProperties parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static DeviceProperties parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static DeviceProperties parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  /**
   * Starts from the default instance; the first change copies it, so the shared default is never
   * altered.
   */
  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * The result holds the prototype's values but is a separate builder; changing it leaves the
   * prototype untouched.
   */
  public static Builder newBuilder(DeviceProperties prototype) {
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each setter calls copyOnWrite before touching instance, so a message already returned by build
   * keeps its values.
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        DeviceProperties, Builder> implements
      DevicePropertiesOrBuilder {
    // Construct using com.dorrevo.ads.exchange.v1.DeviceProperties.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * ipv4 of the user
     * </pre>
     *
     * <code>.google.protobuf.StringValue ipv4 = 1;</code>
     */

    public boolean hasIpv4() {
      return instance.hasIpv4();
    }
    /**
     * <pre>
     * ipv4 of the user
     * </pre>
     *
     * <code>.google.protobuf.StringValue ipv4 = 1;</code>
     */

    public com.google.protobuf.StringValue getIpv4() {
      return instance.getIpv4();
    }
    /**
     * <pre>
     * ipv4 of the user
     * </pre>
     *
     * <code>.google.protobuf.StringValue ipv4 = 1;</code>
     */
    public Builder setIpv4(com.google.protobuf.StringValue value) {
      // Must come before the write; otherwise a message built earlier from this builder would
      // change too.
      copyOnWrite();
      instance.setIpv4(value);
      return this;
    }
    /**
     * <pre>
     * ipv4 of the user
     * </pre>
     *
     * <code>.google.protobuf.StringValue ipv4 = 1;</code>
     */
    public Builder setIpv4(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setIpv4(builderForValue);
      return this;
    }
    /**
     * <pre>
     * ipv4 of the user
     * </pre>
     *
     * <code>.google.protobuf.StringValue ipv4 = 1;</code>
     */
    public Builder mergeIpv4(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeIpv4(value);
      return this;
    }
    /**
     * <pre>
     * ipv4 of the user
     * </pre>
     *
     * <code>.google.protobuf.StringValue ipv4 = 1;</code>
     */
    public Builder clearIpv4() {  copyOnWrite();
      instance.clearIpv4();
      return this;
    }

    /**
     * <pre>
     * id for advertisement of iOS
     * </pre>
     *
     * <code>.google.protobuf.StringValue idfa = 2;</code>
     */

    public boolean hasIdfa() {
      return instance.hasIdfa();
    }
    /**
     * <pre>
     * id for advertisement of iOS
     * </pre>
     *
     * <code>.google.protobuf.StringValue idfa = 2;</code>
     */

    public com.google.protobuf.StringValue getIdfa() {
      return instance.getIdfa();
    }
    /**
     * <pre>
     * id for advertisement of iOS
     * </pre>
     *
     * <code>.google.protobuf.StringValue idfa = 2;</code>
     */
    public Builder setIdfa(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.setIdfa(value);
      return this;
    }
    /**
     * <pre>
     * id for advertisement of iOS
     * </pre>
     *
     * <code>.google.protobuf.StringValue idfa = 2;</code>
     */
    public Builder setIdfa(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setIdfa(builderForValue);
      return this;
    }
    /**
     * <pre>
     * id for advertisement of iOS
     * </pre>
     *
     * <code>.google.protobuf.StringValue idfa = 2;</code>
     */
    public Builder mergeIdfa(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeIdfa(value);
      return this;
    }
    /**
     * <pre>
     * id for advertisement of iOS
     * </pre>
     *
     * <code>.google.protobuf.StringValue idfa = 2;</code>
     */
    public Builder clearIdfa() {  copyOnWrite();
      instance.clearIdfa();
      return this;
    }

    /**
     * <pre>
     * id for advertisement of Android
     * </pre>
     *
     * <code>.google.protobuf.StringValue gaid = 3;</code>
     */

    public boolean hasGaid() {
      return instance.hasGaid();
    }
    /**
     * <pre>
     * id for advertisement of Android
     * </pre>
     *
     * <code>.google.protobuf.StringValue gaid = 3;</code>
     */

    public com.google.protobuf.StringValue getGaid() {
      return instance.getGaid();
    }
    /**
     * <pre>
     * id for advertisement of Android
     * </pre>
     *
     * <code>.google.protobuf.StringValue gaid = 3;</code>
     */
    public Builder setGaid(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.setGaid(value);
      return this;
    }
    /**
     * <pre>
     * id for advertisement of Android
     * </pre>
     *
     * <code>.google.protobuf.StringValue gaid = 3;</code>
     */
    public Builder setGaid(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setGaid(builderForValue);
      return this;
    }
    /**
     * <pre>
     * id for advertisement of Android
     * </pre>
     *
     * <code>.google.protobuf.StringValue gaid = 3;</code>
     */
    public Builder mergeGaid(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeGaid(value);
      return this;
    }
    /**
     * <pre>
     * id for advertisement of Android
     * </pre>
     *
     * <code>.google.protobuf.StringValue gaid = 3;</code>
     */
    public Builder clearGaid() {  copyOnWrite();
      instance.clearGaid();
      return this;
    }

    /**
     * <code>bool randomized_idfa = 4;</code>
     */

    public boolean getRandomizedIdfa() {
      return instance.getRandomizedIdfa();
    }
    /**
     * <code>bool randomized_idfa = 4;</code>
     */
    public Builder setRandomizedIdfa(boolean value) {
      copyOnWrite();
      instance.setRandomizedIdfa(value);
      return this;
    }
    /**
     * <code>bool randomized_idfa = 4;</code>
     */
    public Builder clearRandomizedIdfa() {  copyOnWrite();
      instance.clearRandomizedIdfa();
      return this;
    }
  }
  /**
   * Single entry point the protobuf runtime uses for creation, merging, parsing and parser lookup.
   */
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new DeviceProperties();
      }
      // A non-null answer means initialized. There are no required fields, so every instance
      // qualifies.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Nothing to freeze: there are no repeated or map fields.
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      // Used for merging and equality. The bool passes its own value as the presence flag, so
      // false counts as unset and never overwrites a true on merge.
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        DeviceProperties other = (DeviceProperties) arg1;
        ipv4_ = visitor.visitMessage(ipv4_, other.ipv4_);
        idfa_ = visitor.visitMessage(idfa_, other.idfa_);
        gaid_ = visitor.visitMessage(gaid_, other.gaid_);
        randomizedIdfa_ = visitor.visitBoolean(randomizedIdfa_, randomizedIdfa_,
            other.randomizedIdfa_, other.randomizedIdfa_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
            .INSTANCE) {
        }
        return this;
      }
      // Reads tags until end of input (tag 0) or an end-group tag. Unknown fields are skipped and
      // dropped, not kept.
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). A repeated occurrence merges into
              // the value read before it, as protobuf requires for message fields.
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (ipv4_ != null) {
                  subBuilder = ipv4_.toBuilder();
                }
                ipv4_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(ipv4_);
                  ipv4_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 18 is 2 << 3 | 2: idfa, merged like ipv4.
              case 18: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (idfa_ != null) {
                  subBuilder = idfa_.toBuilder();
                }
                idfa_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(idfa_);
                  idfa_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 26 is 3 << 3 | 2: gaid, merged like ipv4.
              case 26: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                if (gaid_ != null) {
                  subBuilder = gaid_.toBuilder();
                }
                gaid_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(gaid_);
                  gaid_ = subBuilder.buildPartial();
                }

                break;
              }
              // Tag 32 is 4 << 3 | 0, a varint; a later occurrence overwrites an earlier one.
              case 32: {

                randomizedIdfa_ = input.readBool();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The partly filled message travels with the error. It is wrapped unchecked because
          // dynamicMethod declares no checked exceptions.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Plain I/O errors are first turned into a protocol error, so callers see a single
          // exception type.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      // falls through: stream merging ends by returning the default instance
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is volatile, so no thread sees a half-built parser.
        if (PARSER == null) {
          synchronized (DeviceProperties.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<DeviceProperties>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  /**
   * Shared and frozen in the static block; newBuilder and every parse start from it.
   */
  private static final DeviceProperties DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new DeviceProperties();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static DeviceProperties getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<DeviceProperties> PARSER;

  public static com.google.protobuf.Parser<DeviceProperties> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
