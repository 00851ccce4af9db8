/*
 * Defines an immutable protocol buffers lite message with one optional wrapped-string field,
 * ad_unit, field number 1, plus a Builder that edits a private copy of it. Presence is tracked by
 * whether adUnit_ is null, and writeTo and getSerializedSize encode the field only when it is
 * present. Every parse overload hands DEFAULT_INSTANCE to the library as the prototype, and
 * parsing then runs in the MERGE_FROM_STREAM branch of dynamicMethod, which reads tags until end
 * of input. The Builder's mutators call copyOnWrite before touching their instance, so messages
 * already built from that builder keep their values.
 */
package com.qualevio.v1;

import com.google.protobuf.GeneratedMessageLite;

public  final class MoPubProvider extends
    GeneratedMessageLite<MoPubProvider,
        MoPubProvider.Builder> implements
    MoPubProviderOrBuilder {
  private MoPubProvider() {
  }
  public static final int AD_UNIT_FIELD_NUMBER = 1;
  /**
   * Null means unset. hasAdUnit, writeTo and getSerializedSize all test for null rather than for
   * an empty value, so an explicitly set empty StringValue still counts as present and is written.
   */
  private com.google.protobuf.StringValue adUnit_;
  /**
   * <code>.google.protobuf.StringValue ad_unit = 1;</code>
   */
  public boolean hasAdUnit() {
    return adUnit_ != null;
  }
  /**
   * <code>.google.protobuf.StringValue ad_unit = 1;</code>
   */
  public com.google.protobuf.StringValue getAdUnit() {
    // Returns the shared empty StringValue when the field is unset, so callers never get null. Use
    // hasAdUnit to tell unset apart from an empty value.
    return adUnit_ == null ? com.google.protobuf.StringValue.getDefaultInstance() : adUnit_;
  }
  /**
   * <code>.google.protobuf.StringValue ad_unit = 1;</code>
   */
  private void setAdUnit(com.google.protobuf.StringValue value) {
    // Null is rejected because it is reserved for the unset state, which clearAdUnit produces.
    if (value == null) {
      throw new NullPointerException();
    }
    adUnit_ = value;
    
    }
  /**
   * <code>.google.protobuf.StringValue ad_unit = 1;</code>
   */
  private void setAdUnit(
      com.google.protobuf.StringValue.Builder builderForValue) {
    // The builder is built at the moment of the call, so later edits to builderForValue do not
    // reach this field.
    adUnit_ = builderForValue.build();
    
  }
  /**
   * <code>.google.protobuf.StringValue ad_unit = 1;</code>
   */
  private void mergeAdUnit(com.google.protobuf.StringValue value) {
    // A real merge happens only over a present, non-default value: a copy of the current value is
    // merged with the argument, so fields set in value override. Otherwise value replaces the
    // field, so merging into an unset field acts like setAdUnit.
    if (adUnit_ != null &&
        adUnit_ != com.google.protobuf.StringValue.getDefaultInstance()) {
      adUnit_ =
        com.google.protobuf.StringValue.newBuilder(adUnit_).mergeFrom(value).buildPartial();
    } else {
      adUnit_ = value;
    }
    
  }
  /**
   * <code>.google.protobuf.StringValue ad_unit = 1;</code>
   */
  private void clearAdUnit() {  adUnit_ = null;
    
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Field 1 is written as a length-delimited sub-message only when present; an unset field adds
    // no bytes.
    if (adUnit_ != null) {
      output.writeMessage(1, getAdUnit());
    }
  }

  public int getSerializedSize() {
    // Holds -1 until the first call, then returns the cached size without counting again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (adUnit_ != null) {
      // Worked example: an ad_unit holding "abc" is 5 bytes inside (tag, length and three
      // characters), so with its own tag and length byte it adds 7. An empty but present
      // StringValue still adds 2.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getAdUnit());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static MoPubProvider parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MoPubProvider parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MoPubProvider parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static MoPubProvider parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static MoPubProvider parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MoPubProvider parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MoPubProvider parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static MoPubProvider parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static MoPubProvider parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static MoPubProvider parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default. The builder copies before its first write, so
    // DEFAULT_INSTANCE itself stays untouched.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(MoPubProvider prototype) {
    // Merges prototype into a fresh builder, so the builder begins equal to prototype.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Each accessor forwards to the message's private methods on the library-held instance, and each
   * mutator returns this so calls can be chained.
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        MoPubProvider, Builder> implements
      MoPubProviderOrBuilder {
    // Construct using com.qualevio.v1.MoPubProvider.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    public boolean hasAdUnit() {
      return instance.hasAdUnit();
    }
    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    public com.google.protobuf.StringValue getAdUnit() {
      return instance.getAdUnit();
    }
    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    public Builder setAdUnit(com.google.protobuf.StringValue value) {
      // copyOnWrite first gives this builder its own instance, so a message returned by an earlier
      // build is not modified.
      copyOnWrite();
      instance.setAdUnit(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    public Builder setAdUnit(
        com.google.protobuf.StringValue.Builder builderForValue) {
      copyOnWrite();
      instance.setAdUnit(builderForValue);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    public Builder mergeAdUnit(com.google.protobuf.StringValue value) {
      copyOnWrite();
      instance.mergeAdUnit(value);
      return this;
    }
    /**
     * <code>.google.protobuf.StringValue ad_unit = 1;</code>
     */
    public Builder clearAdUnit() {  copyOnWrite();
      instance.clearAdUnit();
      return this;
    }
  }
  @SuppressWarnings("unchecked")
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // Single dispatch point the lite runtime calls for instance creation, merging, parsing and
    // parser lookup. Any other method value ends in UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MoPubProvider();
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
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        MoPubProvider other = (MoPubProvider) arg1;
        // Lets the runtime's visitor combine this message's ad_unit with other's. Under a merge,
        // two present values are merged and a single present one is kept.
        adUnit_ = visitor.visitMessage(adUnit_, other.adUnit_);
        GeneratedMessageLite.MergeFromVisitor
            mergeVisitor = GeneratedMessageLite.MergeFromVisitor
            .INSTANCE;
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
            // readTag returns 0 at end of input, which ends the loop. Tag 10 is field 1 with wire
            // type 2 ((1 << 3) | 2), the length-delimited form of ad_unit.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and dropped. skipField returns false on an end-group
                // tag, which also ends this message.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                com.google.protobuf.StringValue.Builder subBuilder = null;
                // A repeated field 1 is merged into the earlier value rather than replacing it:
                // the old value is captured, the new one is read, then the new one is merged on
                // top.
                if (adUnit_ != null) {
                  subBuilder = adUnit_.toBuilder();
                }
                adUnit_ = input.readMessage(com.google.protobuf.StringValue.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(adUnit_);
                  adUnit_ = subBuilder.buildPartial();
                }

                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Parse errors are rethrown as RuntimeException with the partly parsed message attached.
          // Plain I/O errors are first turned into InvalidProtocolBufferException, so callers see
          // one exception type.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through to return the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked lazy creation under the class lock. Because PARSER is volatile, a thread
        // that sees it non-null also sees a fully built parser.
        if (PARSER == null) {
          synchronized (MoPubProvider.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final MoPubProvider DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MoPubProvider();
    // Frozen at class load because it is the prototype for every parse and builder, and
    // getDefaultInstance returns it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static MoPubProvider getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<MoPubProvider> PARSER;

  public static com.google.protobuf.Parser<MoPubProvider> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
