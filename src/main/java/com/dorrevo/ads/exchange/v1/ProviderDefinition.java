/*
 * Holds a provider definition message with an application id string (field 1), a repeated list of
 * ProviderPlacement messages (field 2) and a provider id string (field 3), and serializes, sizes
 * and parses it in the protobuf lite wire format. Instances change only through the private
 * setters, which the Builder reaches after copyOnWrite, so a message already handed out keeps its
 * values. dynamicMethod is the hook through which the protobuf runtime creates instances, freezes
 * them, merges them and reads them from a stream. One immutable DEFAULT_INSTANCE serves as the
 * empty value, the prototype for every parse call and the start of each new Builder.
 */
package com.dorrevo.ads.exchange.v1;

/**
 * Protobuf type {@code dorrevo.ads.exchange.v1.ProviderDefinition}
 */
public final class ProviderDefinition extends
    com.google.protobuf.GeneratedMessageLite<
        ProviderDefinition, ProviderDefinition.Builder> implements
    ProviderDefinitionOrBuilder {
  /**
   * Both strings start empty and the list starts as the shared empty list; these are the proto3
   * defaults, which is why writeTo skips empty strings.
   */
  private ProviderDefinition() {
    adnetAppplicationId_ = "";
    placements_ = emptyProtobufList();
    providerId_ = "";
  }
  /**
   * OR-ed with the other message's bits in the VISIT case during a merge.
   */
  private int bitField0_;
  public static final int ADNET_APPPLICATION_ID_FIELD_NUMBER = 1;
  private String adnetAppplicationId_;
  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  public String getAdnetAppplicationId() {
    return adnetAppplicationId_;
  }
  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  public com.google.protobuf.ByteString
      getAdnetAppplicationIdBytes() {
    // Encodes the stored String afresh on every call rather than keeping a cached ByteString.
    return com.google.protobuf.ByteString.copyFromUtf8(adnetAppplicationId_);
  }
  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  private void setAdnetAppplicationId(
      String value) {
    // Null is rejected before assignment, so a failed call leaves the old value in place.
    if (value == null) {
    throw new NullPointerException();
  }
  
    adnetAppplicationId_ = value;
  }
  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  private void clearAdnetAppplicationId() {
    
    // Resets to the default instance's value, which the constructor sets to the empty string.
    adnetAppplicationId_ = getDefaultInstance().getAdnetAppplicationId();
  }
  /**
   * <code>string adnet_appplication_id = 1;</code>
   */
  private void setAdnetAppplicationIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Invalid UTF-8 throws here, before the field is touched, so such bytes never reach the field
    // through this setter.
    checkByteStringIsUtf8(value);
    
    adnetAppplicationId_ = value.toStringUtf8();
  }

  public static final int PLACEMENTS_FIELD_NUMBER = 2;
  /**
   * Starts as the frozen shared empty list; each add, set and remove calls
   * ensurePlacementsIsMutable first, and MAKE_IMMUTABLE freezes it again.
   */
  private com.google.protobuf.Internal.ProtobufList<ProviderPlacement> placements_;
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  public java.util.List<ProviderPlacement> getPlacementsList() {
    // Returns the backing list itself; the Builder wraps it as unmodifiable before exposing it.
    return placements_;
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  public java.util.List<? extends ProviderPlacementOrBuilder>
      getPlacementsOrBuilderList() {
    return placements_;
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  public int getPlacementsCount() {
    return placements_.size();
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  public ProviderPlacement getPlacements(int index) {
    return placements_.get(index);
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  public ProviderPlacementOrBuilder getPlacementsOrBuilder(
      int index) {
    return placements_.get(index);
  }
  /**
   * Copies the list on first write when it is frozen, such as the default's empty list, so a
   * frozen list is never changed in place.
   */
  private void ensurePlacementsIsMutable() {
    if (!placements_.isModifiable()) {
      placements_ =
          com.google.protobuf.GeneratedMessageLite.mutableCopy(placements_);
     }
  }

  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void setPlacements(
      int index, ProviderPlacement value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensurePlacementsIsMutable();
    // set replaces an existing slot, so the index must lie in 0..size-1 or the list throws.
    placements_.set(index, value);
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void setPlacements(
      int index, ProviderPlacement.Builder builderForValue) {
    ensurePlacementsIsMutable();
    placements_.set(index, builderForValue.build());
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void addPlacements(ProviderPlacement value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensurePlacementsIsMutable();
    placements_.add(value);
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void addPlacements(
      int index, ProviderPlacement value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensurePlacementsIsMutable();
    // Inserting shifts later elements right; index may equal size to append at the end.
    placements_.add(index, value);
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void addPlacements(
      ProviderPlacement.Builder builderForValue) {
    ensurePlacementsIsMutable();
    placements_.add(builderForValue.build());
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void addPlacements(
      int index, ProviderPlacement.Builder builderForValue) {
    ensurePlacementsIsMutable();
    placements_.add(index, builderForValue.build());
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void addAllPlacements(
      Iterable<? extends ProviderPlacement> values) {
    ensurePlacementsIsMutable();
    // Appends the elements of values in iteration order to the list made mutable just above.
    com.google.protobuf.AbstractMessageLite.addAll(
        values, placements_);
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void clearPlacements() {
    // Swaps in the shared empty list instead of clearing in place, so no copy is made now and the
    // next add copies it again.
    placements_ = emptyProtobufList();
  }
  /**
   * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
   */
  private void removePlacements(int index) {
    ensurePlacementsIsMutable();
    // Later elements shift left; an index outside 0..size-1 throws.
    placements_.remove(index);
  }

  public static final int PROVIDER_ID_FIELD_NUMBER = 3;
  private String providerId_;
  /**
   * <code>string provider_id = 3;</code>
   */
  public String getProviderId() {
    return providerId_;
  }
  /**
   * <code>string provider_id = 3;</code>
   */
  public com.google.protobuf.ByteString
      getProviderIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(providerId_);
  }
  /**
   * <code>string provider_id = 3;</code>
   */
  private void setProviderId(
      String value) {
    if (value == null) {
    throw new NullPointerException();
  }
  
    providerId_ = value;
  }
  /**
   * <code>string provider_id = 3;</code>
   */
  private void clearProviderId() {
    
    // Back to the empty string of the default instance, which writeTo then leaves off the wire.
    providerId_ = getDefaultInstance().getProviderId();
  }
  /**
   * <code>string provider_id = 3;</code>
   */
  private void setProviderIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    // Stored only after the UTF-8 check above has passed.
    providerId_ = value.toStringUtf8();
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Empty strings are the proto3 default and are not written; fields go out in field-number
    // order 1, 2, 3.
    if (!adnetAppplicationId_.isEmpty()) {
      output.writeString(1, getAdnetAppplicationId());
    }
    // Each placement is written as its own length-delimited field-2 record, so an empty list
    // writes nothing.
    for (int i = 0; i < placements_.size(); i++) {
      output.writeMessage(2, placements_.get(i));
    }
    if (!providerId_.isEmpty()) {
      output.writeString(3, getProviderId());
    }
  }

  public int getSerializedSize() {
    // -1 marks a size not yet computed; after the first call the stored sum is returned without
    // walking the fields again.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (!adnetAppplicationId_.isEmpty()) {
      // For example an application id of "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5
      // in total.
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getAdnetAppplicationId());
    }
    for (int i = 0; i < placements_.size(); i++) {
      // Each placement adds its tag, its length prefix and its own serialized size.
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, placements_.get(i));
    }
    if (!providerId_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getProviderId());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static ProviderDefinition parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    // Every parse overload hands DEFAULT_INSTANCE to the runtime as the prototype from which the
    // result is built.
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ProviderDefinition parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ProviderDefinition parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ProviderDefinition parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ProviderDefinition parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ProviderDefinition parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ProviderDefinition parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    // Reads a varint length prefix first and then only that many bytes, so several messages can
    // follow one another on one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ProviderDefinition parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ProviderDefinition parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ProviderDefinition parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // Starts from the empty default instance; the Builder copies before its first change, so the
    // default stays empty.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ProviderDefinition prototype) {
    // Merges prototype into a fresh builder, so the prototype itself is not changed.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code dorrevo.ads.exchange.v1.ProviderDefinition}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ProviderDefinition, Builder> implements
      ProviderDefinitionOrBuilder {
    // Construct using ProviderDefinition.newBuilder()
    private Builder() {
      // The builder's instance begins as DEFAULT_INSTANCE and is replaced by a mutable copy on the
      // first copyOnWrite.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string adnet_appplication_id = 1;</code>
     */
    public String getAdnetAppplicationId() {
      // Reads go straight to the current instance without copying.
      return instance.getAdnetAppplicationId();
    }
    /**
     * <code>string adnet_appplication_id = 1;</code>
     */
    public com.google.protobuf.ByteString
        getAdnetAppplicationIdBytes() {
      return instance.getAdnetAppplicationIdBytes();
    }
    /**
     * <code>string adnet_appplication_id = 1;</code>
     */
    public Builder setAdnetAppplicationId(
        String value) {
      // copyOnWrite must run before the setter so that a message already returned by build is not
      // changed by later calls.
      copyOnWrite();
      instance.setAdnetAppplicationId(value);
      return this;
    }
    /**
     * <code>string adnet_appplication_id = 1;</code>
     */
    public Builder clearAdnetAppplicationId() {
      copyOnWrite();
      instance.clearAdnetAppplicationId();
      return this;
    }
    /**
     * <code>string adnet_appplication_id = 1;</code>
     */
    public Builder setAdnetAppplicationIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAdnetAppplicationIdBytes(value);
      return this;
    }

    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public java.util.List<ProviderPlacement> getPlacementsList() {
      // Wrapped so callers cannot change the instance's list directly and skip copyOnWrite.
      return java.util.Collections.unmodifiableList(
          instance.getPlacementsList());
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public int getPlacementsCount() {
      return instance.getPlacementsCount();
    }/**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public ProviderPlacement getPlacements(int index) {
      return instance.getPlacements(index);
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder setPlacements(
        int index, ProviderPlacement value) {
      copyOnWrite();
      instance.setPlacements(index, value);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder setPlacements(
        int index, ProviderPlacement.Builder builderForValue) {
      copyOnWrite();
      instance.setPlacements(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder addPlacements(ProviderPlacement value) {
      copyOnWrite();
      instance.addPlacements(value);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder addPlacements(
        int index, ProviderPlacement value) {
      copyOnWrite();
      instance.addPlacements(index, value);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder addPlacements(
        ProviderPlacement.Builder builderForValue) {
      copyOnWrite();
      instance.addPlacements(builderForValue);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder addPlacements(
        int index, ProviderPlacement.Builder builderForValue) {
      copyOnWrite();
      instance.addPlacements(index, builderForValue);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder addAllPlacements(
        Iterable<? extends ProviderPlacement> values) {
      copyOnWrite();
      instance.addAllPlacements(values);
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder clearPlacements() {
      copyOnWrite();
      instance.clearPlacements();
      return this;
    }
    /**
     * <code>repeated .dorrevo.ads.exchange.v1.ProviderPlacement placements = 2;</code>
     */
    public Builder removePlacements(int index) {
      // An out-of-range index throws from the list after copyOnWrite has already run.
      copyOnWrite();
      instance.removePlacements(index);
      return this;
    }

    /**
     * <code>string provider_id = 3;</code>
     */
    public String getProviderId() {
      return instance.getProviderId();
    }
    /**
     * <code>string provider_id = 3;</code>
     */
    public com.google.protobuf.ByteString
        getProviderIdBytes() {
      return instance.getProviderIdBytes();
    }
    /**
     * <code>string provider_id = 3;</code>
     */
    public Builder setProviderId(
        String value) {
      copyOnWrite();
      instance.setProviderId(value);
      return this;
    }
    /**
     * <code>string provider_id = 3;</code>
     */
    public Builder clearProviderId() {
      copyOnWrite();
      instance.clearProviderId();
      return this;
    }
    /**
     * <code>string provider_id = 3;</code>
     */
    public Builder setProviderIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setProviderIdBytes(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The protobuf runtime calls this once per lifecycle step; what arg0 and arg1 hold depends on
    // the case.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ProviderDefinition();
      }
      case IS_INITIALIZED: {
        // Any non-null result marks the message as initialized; no field is checked.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only the list needs freezing; the two strings are immutable values already.
        placements_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // arg0 decides how the fields combine, and arg1 is the message visited alongside this one.
        Visitor visitor = (Visitor) arg0;
        ProviderDefinition other = (ProviderDefinition) arg1;
        // Each string is passed with a flag telling whether it is non-empty, which is how a string
        // counts as set on either side.
        adnetAppplicationId_ = visitor.visitString(
            !adnetAppplicationId_.isEmpty(), adnetAppplicationId_,
            !other.adnetAppplicationId_.isEmpty(), other.adnetAppplicationId_);
        placements_= visitor.visitList(placements_, other.placements_);
        providerId_ = visitor.visitString(
            !providerId_.isEmpty(), providerId_,
            !other.providerId_.isEmpty(), other.providerId_);
        // Only a merge ORs the other message's bits into this one.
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
        boolean done = false;
        while (!done) {
          try {
            // A tag is the field number shifted left three bits OR-ed with the wire type; 0 means
            // the input has ended.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped; skipField returns false at an end-group tag, which
                // also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // 10 is field 1 with wire type 2: (1 << 3) | 2.
              case 10: {
                // Invalid UTF-8 fails the parse here; a later copy of field 1 overwrites an
                // earlier one.
                String s = input.readStringRequireUtf8();
                
                adnetAppplicationId_ = s;
                break;
              }
              case 18: {
                // The list may still be frozen, as the default's empty list is, so it is copied
                // before the first add.
                if (!placements_.isModifiable()) {
                  placements_ =
                      com.google.protobuf.GeneratedMessageLite.mutableCopy(placements_);
                }
                // Each occurrence of tag 18, (2 << 3) | 2, appends one placement, so repeated
                // entries accumulate in wire order.
                placements_.add(
                    input.readMessage(ProviderPlacement.parser(), extensionRegistry));
                break;
              }
              // 26 is field 3: (3 << 3) | 2.
              case 26: {
                String s = input.readStringRequireUtf8();
                
                providerId_ = s;
                break;
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The exception carries this partly filled message and is wrapped in a
            // RuntimeException because dynamicMethod declares no checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures become the same protocol exception type with the partial message
            // attached.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no return and falls through to here once its loop ends, so it also
      // returns DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // PARSER is volatile and checked again inside the lock, so at most one parser is created
        // and every thread sees it fully built.
        if (PARSER == null) {    synchronized (ProviderDefinition.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<ProviderDefinition>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    // Reached for any MethodToInvoke value not handled above.
    throw new UnsupportedOperationException();
  }


  private static final ProviderDefinition DEFAULT_INSTANCE;
  static {
    // Built and frozen once when the class loads; makeImmutable drives the MAKE_IMMUTABLE case,
    // which freezes the placements list.
    DEFAULT_INSTANCE = new ProviderDefinition();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ProviderDefinition getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ProviderDefinition> PARSER;

  public static com.google.protobuf.Parser<ProviderDefinition> parser() {
    // Goes through the runtime to the GET_PARSER case, so the parser is created lazily on first
    // use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
