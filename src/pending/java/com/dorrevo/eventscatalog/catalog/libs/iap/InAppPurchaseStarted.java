/*
 * Holds one immutable protobuf message with two optional nested message fields, base information
 * (field 1) and purchase details (field 2), and converts it to and from the wire format. Reading
 * goes through PARSER, which runs the private stream constructor. Writing goes through writeTo,
 * and getSerializedSize computes and caches the same byte count. Outside parsing, fields are set
 * only through the nested Builder, which keeps each field either as a plain message or as a lazily
 * created SingleFieldBuilderV3. A shared empty DEFAULT_INSTANCE backs getDefaultInstance, the
 * getters of unset fields and newBuilder.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

public final class InAppPurchaseStarted extends
    GeneratedMessageV3 implements
    InAppPurchaseStartedOrBuilder {
private static final long serialVersionUID = 0L;
  // Use InAppPurchaseStarted.newBuilder() to construct.
  private InAppPurchaseStarted(GeneratedMessageV3.Builder<?> builder) {
    // Hands the builder to the base class; buildPartial assigns the two field values afterwards,
    // so they are still null when this returns.
    super(builder);
  }
  /**
   * Leaves both fields null, which is the unset state that hasBaseInformation and hasPurchase
   * test; used for DEFAULT_INSTANCE, newInstance and as the first step of the stream constructor.
   */
  private InAppPurchaseStarted() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Returns an empty message for the base class to use when it needs a new instance of this
    // type.
    return new InAppPurchaseStarted();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds fields with numbers other than 1 and 2 that were read during parsing, so writeTo can
    // emit them again unchanged.
    return this.unknownFields;
  }
  /**
   * Reads tags until end of input (tag 0) or an end-group tag. A tag combines field number and
   * wire type as (number << 3) | type, so 10 is field 1 and 18 is field 2, both length-delimited
   * (type 2).
   */
  private InAppPurchaseStarted(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // The registry is required even though this message declares no extensions, because it is
    // passed on to the nested readMessage calls and parseUnknownField.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 10: {
            // If field 1 already appeared earlier in the stream, the new occurrence is merged into
            // the old one rather than replacing it; e.g. two occurrences that each set a different
            // subfield yield one value with both set.
            InAppBaseMetadata.Builder subBuilder = null;
            if (baseInformation_ != null) {
              subBuilder = baseInformation_.toBuilder();
            }
            baseInformation_ = input.readMessage(InAppBaseMetadata.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(baseInformation_);
              baseInformation_ = subBuilder.buildPartial();
            }

            break;
          }
          case 18: {
            // Same merge-on-repeat handling for field 2 as for field 1 above.
            InAppPurchaseMetadata.Builder subBuilder = null;
            if (purchase_ != null) {
              subBuilder = purchase_.toBuilder();
            }
            purchase_ = input.readMessage(InAppPurchaseMetadata.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(purchase_);
              purchase_ = subBuilder.buildPartial();
            }

            break;
          }
          default: {
            // Unknown tags are kept in unknownFields; parseUnknownField returns false on an
            // end-group tag, which ends this message.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly built message lets a caller such as Builder.mergeFrom recover the
      // fields read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are wrapped so callers see one exception type, still carrying the
      // partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so the partial message handed out above also has its
      // unknown fields set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseStarted_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Binds the reflective field accessors to this class and Builder on first use; setField,
    // clearField and similar reflective calls depend on it.
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseStarted_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            InAppPurchaseStarted.class, Builder.class);
  }

  /**
   * Field number used in hashCode; writeTo and getSerializedSize use the literal 1, so both must
   * change together.
   */
  public static final int BASE_INFORMATION_FIELD_NUMBER = 1;
  /**
   * Null means unset; after construction no method of the message changes it, which keeps the
   * cached size and hash valid.
   */
  private InAppBaseMetadata baseInformation_;
  @Override
  public boolean hasBaseInformation() {
    return baseInformation_ != null;
  }
  @Override
  public InAppBaseMetadata getBaseInformation() {
    // Never returns null: an unset field reads as the empty default instance, so use
    // hasBaseInformation to tell unset from empty.
    return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
  }
  @Override
  public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
    // The message is immutable, so the value itself serves as the read-only view.
    return getBaseInformation();
  }

  /**
   * Field number for purchase; it must match the literal 2 in writeTo and getSerializedSize.
   */
  public static final int PURCHASE_FIELD_NUMBER = 2;
  private InAppPurchaseMetadata purchase_;
  @Override
  public boolean hasPurchase() {
    return purchase_ != null;
  }
  @Override
  public InAppPurchaseMetadata getPurchase() {
    // Returns the empty default when unset, never null.
    return purchase_ == null ? InAppPurchaseMetadata.getDefaultInstance() : purchase_;
  }
  @Override
  public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
    return getPurchase();
  }

  /**
   * Cache for isInitialized: -1 means not computed yet, 1 means true, 0 means false.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // There are no required fields to check, so the first call caches 1 and every call returns
    // true.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in field-number order and only when set, so an unset field costs no
    // bytes; unknown fields go last.
    if (baseInformation_ != null) {
      output.writeMessage(1, getBaseInformation());
    }
    if (purchase_ != null) {
      output.writeMessage(2, getPurchase());
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until first computed; caching is valid because the message is immutable.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // Must add exactly what writeTo emits: for each set field, computeMessageSize counts its tag,
    // its length prefix and the nested size.
    if (baseInformation_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(1, getBaseInformation());
    }
    if (purchase_ != null) {
      size += com.google.protobuf.CodedOutputStream
        .computeMessageSize(2, getPurchase());
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof InAppPurchaseStarted)) {
      // A message of another class is left to the base class comparison.
      return super.equals(obj);
    }
    InAppPurchaseStarted other = (InAppPurchaseStarted) obj;

    // Presence is compared before values, so an unset field and a field set to an empty message
    // are unequal even though both getters return an empty value.
    if (hasBaseInformation() != other.hasBaseInformation()) return false;
    if (hasBaseInformation()) {
      if (!getBaseInformation()
          .equals(other.getBaseInformation())) return false;
    }
    if (hasPurchase() != other.hasPurchase()) return false;
    if (hasPurchase()) {
      if (!getPurchase()
          .equals(other.getPurchase())) return false;
    }
    // Unknown fields count too: two messages with the same known fields but different unknown
    // fields are unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A hash of 0 is treated as not yet computed.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // In wrapping int arithmetic, with only purchase set: hash = 29 * (53 * (37 * (19 * 41 + d) +
    // 2) + p) + u, where d, p and u are the descriptor, purchase and unknown-field hashes.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBaseInformation()) {
      // Adding the field number makes presence part of the hash, in line with equals.
      hash = (37 * hash) + BASE_INFORMATION_FIELD_NUMBER;
      hash = (53 * hash) + getBaseInformation().hashCode();
    }
    if (hasPurchase()) {
      hash = (37 * hash) + PURCHASE_FIELD_NUMBER;
      hash = (53 * hash) + getPurchase().hashCode();
    }
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The in-memory overloads report malformed data as InvalidProtocolBufferException; the stream
   * overloads below let plain IOExceptions through instead.
   */
  public static InAppPurchaseStarted parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppPurchaseStarted parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppPurchaseStarted parseFrom(
      com.google.protobuf.ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppPurchaseStarted parseFrom(
      com.google.protobuf.ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppPurchaseStarted parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppPurchaseStarted parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * parseWithIOException unwraps I/O failures from the stream so they surface as IOException
   * rather than as a parse error.
   */
  public static InAppPurchaseStarted parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InAppPurchaseStarted parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first, then exactly that many bytes as one message, so several
   * messages can share one stream.
   */
  public static InAppPurchaseStarted parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static InAppPurchaseStarted parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static InAppPurchaseStarted parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InAppPurchaseStarted parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // toBuilder on the default instance returns a new empty Builder.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(InAppPurchaseStarted prototype) {
    // Starts empty and merges the prototype, so the builder receives its set fields and unknown
    // fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so merging is skipped for it.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent reports its changes to that parent, for use when this message is
    // nested in another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * For each field either the plain value or the field builder is in use; the field-builder getter
   * nulls the plain value when it switches, so at most one of each pair is non-null.
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      InAppPurchaseStartedOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseStarted_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseStarted_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InAppPurchaseStarted.class, Builder.class);
    }

    // Construct using com.dorrevo.eventscatalog.catalog.libs.iap.InAppPurchaseStarted.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (GeneratedMessageV3.alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Drops both storage forms of each field, so hasBaseInformation and hasPurchase read false
      // again; the field builders are discarded rather than cleared.
      super.clear();
      if (baseInformationBuilder_ == null) {
        baseInformation_ = null;
      } else {
        baseInformation_ = null;
        baseInformationBuilder_ = null;
      }
      if (purchaseBuilder_ == null) {
        purchase_ = null;
      } else {
        purchase_ = null;
        purchaseBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseStarted_descriptor;
    }

    @Override
    public InAppPurchaseStarted getDefaultInstanceForType() {
      return InAppPurchaseStarted.getDefaultInstance();
    }

    @Override
    public InAppPurchaseStarted build() {
      // With no required fields, result.isInitialized() returns true here, so build() returns what
      // buildPartial() does.
      InAppPurchaseStarted result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public InAppPurchaseStarted buildPartial() {
      // The new message takes the plain value or the field builder's built message, whichever is
      // in use; this builder keeps its state and can be changed and built again.
      InAppPurchaseStarted result = new InAppPurchaseStarted(this);
      if (baseInformationBuilder_ == null) {
        result.baseInformation_ = baseInformation_;
      } else {
        result.baseInformation_ = baseInformationBuilder_.build();
      }
      if (purchaseBuilder_ == null) {
        result.purchase_ = purchase_;
      } else {
        result.purchase_ = purchaseBuilder_.build();
      }
      onBuilt();
      return result;
    }

    /**
     * This and the following overrides only narrow the return type to Builder for chaining; the
     * work is done in the base class.
     */
    @Override
    public Builder clone() {
      return super.clone();
    }
    @Override
    public Builder setField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.setField(field, value);
    }
    @Override
    public Builder clearField(
        Descriptors.FieldDescriptor field) {
      return super.clearField(field);
    }
    @Override
    public Builder clearOneof(
        Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
    }
    @Override
    public Builder setRepeatedField(
        Descriptors.FieldDescriptor field,
        int index, Object value) {
      return super.setRepeatedField(field, index, value);
    }
    @Override
    public Builder addRepeatedField(
        Descriptors.FieldDescriptor field,
        Object value) {
      return super.addRepeatedField(field, value);
    }
    @Override
    public Builder mergeFrom(Message other) {
      // A message of this class takes the field-aware path below; any other message is merged
      // reflectively by the base class.
      if (other instanceof InAppPurchaseStarted) {
        return mergeFrom((InAppPurchaseStarted)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(InAppPurchaseStarted other) {
      // The default instance has no set or unknown fields, so merging it changes nothing and skips
      // onChanged.
      if (other == InAppPurchaseStarted.getDefaultInstance()) return this;
      // Only set fields of other are merged, and for nested messages that means a field-by-field
      // merge, not a replacement.
      if (other.hasBaseInformation()) {
        mergeBaseInformation(other.getBaseInformation());
      }
      if (other.hasPurchase()) {
        mergePurchase(other.getPurchase());
      }
      // Unknown fields of both are combined rather than replaced.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No required fields exist, so the builder always reports itself complete.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      InAppPurchaseStarted parsedMessage = null;
      try {
        // parsePartialFrom runs the stream constructor and skips the initialization check; on
        // failure the exception carries whatever was read.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (InAppPurchaseStarted) e.getUnfinishedMessage();
        // The partial message is still merged in the finally block before the error propagates, so
        // fields read before a failure stay in this builder; unwrapIOException turns wrapped I/O
        // errors back into IOException.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private InAppBaseMetadata baseInformation_;
    private SingleFieldBuilderV3<
        InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> baseInformationBuilder_;
    public boolean hasBaseInformation() {
      // True once a field builder exists, even if nothing was set through it; e.g. a call to
      // getBaseInformationBuilder alone makes this true.
      return baseInformationBuilder_ != null || baseInformation_ != null;
    }
    public InAppBaseMetadata getBaseInformation() {
      if (baseInformationBuilder_ == null) {
        return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
      } else {
        // getMessage builds from the nested builder's current state.
        return baseInformationBuilder_.getMessage();
      }
    }
    public Builder setBaseInformation(InAppBaseMetadata value) {
      if (baseInformationBuilder_ == null) {
        // Null is rejected here; the field-builder branch passes the value straight to setMessage.
        if (value == null) {
          throw new NullPointerException();
        }
        baseInformation_ = value;
        onChanged();
      } else {
        baseInformationBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder setBaseInformation(
        InAppBaseMetadata.Builder builderForValue) {
      if (baseInformationBuilder_ == null) {
        // The given builder is built at once, so later changes to it do not reach this field.
        baseInformation_ = builderForValue.build();
        onChanged();
      } else {
        baseInformationBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public Builder mergeBaseInformation(InAppBaseMetadata value) {
      if (baseInformationBuilder_ == null) {
        // With an existing value, the two are merged field by field and built without
        // required-field checks; with none, value is taken as is.
        if (baseInformation_ != null) {
          baseInformation_ =
            InAppBaseMetadata.newBuilder(baseInformation_).mergeFrom(value).buildPartial();
        } else {
          baseInformation_ = value;
        }
        onChanged();
      } else {
        baseInformationBuilder_.mergeFrom(value);
      }

      return this;
    }
    public Builder clearBaseInformation() {
      if (baseInformationBuilder_ == null) {
        baseInformation_ = null;
        onChanged();
      } else {
        // Both forms are reset, so hasBaseInformation becomes false.
        baseInformation_ = null;
        baseInformationBuilder_ = null;
      }

      return this;
    }
    public InAppBaseMetadata.Builder getBaseInformationBuilder() {

      // Marked changed up front because the caller can edit the field through the returned builder
      // without calling back into this one; the field stays in field-builder mode until cleared.
      onChanged();
      return getBaseInformationFieldBuilder().getBuilder();
    }
    public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
      if (baseInformationBuilder_ != null) {
        // Returns a live view of the nested builder, whose contents can still change afterwards.
        return baseInformationBuilder_.getMessageOrBuilder();
      } else {
        return baseInformation_ == null ?
            InAppBaseMetadata.getDefaultInstance() : baseInformation_;
      }
    }
    private SingleFieldBuilderV3<
        InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>
        getBaseInformationFieldBuilder() {
      if (baseInformationBuilder_ == null) {
        // Created on first use from the current value, with this builder as parent so that edits
        // made through the nested builder are reported back here.
        baseInformationBuilder_ = new SingleFieldBuilderV3<
            InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>(
                getBaseInformation(),
                getParentForChildren(),
                isClean());
        // The field builder now holds the value; keeping the plain copy as well would break the
        // rule that only one form is in use.
        baseInformation_ = null;
      }
      return baseInformationBuilder_;
    }

    /**
     * Same two-form storage for the purchase field as for base information above.
     */
    private InAppPurchaseMetadata purchase_;
    private SingleFieldBuilderV3<
        InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> purchaseBuilder_;
    public boolean hasPurchase() {
      return purchaseBuilder_ != null || purchase_ != null;
    }
    public InAppPurchaseMetadata getPurchase() {
      if (purchaseBuilder_ == null) {
        return purchase_ == null ? InAppPurchaseMetadata.getDefaultInstance() : purchase_;
      } else {
        return purchaseBuilder_.getMessage();
      }
    }
    public Builder setPurchase(InAppPurchaseMetadata value) {
      if (purchaseBuilder_ == null) {
        // Null is rejected only in plain-value mode, as in setBaseInformation.
        if (value == null) {
          throw new NullPointerException();
        }
        purchase_ = value;
        onChanged();
      } else {
        purchaseBuilder_.setMessage(value);
      }

      return this;
    }
    public Builder setPurchase(
        InAppPurchaseMetadata.Builder builderForValue) {
      if (purchaseBuilder_ == null) {
        // Built immediately, so later changes to builderForValue have no effect here.
        purchase_ = builderForValue.build();
        onChanged();
      } else {
        purchaseBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    public Builder mergePurchase(InAppPurchaseMetadata value) {
      if (purchaseBuilder_ == null) {
        // An existing value and the given value are merged field by field; otherwise the given
        // value is taken as is.
        if (purchase_ != null) {
          purchase_ =
            InAppPurchaseMetadata.newBuilder(purchase_).mergeFrom(value).buildPartial();
        } else {
          purchase_ = value;
        }
        onChanged();
      } else {
        purchaseBuilder_.mergeFrom(value);
      }

      return this;
    }
    public Builder clearPurchase() {
      if (purchaseBuilder_ == null) {
        purchase_ = null;
        onChanged();
      } else {
        purchase_ = null;
        purchaseBuilder_ = null;
      }

      return this;
    }
    public InAppPurchaseMetadata.Builder getPurchaseBuilder() {

      // As with getBaseInformationBuilder, this marks the builder changed and keeps the purchase
      // field in field-builder mode until cleared.
      onChanged();
      return getPurchaseFieldBuilder().getBuilder();
    }
    public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
      if (purchaseBuilder_ != null) {
        return purchaseBuilder_.getMessageOrBuilder();
      } else {
        return purchase_ == null ?
            InAppPurchaseMetadata.getDefaultInstance() : purchase_;
      }
    }
    private SingleFieldBuilderV3<
        InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder>
        getPurchaseFieldBuilder() {
      if (purchaseBuilder_ == null) {
        // Lazily created from the current purchase value; the plain copy is nulled next so that
        // only the field builder holds it.
        purchaseBuilder_ = new SingleFieldBuilderV3<
            InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder>(
                getPurchase(),
                getParentForChildren(),
                isClean());
        purchase_ = null;
      }
      return purchaseBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Both unknown-field overrides only narrow the return type; setting replaces the whole set,
      // while merging combines it with the existing one.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }

  }

  private static final InAppPurchaseStarted DEFAULT_INSTANCE;
  static {
    // Shared empty message with both fields null; toBuilder and mergeFrom compare against it by
    // identity.
    DEFAULT_INSTANCE = new InAppPurchaseStarted();
  }

  public static InAppPurchaseStarted getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<InAppPurchaseStarted>
      PARSER = new AbstractParser<InAppPurchaseStarted>() {
    @Override
    public InAppPurchaseStarted parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Every parse path ends here: the stream constructor does the reading, and parsePartialFrom
      // skips the initialization check that AbstractParser's parseFrom adds.
      return new InAppPurchaseStarted(input, extensionRegistry);
    }
  };

  /**
   * Static access to the same parser, e.g. for reading this message nested inside another one.
   */
  public static Parser<InAppPurchaseStarted> parser() {
    return PARSER;
  }

  @Override
  public Parser<InAppPurchaseStarted> getParserForType() {
    return PARSER;
  }

  @Override
  public InAppPurchaseStarted getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
