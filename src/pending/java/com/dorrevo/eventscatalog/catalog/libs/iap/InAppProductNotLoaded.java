/*
 * Defines a protobuf message with two optional embedded-message fields: base information (field 1)
 * and purchase (field 2). Bytes come in through the static parseFrom overloads or the Builder's
 * stream merge, go to PARSER, and end in the private stream constructor, which reads tags into the
 * two fields and keeps unrecognised ones as unknown fields. writeTo and getSerializedSize write
 * only the fields that are set, followed by the unknown fields. The nested Builder holds each
 * field either as a plain message or as a lazily created SingleFieldBuilderV3, never both at once,
 * and buildPartial copies whichever one is active. DEFAULT_INSTANCE is the shared empty message
 * that newBuilder starts from.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * Protobuf type {@code catalog.libs.iap.InAppProductNotLoaded}
 */
public  final class InAppProductNotLoaded extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:catalog.libs.iap.InAppProductNotLoaded)
    InAppProductNotLoadedOrBuilder {
/**
 * The value 0L is the serialization version for Java serialization of this message class.
 */
private static final long serialVersionUID = 0L;
  // Use InAppProductNotLoaded.newBuilder() to construct.
  private InAppProductNotLoaded(GeneratedMessageV3.Builder<?> builder) {
    // The base constructor takes the builder's unknown fields; buildPartial then assigns the two
    // message fields directly on the result.
    super(builder);
  }
  private InAppProductNotLoaded() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Gives the runtime a fresh empty instance; both fields start null, meaning unset.
    return new InAppProductNotLoaded();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds the fields read from the wire that neither case 10 nor case 18 matched, so they
    // survive a parse-then-write round trip.
    return this.unknownFields;
  }
  private InAppProductNotLoaded(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the no-arg constructor first, so both fields start unset before any tag is read.
    this();
    // A null registry is rejected up front rather than failing partway through a nested
    // readMessage call.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag packs the field number and wire type as (number << 3) | type; readTag returns 0 at
        // the end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is (1 << 3) | 2, field 1 with length-delimited wire type. If the field occurs
          // again in the same input, the new value is merged into the earlier one rather than
          // replacing it. For example, a first occurrence with A set and a second with B set
          // yields a value with both set.
          case 10: {
            InAppBaseMetadata.Builder subBuilder = null;
            // subBuilder stays null on the first occurrence, so the parsed value is then stored as
            // is.
            if (baseInformation_ != null) {
              subBuilder = baseInformation_.toBuilder();
            }
            baseInformation_ = input.readMessage(InAppBaseMetadata.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(baseInformation_);
              // buildPartial is used so that merging skips the initialization check.
              baseInformation_ = subBuilder.buildPartial();
            }

            break;
          }
          // Tag 18 is (2 << 3) | 2, field 2 as a length-delimited message; a repeated occurrence
          // is merged exactly as in case 10.
          case 18: {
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
            // parseUnknownField stores the field in unknownFields and returns false only for an
            // end-group tag, which stops the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching the partly filled message lets callers recover what was read before the error,
      // as Builder.mergeFrom does.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other I/O failure is wrapped so callers see a single exception type that still carries
      // the partial message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // This runs in finally, so the unknown fields are frozen even when parsing fails, and the
      // partial message handed out with the exception is consistent.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor is held in InAppPurchaseProto; reflection, hashCode and the accessor table
    // all go through it.
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppProductNotLoaded_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table binds reflective field access to this class and its Builder, and is
    // initialized on first use.
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppProductNotLoaded_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            InAppProductNotLoaded.class, Builder.class);
  }

  /**
   * Field numbers used by writeTo, getSerializedSize and hashCode; they must match the tags 10 and
   * 18 that the stream constructor reads.
   */
  public static final int BASE_INFORMATION_FIELD_NUMBER = 1;
  /**
   * A null value means field 1 is unset; a parsed or built message never holds a default
   * placeholder here.
   */
  private InAppBaseMetadata baseInformation_;
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return Whether the baseInformation field is set.
   */
  @Override
  public boolean hasBaseInformation() {
    return baseInformation_ != null;
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return The baseInformation.
   */
  @Override
  public InAppBaseMetadata getBaseInformation() {
    // Never returns null: when unset it returns the shared empty InAppBaseMetadata, so use
    // hasBaseInformation to tell unset apart from empty.
    return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  @Override
  public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
    // An immutable message has no live builder, so the message itself serves as the read-only
    // view.
    return getBaseInformation();
  }

  public static final int PURCHASE_FIELD_NUMBER = 2;
  /**
   * A null value means field 2 is unset, with the same rules as baseInformation_.
   */
  private InAppPurchaseMetadata purchase_;
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return Whether the purchase field is set.
   */
  @Override
  public boolean hasPurchase() {
    return purchase_ != null;
  }
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return The purchase.
   */
  @Override
  public InAppPurchaseMetadata getPurchase() {
    // Returns the empty InAppPurchaseMetadata when unset; hasPurchase is the only presence test.
    return purchase_ == null ? InAppPurchaseMetadata.getDefaultInstance() : purchase_;
  }
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   */
  @Override
  public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
    return getPurchase();
  }

  /**
   * Caches the check result: -1 means not yet computed, 0 false, 1 true.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    // No path here ever stores 0, so after the first call this method always returns true, since
    // the message has no required fields to check.
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Presence is tested on the field itself rather than through the getter, so an unset field
    // writes nothing at all rather than an empty message.
    if (baseInformation_ != null) {
      output.writeMessage(1, getBaseInformation());
    }
    if (purchase_ != null) {
      output.writeMessage(2, getPurchase());
    }
    // Unknown fields are written last, after the known fields in field-number order.
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize is -1 until the first computation; the message is immutable, so the cached
    // value stays valid.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (baseInformation_ != null) {
      // computeMessageSize counts the tag, the length prefix and the nested message bytes, so the
      // total matches exactly what writeTo emits.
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
    // For any other type the comparison falls back to the base class's equality.
    if (!(obj instanceof InAppProductNotLoaded)) {
      return super.equals(obj);
    }
    InAppProductNotLoaded other = (InAppProductNotLoaded) obj;

    // Presence is compared first, so an unset field is not equal to a field that is set to an
    // empty message, even though both getters return equal values.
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
    // Two messages that differ only in unknown fields are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // A value of 0 means not yet computed; a hash that really comes out as 0 is simply recomputed
    // on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // Mixing in the descriptor makes messages of different types with the same field contents hash
    // differently.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBaseInformation()) {
      // Each set field adds its field number and then its value, so the same value in field 1 or
      // in field 2 changes the hash differently.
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

  public static InAppProductNotLoaded parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Every byte-based overload goes through PARSER, which uses the stream constructor and then
    // checks initialization, a check that always passes here.
    return PARSER.parseFrom(data);
  }
  public static InAppProductNotLoaded parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppProductNotLoaded parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppProductNotLoaded parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppProductNotLoaded parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppProductNotLoaded parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppProductNotLoaded parseFrom(java.io.InputStream input)
      throws IOException {
    // The stream overloads use the helper so that I/O errors reach the caller as IOException and
    // are not wrapped.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InAppProductNotLoaded parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static InAppProductNotLoaded parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    // The delimited form first reads a varint length and then parses exactly that many bytes, so
    // several messages can share one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static InAppProductNotLoaded parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static InAppProductNotLoaded parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InAppProductNotLoaded parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // DEFAULT_INSTANCE.toBuilder returns an empty Builder without merging anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(InAppProductNotLoaded prototype) {
    // Copies the prototype's set fields and unknown fields into a new builder; the prototype
    // itself is not changed.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // An identity check skips the pointless merge of the empty default instance.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent is notified through onChanged when this nested builder is modified.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code catalog.libs.iap.InAppProductNotLoaded}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:catalog.libs.iap.InAppProductNotLoaded)
      InAppProductNotLoadedOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppProductNotLoaded_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppProductNotLoaded_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InAppProductNotLoaded.class, Builder.class);
    }

    // Construct using InAppProductNotLoaded.newBuilder()
    private Builder() {
      // Only the alwaysUseFieldBuilders flag is tested; nothing is created here, so field builders
      // are still made lazily by the get...FieldBuilder methods.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // super.clear resets the unknown fields; the two message fields are reset below.
      super.clear();
      // Both branches leave the field unset, and discarding the field builder means later reads
      // fall back to the plain field.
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
      return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppProductNotLoaded_descriptor;
    }

    @Override
    public InAppProductNotLoaded getDefaultInstanceForType() {
      return InAppProductNotLoaded.getDefaultInstance();
    }

    @Override
    public InAppProductNotLoaded build() {
      // isInitialized always returns true for this type, so in practice build never throws here.
      InAppProductNotLoaded result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public InAppProductNotLoaded buildPartial() {
      InAppProductNotLoaded result = new InAppProductNotLoaded(this);
      // Whichever holder is active supplies the value; the get...FieldBuilder methods null the
      // plain field once a field builder exists, so only one of the two is ever set.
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
      // onBuilt tells the base builder a message has been produced, so that later changes are
      // reported to any parent again.
      onBuilt();
      return result;
    }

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
      // A same-type message takes the field-by-field path; any other Message is merged
      // reflectively by the base class.
      if (other instanceof InAppProductNotLoaded) {
        return mergeFrom((InAppProductNotLoaded)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(InAppProductNotLoaded other) {
      // The default instance is compared by identity, so merging it changes nothing and does not
      // trigger onChanged.
      if (other == InAppProductNotLoaded.getDefaultInstance()) return this;
      if (other.hasBaseInformation()) {
        // Only set fields are merged, and each one is merged into the current value rather than
        // overwriting it; an unset field in other leaves this builder's value untouched.
        mergeBaseInformation(other.getBaseInformation());
      }
      if (other.hasPurchase()) {
        mergePurchase(other.getPurchase());
      }
      // Unknown fields from other are added to those already in this builder.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // There are no required fields, so a builder is always complete.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      InAppProductNotLoaded parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error the fields read so far are kept and merged by the finally block, and
        // the cause is rethrown as an IOException.
        parsedMessage = (InAppProductNotLoaded) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        // parsedMessage can be null only when the failure came before any message existed, in
        // which case nothing is merged.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    private InAppBaseMetadata baseInformation_;
    /**
     * Created only on demand, by getBaseInformationFieldBuilder; while it exists it, not
     * baseInformation_, holds the field value.
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> baseInformationBuilder_;
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     * @return Whether the baseInformation field is set.
     */
    public boolean hasBaseInformation() {
      // The field counts as set as soon as a field builder exists, so calling
      // getBaseInformationBuilder alone marks field 1 present even if nothing is changed.
      return baseInformationBuilder_ != null || baseInformation_ != null;
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     * @return The baseInformation.
     */
    public InAppBaseMetadata getBaseInformation() {
      if (baseInformationBuilder_ == null) {
        return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
      } else {
        // Reads through the field builder, which reflects any edits made to the nested builder.
        return baseInformationBuilder_.getMessage();
      }
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder setBaseInformation(InAppBaseMetadata value) {
      if (baseInformationBuilder_ == null) {
        // A null value is rejected here, so the plain field can never hold null while the field is
        // meant to be set.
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
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder setBaseInformation(
        InAppBaseMetadata.Builder builderForValue) {
      if (baseInformationBuilder_ == null) {
        // The given builder is built immediately, so later edits to it are not reflected in this
        // field.
        baseInformation_ = builderForValue.build();
        onChanged();
      } else {
        baseInformationBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder mergeBaseInformation(InAppBaseMetadata value) {
      if (baseInformationBuilder_ == null) {
        if (baseInformation_ != null) {
          // An existing value is combined with the new one into a copy: fields set in value
          // overwrite, and for nested messages they merge. The stored message is not changed in
          // place.
          baseInformation_ =
            InAppBaseMetadata.newBuilder(baseInformation_).mergeFrom(value).buildPartial();
        } else {
          // When the field is unset, value is stored as is without copying.
          baseInformation_ = value;
        }
        onChanged();
      } else {
        baseInformationBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder clearBaseInformation() {
      if (baseInformationBuilder_ == null) {
        baseInformation_ = null;
        onChanged();
      } else {
        baseInformation_ = null;
        // Dropping the field builder detaches any nested builder obtained earlier; later edits to
        // it no longer affect this message.
        baseInformationBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public InAppBaseMetadata.Builder getBaseInformationBuilder() {
      
      // onChanged is called before the builder is handed out, because the caller will likely
      // mutate it.
      onChanged();
      return getBaseInformationFieldBuilder().getBuilder();
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
      if (baseInformationBuilder_ != null) {
        // Returns the live builder view when one exists, so the caller sees pending edits without
        // a build.
        return baseInformationBuilder_.getMessageOrBuilder();
      } else {
        return baseInformation_ == null ?
            InAppBaseMetadata.getDefaultInstance() : baseInformation_;
      }
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>
        getBaseInformationFieldBuilder() {
      if (baseInformationBuilder_ == null) {
        // The field builder is seeded with the current value, or with the empty instance when
        // unset, and isClean tells it whether a parent must be notified of edits.
        baseInformationBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>(
                getBaseInformation(),
                getParentForChildren(),
                isClean());
        // Clearing the plain field keeps the field builder as the single holder of the value from
        // now on.
        baseInformation_ = null;
      }
      return baseInformationBuilder_;
    }

    private InAppPurchaseMetadata purchase_;
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> purchaseBuilder_;
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     * @return Whether the purchase field is set.
     */
    public boolean hasPurchase() {
      // Like hasBaseInformation, this is true as soon as a field builder exists, so calling
      // getPurchaseBuilder marks field 2 present.
      return purchaseBuilder_ != null || purchase_ != null;
    }
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     * @return The purchase.
     */
    public InAppPurchaseMetadata getPurchase() {
      if (purchaseBuilder_ == null) {
        return purchase_ == null ? InAppPurchaseMetadata.getDefaultInstance() : purchase_;
      } else {
        return purchaseBuilder_.getMessage();
      }
    }
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder setPurchase(InAppPurchaseMetadata value) {
      if (purchaseBuilder_ == null) {
        // Null is rejected when no field builder is active; with one active, the value goes to its
        // setMessage instead.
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
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder setPurchase(
        InAppPurchaseMetadata.Builder builderForValue) {
      if (purchaseBuilder_ == null) {
        // The passed builder is snapshotted by build, so later edits to it do not carry over.
        purchase_ = builderForValue.build();
        onChanged();
      } else {
        purchaseBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder mergePurchase(InAppPurchaseMetadata value) {
      if (purchaseBuilder_ == null) {
        if (purchase_ != null) {
          // Merges value into a copy of the current purchase, keeping fields that value does not
          // set.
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
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder clearPurchase() {
      if (purchaseBuilder_ == null) {
        purchase_ = null;
        onChanged();
      } else {
        purchase_ = null;
        // Discards the field builder, so any nested builder obtained before no longer updates this
        // message.
        purchaseBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public InAppPurchaseMetadata.Builder getPurchaseBuilder() {
      
      // Notifies the parent first, because the returned builder is expected to be edited.
      onChanged();
      return getPurchaseFieldBuilder().getBuilder();
    }
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
      if (purchaseBuilder_ != null) {
        return purchaseBuilder_.getMessageOrBuilder();
      } else {
        return purchase_ == null ?
            InAppPurchaseMetadata.getDefaultInstance() : purchase_;
      }
    }
    /**
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder>
        getPurchaseFieldBuilder() {
      if (purchaseBuilder_ == null) {
        // Created with the current purchase, or the empty instance when unset, as its starting
        // value.
        purchaseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder>(
                getPurchase(),
                getParentForChildren(),
                isClean());
        // From here on purchaseBuilder_ alone holds the value; the reads and buildPartial check it
        // first.
        purchase_ = null;
      }
      return purchaseBuilder_;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the whole unknown-field set, unlike mergeUnknownFields, which adds to it.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:catalog.libs.iap.InAppProductNotLoaded)
  }

  // @@protoc_insertion_point(class_scope:catalog.libs.iap.InAppProductNotLoaded)
  private static final InAppProductNotLoaded DEFAULT_INSTANCE;
  static {
    // Both fields are null, so every getter on the default instance returns the nested type's
    // empty instance.
    DEFAULT_INSTANCE = new InAppProductNotLoaded();
  }

  public static InAppProductNotLoaded getDefaultInstance() {
    // The shared default instance is immutable and must not be changed; builders start from it and
    // merges check for it by identity.
    return DEFAULT_INSTANCE;
  }

  private static final Parser<InAppProductNotLoaded>
      PARSER = new AbstractParser<InAppProductNotLoaded>() {
    @Override
    public InAppProductNotLoaded parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        // Each parse constructs a fresh message through the stream constructor; this partial form
        // performs no initialization check.
        return new InAppProductNotLoaded(input, extensionRegistry);
    }
  };

  public static Parser<InAppProductNotLoaded> parser() {
    // Other messages that embed this type read it through this parser, just as case 10 and case 18
    // use the nested types' parsers.
    return PARSER;
  }

  @Override
  public Parser<InAppProductNotLoaded> getParserForType() {
    return PARSER;
  }

  @Override
  public InAppProductNotLoaded getDefaultInstanceForType() {
    // The same shared instance that getDefaultInstance returns.
    return DEFAULT_INSTANCE;
  }

}
