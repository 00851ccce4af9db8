/*
 * Defines an immutable protobuf message with two optional sub-messages: base information as field
 * 1 and purchase data as field 2. Bytes come in through the static parseFrom overloads, which go
 * to PARSER; PARSER calls the stream-reading constructor, and that constructor loops over tags,
 * merges repeated occurrences of a field and keeps unrecognized tags in unknownFields. New
 * instances are assembled by the nested Builder, which holds each field either as a plain message
 * or, once a nested builder is requested, inside a SingleFieldBuilderV3. buildPartial copies from
 * whichever holder has the value. Serialized size and hash code are cached on first use, which
 * relies on a built message's fields not changing after buildPartial returns it.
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
 * <pre>
 ** Triggered when a product is successfully consumed **
 * </pre>
 *
 * Protobuf type {@code catalog.libs.iap.InAppConsumeSucceeded}
 */
public  final class InAppConsumeSucceeded extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:catalog.libs.iap.InAppConsumeSucceeded)
    InAppConsumeSucceededOrBuilder {
private static final long serialVersionUID = 0L;
  // Use InAppConsumeSucceeded.newBuilder() to construct.
  private InAppConsumeSucceeded(GeneratedMessageV3.Builder<?> builder) {
    // The base constructor takes the builder's unknown fields; the two declared fields are still
    // null here and are assigned afterwards by buildPartial.
    super(builder);
  }
  /**
   * Leaves both fields null, so hasBaseInformation and hasPurchase report false; used for
   * DEFAULT_INSTANCE and as the starting point of the parsing constructor.
   */
  private InAppConsumeSucceeded() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Lets the protobuf runtime create a fresh empty instance reflectively; the parameter only
    // selects this overload.
    return new InAppConsumeSucceeded();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    // Holds tags read during parsing that this message does not declare, or those carried over
    // from the builder, so they survive a round trip.
    return this.unknownFields;
  }
  private InAppConsumeSucceeded(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // The registry is checked before any byte is read, so a null registry fails without consuming
    // input.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    // Collects every tag other than 10 and 18 so that writeTo can emit them again unchanged.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input or at the current length limit, which ends the
        // loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Java matches switch labels by value, so placing default before the numbered cases does
          // not change which branch runs; parseUnknownField returns false on an end-group tag,
          // which also stops the loop.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // Tag 10 is field 1 with the length-delimited wire type, since (1 << 3) | 2 = 10. If
          // field 1 appears twice, the second value is merged into the first through a builder
          // rather than replacing it, so fields set only in the earlier occurrence are kept.
          case 10: {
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
          // Tag 18 is field 2 with the length-delimited wire type, since (2 << 3) | 2 = 18; a
          // repeated occurrence merges in the same way as field 1.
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
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this partially filled message lets a caller such as Builder.mergeFrom recover
      // whatever fields were read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Any other stream error is wrapped so that this constructor only ever throws
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on both success and failure, so even the unfinished message handed out with an
      // exception carries the unknown fields read so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The descriptor lives in InAppConsumptionProto; it drives reflective access and is mixed into
    // hashCode.
    return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeSucceeded_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective accessors for this class and its
    // Builder on first use and returns the same table afterwards.
    return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeSucceeded_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            InAppConsumeSucceeded.class, InAppConsumeSucceeded.Builder.class);
  }

  /**
   * Field number 1 matches tag 10 in the parser and the number that writeTo and hashCode use.
   */
  public static final int BASE_INFORMATION_FIELD_NUMBER = 1;
  /**
   * Null means unset; the getters substitute the default instance, so callers never see null.
   */
  private InAppBaseMetadata baseInformation_;
  /**
   * <pre>
   * Basic data of the event entity
   * </pre>
   *
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return Whether the baseInformation field is set.
   */
  @Override
  public boolean hasBaseInformation() {
    return baseInformation_ != null;
  }
  /**
   * <pre>
   * Basic data of the event entity
   * </pre>
   *
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return The baseInformation.
   */
  @Override
  public InAppBaseMetadata getBaseInformation() {
    // Never returns null, so an unset field and a set but empty one read alike here; only
    // hasBaseInformation tells them apart.
    return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
  }
  /**
   * <pre>
   * Basic data of the event entity
   * </pre>
   *
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  @Override
  public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
    // An immutable message is its own read-only view, so the plain getter serves as the OrBuilder
    // result.
    return getBaseInformation();
  }

  /**
   * Field number 2 matches tag 18 in the parser.
   */
  public static final int PURCHASE_FIELD_NUMBER = 2;
  private InAppPurchaseMetadata purchase_;
  /**
   * <pre>
   * Attached data to purchase event
   * </pre>
   *
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return Whether the purchase field is set.
   */
  @Override
  public boolean hasPurchase() {
    return purchase_ != null;
  }
  /**
   * <pre>
   * Attached data to purchase event
   * </pre>
   *
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return The purchase.
   */
  @Override
  public InAppPurchaseMetadata getPurchase() {
    // Like getBaseInformation, it falls back to the default instance when the field is unset.
    return purchase_ == null ? InAppPurchaseMetadata.getDefaultInstance() : purchase_;
  }
  /**
   * <pre>
   * Attached data to purchase event
   * </pre>
   *
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   */
  @Override
  public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
    return getPurchase();
  }

  /**
   * Tri-state cache: -1 means not yet computed, 1 initialized and 0 not initialized.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field is required, so the check always succeeds and the result is cached as 1.
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Only set fields are written, field 1 before field 2, with unknown fields appended last; the
    // default instance therefore writes zero bytes.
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
    // memoizedSize comes from the base class and stays -1 until the first call stores a result.
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (baseInformation_ != null) {
      // computeMessageSize counts the tag, the length prefix and the nested message bytes,
      // matching what writeMessage emits.
      size += CodedOutputStream
        .computeMessageSize(1, getBaseInformation());
    }
    if (purchase_ != null) {
      size += CodedOutputStream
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
    if (!(obj instanceof InAppConsumeSucceeded)) {
      // An object of another type is handed to the base class comparison instead of being rejected
      // here.
      return super.equals(obj);
    }
    InAppConsumeSucceeded other = (InAppConsumeSucceeded) obj;

    // Presence is compared before values, so an unset field and a set but empty one make two
    // messages unequal even though both getters return equal defaults.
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
    // Unknown fields take part in equality, so two messages that differ only in unrecognized tags
    // are not equal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero marks "not computed"; a hash that happens to equal 0 is recomputed on every call but
    // comes out the same each time.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    // The descriptor is mixed in first so that messages of different types tend to hash apart;
    // each set field then adds its field number and its value's hash, and unset fields add
    // nothing.
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasBaseInformation()) {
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

  public static InAppConsumeSucceeded parseFrom(
      java.nio.ByteBuffer data)
      throws InvalidProtocolBufferException {
    // Each byte-based overload goes through PARSER and reports malformed data as
    // InvalidProtocolBufferException.
    return PARSER.parseFrom(data);
  }
  public static InAppConsumeSucceeded parseFrom(
      java.nio.ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppConsumeSucceeded parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppConsumeSucceeded parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppConsumeSucceeded parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static InAppConsumeSucceeded parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static InAppConsumeSucceeded parseFrom(java.io.InputStream input)
      throws IOException {
    // parseWithIOException unwraps a wrapped stream error so that it surfaces as a plain
    // IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InAppConsumeSucceeded parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static InAppConsumeSucceeded parseDelimitedFrom(java.io.InputStream input)
      throws IOException {
    // Reads a varint length prefix and then exactly that many bytes, which allows several messages
    // to sit on one stream; it returns null when the stream ends before a prefix.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static InAppConsumeSucceeded parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static InAppConsumeSucceeded parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static InAppConsumeSucceeded parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Going through the default instance gives an empty Builder, because toBuilder skips the merge
    // for DEFAULT_INSTANCE.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(InAppConsumeSucceeded prototype) {
    // Only the fields set in prototype are copied, together with its unknown fields.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance has nothing to copy, so it gets a bare Builder without a merge.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A parent-linked builder is used when this message is edited as a nested field of another
    // builder, so that its changes reach that parent.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   ** Triggered when a product is successfully consumed **
   * </pre>
   *
   * Protobuf type {@code catalog.libs.iap.InAppConsumeSucceeded}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:catalog.libs.iap.InAppConsumeSucceeded)
      InAppConsumeSucceededOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeSucceeded_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeSucceeded_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              InAppConsumeSucceeded.class, InAppConsumeSucceeded.Builder.class);
    }

    // Construct using com.dorrevo.eventscatalog.catalog.libs.iap.InAppConsumeSucceeded.newBuilder()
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
      // super.clear resets the unknown fields; the steps below drop both holders of each field so
      // that the has methods report false afterwards.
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
      return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeSucceeded_descriptor;
    }

    @Override
    public InAppConsumeSucceeded getDefaultInstanceForType() {
      return InAppConsumeSucceeded.getDefaultInstance();
    }

    @Override
    public InAppConsumeSucceeded build() {
      // Since isInitialized always returns true for this type, build never throws here and behaves
      // the same as buildPartial.
      InAppConsumeSucceeded result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public InAppConsumeSucceeded buildPartial() {
      // The constructor copies the unknown fields; each field is then taken from its nested
      // builder when one exists, otherwise from the plain field, which is null in that case.
      InAppConsumeSucceeded result = new InAppConsumeSucceeded(this);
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
      // onBuilt marks this builder clean, so a parent builder is notified again only after the
      // next change.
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
      // The reflective mutators forward to the base class, which resolves each field through the
      // accessor table.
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
      // A message of this exact type goes to the typed merge below, which avoids the reflective
      // path in the base class.
      if (other instanceof InAppConsumeSucceeded) {
        return mergeFrom((InAppConsumeSucceeded)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(InAppConsumeSucceeded other) {
      // Merging the default instance changes nothing, so an identity check returns early.
      // Otherwise each field set in other is merged into this builder's value rather than
      // replacing it.
      if (other == InAppConsumeSucceeded.getDefaultInstance()) return this;
      if (other.hasBaseInformation()) {
        mergeBaseInformation(other.getBaseInformation());
      }
      if (other.hasPurchase()) {
        mergePurchase(other.getPurchase());
      }
      this.mergeUnknownFields(other.unknownFields);
      // onChanged lets a parent builder know that this nested message has changed.
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // No field is required, so a builder is always ready for build.
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      InAppConsumeSucceeded parsedMessage = null;
      try {
        // parsePartialFrom does not check initialization, so the builder can receive whatever the
        // stream holds.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On a parse error, the unfinished message is recovered and merged in the finally block,
        // so fields read before the error stay in this builder while the underlying IOException
        // still propagates.
        parsedMessage = (InAppConsumeSucceeded) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * At most one of baseInformation_ and baseInformationBuilder_ holds the value: once the field
     * builder exists, baseInformation_ is set to null.
     */
    private InAppBaseMetadata baseInformation_;
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> baseInformationBuilder_;
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     * @return Whether the baseInformation field is set.
     */
    public boolean hasBaseInformation() {
      // An existing field builder counts as set even if nothing was written to it, so calling
      // getBaseInformationBuilder alone makes this return true.
      return baseInformationBuilder_ != null || baseInformation_ != null;
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     * @return The baseInformation.
     */
    public InAppBaseMetadata getBaseInformation() {
      if (baseInformationBuilder_ == null) {
        return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
      } else {
        return baseInformationBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder setBaseInformation(InAppBaseMetadata value) {
      if (baseInformationBuilder_ == null) {
        // The plain path rejects null with NullPointerException; clearBaseInformation is the way
        // to unset the field.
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
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder setBaseInformation(
        InAppBaseMetadata.Builder builderForValue) {
      if (baseInformationBuilder_ == null) {
        // The builder argument is built at once, so later edits to that builder are not reflected
        // here.
        baseInformation_ = builderForValue.build();
        onChanged();
      } else {
        baseInformationBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder mergeBaseInformation(InAppBaseMetadata value) {
      if (baseInformationBuilder_ == null) {
        if (baseInformation_ != null) {
          // Merging keeps fields already set and adds those set in value. For example, if the
          // current message has only field A set and value has only field B set, the result has
          // both. buildPartial is used so that no initialization check is applied.
          baseInformation_ =
            InAppBaseMetadata.newBuilder(baseInformation_).mergeFrom(value).buildPartial();
        } else {
          baseInformation_ = value;
        }
        onChanged();
      } else {
        // With a live field builder the merge goes into it, so the plain field stays null.
        baseInformationBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public Builder clearBaseInformation() {
      if (baseInformationBuilder_ == null) {
        baseInformation_ = null;
        onChanged();
      } else {
        baseInformation_ = null;
        baseInformationBuilder_ = null;
      }

      return this;
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public InAppBaseMetadata.Builder getBaseInformationBuilder() {
      
      // onChanged is called before the builder is handed out, because the caller is expected to
      // edit it in place; those edits appear in the next build.
      onChanged();
      return getBaseInformationFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
      // The live field builder's view is preferred when one exists, since it holds the current
      // value.
      if (baseInformationBuilder_ != null) {
        return baseInformationBuilder_.getMessageOrBuilder();
      } else {
        return baseInformation_ == null ?
            InAppBaseMetadata.getDefaultInstance() : baseInformation_;
      }
    }
    /**
     * <pre>
     * Basic data of the event entity
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> 
        getBaseInformationFieldBuilder() {
      if (baseInformationBuilder_ == null) {
        // The field builder starts from the current value or the default, reports changes to this
        // builder as its parent, and takes this builder's clean state. The plain field is then
        // nulled to keep a single holder.
        baseInformationBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
            InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>(
                getBaseInformation(),
                getParentForChildren(),
                isClean());
        baseInformation_ = null;
      }
      return baseInformationBuilder_;
    }

    /**
     * Field 2 uses the same two-holder scheme as field 1: the plain purchase_ or purchaseBuilder_,
     * never both at once.
     */
    private InAppPurchaseMetadata purchase_;
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> purchaseBuilder_;
    /**
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     * @return Whether the purchase field is set.
     */
    public boolean hasPurchase() {
      // As with field 1, merely creating the nested builder through getPurchaseBuilder makes this
      // report true.
      return purchaseBuilder_ != null || purchase_ != null;
    }
    /**
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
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
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder setPurchase(InAppPurchaseMetadata value) {
      if (purchaseBuilder_ == null) {
        if (value == null) {
          // The plain path rejects null; clearPurchase unsets the field.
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
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder setPurchase(
        InAppPurchaseMetadata.Builder builderForValue) {
      if (purchaseBuilder_ == null) {
        // The argument builder is built immediately, so its later edits do not reach this message.
        purchase_ = builderForValue.build();
        onChanged();
      } else {
        purchaseBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public Builder mergePurchase(InAppPurchaseMetadata value) {
      if (purchaseBuilder_ == null) {
        if (purchase_ != null) {
          // The incoming purchase data is merged field by field into the existing value instead of
          // overwriting it; an unset field just takes value.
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
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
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
    /**
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    public InAppPurchaseMetadata.Builder getPurchaseBuilder() {
      
      onChanged();
      // The returned builder stays live; edits made through it show up when this builder is next
      // built.
      return getPurchaseFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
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
     * <pre>
     * Attached data to purchase event
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
     */
    private com.google.protobuf.SingleFieldBuilderV3<
        InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> 
        getPurchaseFieldBuilder() {
      if (purchaseBuilder_ == null) {
        // The field builder is seeded from the current purchase or its default, and purchase_ is
        // nulled so that only the builder holds the value.
        purchaseBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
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
      // Forwarding keeps the return type as this Builder for chaining.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:catalog.libs.iap.InAppConsumeSucceeded)
  }

  // @@protoc_insertion_point(class_scope:catalog.libs.iap.InAppConsumeSucceeded)
  private static final InAppConsumeSucceeded DEFAULT_INSTANCE;
  static {
    // Both fields are null and there are no unknown fields; getDefaultInstance, newBuilder and the
    // identity check in mergeFrom all use this one shared object.
    DEFAULT_INSTANCE = new InAppConsumeSucceeded();
  }

  public static InAppConsumeSucceeded getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * A single shared parser; it keeps no state, and each call builds a new message through the
   * stream-reading constructor.
   */
  private static final Parser<InAppConsumeSucceeded>
      PARSER = new AbstractParser<InAppConsumeSucceeded>() {
    @Override
    public InAppConsumeSucceeded parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The constructor throws on malformed input but attaches the partly read message to the
      // exception.
      return new InAppConsumeSucceeded(input, extensionRegistry);
    }
  };

  public static Parser<InAppConsumeSucceeded> parser() {
    // Returns the same shared parser that the static parseFrom methods use.
    return PARSER;
  }

  @Override
  public Parser<InAppConsumeSucceeded> getParserForType() {
    return PARSER;
  }

  @Override
  public InAppConsumeSucceeded getDefaultInstanceForType() {
    // The instance method gives the same shared default instance as the static getDefaultInstance.
    return DEFAULT_INSTANCE;
  }

}
