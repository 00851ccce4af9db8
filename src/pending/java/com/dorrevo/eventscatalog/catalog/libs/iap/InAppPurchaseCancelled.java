/*
 * Immutable protobuf message that holds two optional nested messages: base information as field 1
 * and purchase data as field 2, plus any fields it does not recognise. Incoming bytes go through
 * PARSER into the stream constructor, which reads tags until the end of input and keeps
 * unrecognised ones in an UnknownFieldSet. The Builder holds each nested field either as a plain
 * message or as a lazily created SingleFieldBuilderV3, and buildPartial copies whichever one is
 * live into a new message. Serialization writes only the fields that are set, followed by the
 * unknown fields, and the message caches its size and hash because it cannot change once built.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

/**
 * Protobuf type {@code catalog.libs.iap.InAppPurchaseCancelled}
 */
public final class InAppPurchaseCancelled extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:catalog.libs.iap.InAppPurchaseCancelled)
    InAppPurchaseCancelledOrBuilder {
  private static final long serialVersionUID = 0L;
  // Use InAppPurchaseCancelled.newBuilder() to construct.
  private InAppPurchaseCancelled(GeneratedMessageV3.Builder<?> builder) {
    // Only the builder's bookkeeping goes to the superclass here; buildPartial assigns the two
    // nested fields on the new instance afterwards.
    super(builder);
  }
  /**
   * Leaves both nested fields null, so both has* methods return false; DEFAULT_INSTANCE and the
   * stream constructor start from this state.
   */
  private InAppPurchaseCancelled() {
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Returns a fresh message with no fields set, for library code that needs a blank instance of
    // this type.
    return new InAppPurchaseCancelled();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private InAppPurchaseCancelled(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry is rejected before any byte is read, so input is never partly consumed in
    // that case.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
    boolean done = false;
    while (!done) {
      // readTag returns 0 at the end of input; any other tag is (fieldNumber << 3) | wireType.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          done = true;
          break;
        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
        case 10: {
          InAppBaseMetadata.Builder subBuilder = null;
          // If field 1 already appeared earlier in the input, the new occurrence is merged into
          // the old one rather than replacing it: the old value seeds a builder, the newly read
          // message is merged on top, and the combined result is kept.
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
        // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18; a repeat occurrence is merged
        // the same way as field 1.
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
        // Any other tag is stored in unknownFields so that it survives a later writeTo;
        // parseUnknownField returns false on an end-group tag, and that ends the loop.
        default: {
          if (!parseUnknownField(
              input, unknownFields, extensionRegistry, tag)) {
            done = true;
          }
          break;
        }
      }
    }
  } catch (InvalidProtocolBufferException e) {
    // Attaches this partly filled message to the exception, so Builder.mergeFrom can still merge
    // whatever was read before the error.
    throw e.setUnfinishedMessage(this);
  } catch (java.io.IOException e) {
    // Any other I/O failure is wrapped so that callers only see InvalidProtocolBufferException
    // from this constructor.
    throw new InvalidProtocolBufferException(e)
        .setUnfinishedMessage(this);
  } finally {
    // Runs on both success and failure, so a partly parsed message still carries the unknown
    // fields collected up to that point.
    this.unknownFields = unknownFields.build();
    makeExtensionsImmutable();
  }
}
public static final Descriptors.Descriptor
getDescriptor() {
  // The descriptor comes from the file-level InAppPurchaseProto class and is what reflection,
  // equals and hashCode rely on.
  return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseCancelled_descriptor;
}

@Override
protected FieldAccessorTable
internalGetFieldAccessorTable() {
  // Binds the reflective accessor table to this class and its Builder the first time it is used,
  // and returns the same table after that.
  return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseCancelled_fieldAccessorTable
      .ensureFieldAccessorsInitialized(
          InAppPurchaseCancelled.class, Builder.class);
}

/**
 * Field numbers are also mixed into hashCode, so equal nested values in different fields give
 * different hashes.
 */
public static final int BASE_INFORMATION_FIELD_NUMBER = 1;
  private InAppBaseMetadata baseInformation_;
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return Whether the baseInformation field is set.
   */
  @Override
  public boolean hasBaseInformation() {
    // Presence is tracked only by null; an explicitly set default instance still counts as
    // present.
    return baseInformation_ != null;
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return The baseInformation.
   */
  @Override
  public InAppBaseMetadata getBaseInformation() {
    // Never returns null: an unset field reads as the empty default instance, so check
    // hasBaseInformation to tell unset from empty.
    return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  @Override
  public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
    // An immutable message is its own read-only view, so this simply returns the value from the
    // getter.
    return getBaseInformation();
  }

  public static final int PURCHASE_FIELD_NUMBER = 2;
  private InAppPurchaseMetadata purchase_;
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return Whether the purchase field is set.
   */
  @Override
  public boolean hasPurchase() {
    // Same null-based presence rule as base information.
    return purchase_ != null;
  }
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return The purchase.
   */
  @Override
  public InAppPurchaseMetadata getPurchase() {
    // Falls back to the empty default instance when unset, never returning null.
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
   * Cache states: -1 means not computed, 0 means false and 1 means true; this type has no required
   * fields, so only -1 and 1 ever occur.
   */
  private byte memoizedIsInitialized = -1;
@Override
public final boolean isInitialized() {
  byte isInitialized = memoizedIsInitialized;
  if (isInitialized == 1) return true;
  if (isInitialized == 0) return false;

  // No required fields to check, so the first call stores 1 and every later call returns true
  // early.
  memoizedIsInitialized = 1;
  return true;
}

@Override
public void writeTo(CodedOutputStream output)
    throws java.io.IOException {
  // Fields go out in number order, 1 then 2, and unset fields are skipped; getSerializedSize must
  // count exactly the same fields or length prefixes will be wrong.
  if (baseInformation_ != null) {
    output.writeMessage(1, getBaseInformation());
  }
  if (purchase_ != null) {
    output.writeMessage(2, getPurchase());
  }
  // Unknown fields are written last, so bytes that could not be parsed are carried through
  // unchanged.
  unknownFields.writeTo(output);
}

@Override
public int getSerializedSize() {
  int size = memoizedSize;
  // memoizedSize is -1 until the first call; caching works because the message cannot change after
  // it is built.
  if (size != -1) return size;

  size = 0;
  // computeMessageSize counts the tag, the length prefix and the nested message, mirroring the
  // writeMessage calls in writeTo.
  if (baseInformation_ != null) {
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
  // Another type goes to the superclass comparison; here, presence is compared before values, so
  // an unset field and a field set to the empty default instance are unequal even though their
  // getters return equal messages.
  if (obj == this) {
   return true;
  }
  if (!(obj instanceof InAppPurchaseCancelled)) {
    return super.equals(obj);
  }
  InAppPurchaseCancelled other = (InAppPurchaseCancelled) obj;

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
  // Unknown fields count toward equality, so two messages that differ only in unparsed data are
  // not equal.
  if (!unknownFields.equals(other.unknownFields)) return false;
  return true;
}

@Override
public int hashCode() {
  // 0 means not yet computed; if the mixed hash really comes out as 0 it is recomputed on every
  // call, which costs time but gives the same result.
  if (memoizedHashCode != 0) {
    return memoizedHashCode;
  }
  // Starts from 41 and mixes in the descriptor, then for each set field its number times 37 and
  // its value times 53, and finally the unknown fields times 29; unset fields add nothing, which
  // keeps hashing consistent with equals.
  int hash = 41;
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

/**
 * Every parseFrom overload hands off to PARSER or to a GeneratedMessageV3 helper built on it; the
 * byte-based forms throw InvalidProtocolBufferException, while the stream forms may also throw
 * plain IOException.
 */
public static InAppPurchaseCancelled parseFrom(
    java.nio.ByteBuffer data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}
public static InAppPurchaseCancelled parseFrom(
    java.nio.ByteBuffer data,
    ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data, extensionRegistry);
}
public static InAppPurchaseCancelled parseFrom(
    ByteString data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}
public static InAppPurchaseCancelled parseFrom(
    ByteString data,
    ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data, extensionRegistry);
}
public static InAppPurchaseCancelled parseFrom(byte[] data)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data);
}
public static InAppPurchaseCancelled parseFrom(
    byte[] data,
    ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
  return PARSER.parseFrom(data, extensionRegistry);
}
/**
 * Reads the stream to its end as a single message; use parseDelimitedFrom to read several messages
 * from one stream.
 */
public static InAppPurchaseCancelled parseFrom(java.io.InputStream input)
    throws java.io.IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input);
}
public static InAppPurchaseCancelled parseFrom(
    java.io.InputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input, extensionRegistry);
}

/**
 * Reads a varint length prefix first and then exactly that many bytes, so consecutive messages can
 * share one stream; it returns null if the stream is already at its end.
 */
public static InAppPurchaseCancelled parseDelimitedFrom(java.io.InputStream input)
    throws java.io.IOException {
  return GeneratedMessageV3
      .parseDelimitedWithIOException(PARSER, input);
}

public static InAppPurchaseCancelled parseDelimitedFrom(
    java.io.InputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
  return GeneratedMessageV3
      .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
}
/**
 * Lets a caller that already holds a CodedInputStream, for example inside an outer parse, read
 * this message from it directly.
 */
public static InAppPurchaseCancelled parseFrom(
    CodedInputStream input)
    throws java.io.IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input);
}
public static InAppPurchaseCancelled parseFrom(
    CodedInputStream input,
    ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
  return GeneratedMessageV3
      .parseWithIOException(PARSER, input, extensionRegistry);
}

@Override
public Builder newBuilderForType() { return newBuilder(); }
public static Builder newBuilder() {
  // toBuilder on the default instance skips merging, so this yields an empty Builder.
  return DEFAULT_INSTANCE.toBuilder();
}
public static Builder newBuilder(InAppPurchaseCancelled prototype) {
  // Starts empty and merges the prototype's set fields and unknown fields into it.
  return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
}
@Override
public Builder toBuilder() {
  // The default instance has nothing to copy, so the merge is skipped for it.
  return this == DEFAULT_INSTANCE
      ? new Builder() : new Builder().mergeFrom(this);
}

@Override
protected Builder newBuilderForType(
    BuilderParent parent) {
  // A builder with a parent reports its changes upward, which is how a nested builder keeps an
  // enclosing builder informed.
  Builder builder = new Builder(parent);
  return builder;
}
/**
 * Protobuf type {@code catalog.libs.iap.InAppPurchaseCancelled}
 */
public static final class Builder extends
    GeneratedMessageV3.Builder<Builder> implements
    // @@protoc_insertion_point(builder_implements:catalog.libs.iap.InAppPurchaseCancelled)
    InAppPurchaseCancelledOrBuilder {
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The same descriptor as the message class, so the builder and the message share one schema.
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseCancelled_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // Shares the message's accessor table, registered against both classes.
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseCancelled_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            InAppPurchaseCancelled.class, Builder.class);
  }

  // Construct using com.dorrevo.eventscatalog.catalog.libs.iap.InAppPurchaseCancelled.newBuilder()
  private Builder() {
    maybeForceBuilderInitialization();
  }

  private Builder(
      BuilderParent parent) {
    // The parent given here is told when this builder changes.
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
    // Resets unknown fields in the superclass, then empties both nested fields.
    super.clear();
    if (baseInformationBuilder_ == null) {
      baseInformation_ = null;
    } else {
      // Dropping the field builder detaches any sub-builder handed out earlier; edits made through
      // it no longer reach this builder.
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
    return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseCancelled_descriptor;
  }

  @Override
  public InAppPurchaseCancelled getDefaultInstanceForType() {
    // The default instance is the empty message that every getter falls back to when a field is
    // unset.
    return InAppPurchaseCancelled.getDefaultInstance();
  }

  @Override
  public InAppPurchaseCancelled build() {
    // isInitialized on this type always returns true, so the exception below is never thrown for
    // it.
    InAppPurchaseCancelled result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  @Override
  public InAppPurchaseCancelled buildPartial() {
    // For each field, whichever holder is live is copied in: a field builder is built into a
    // message, otherwise the plain value, which may be null, is copied.
    InAppPurchaseCancelled result = new InAppPurchaseCancelled(this);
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
    // Marks this builder clean, so the next change notifies its parent again.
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
    // Other message types are merged through descriptor reflection in the superclass.
    if (other instanceof InAppPurchaseCancelled) {
      return mergeFrom((InAppPurchaseCancelled)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  public Builder mergeFrom(InAppPurchaseCancelled other) {
    // Merging the empty default instance changes nothing, so it returns early without calling
    // onChanged.
    if (other == InAppPurchaseCancelled.getDefaultInstance()) return this;
    // Only fields set on other are merged, and nested messages are combined field by field instead
    // of replaced.
    if (other.hasBaseInformation()) {
      mergeBaseInformation(other.getBaseInformation());
    }
    if (other.hasPurchase()) {
      mergePurchase(other.getPurchase());
    }
    // Unknown fields from other are added to this builder's own.
    this.mergeUnknownFields(other.unknownFields);
    onChanged();
    return this;
  }

  @Override
  public final boolean isInitialized() {
    // No required fields exist, so a builder in any state is complete.
    return true;
  }

  @Override
  public Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    InAppPurchaseCancelled parsedMessage = null;
    try {
      // On a parse error the finally block still merges the partly parsed message, so fields read
      // before the failure stay in this builder; then the underlying IOException is rethrown.
      parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (InAppPurchaseCancelled) e.getUnfinishedMessage();
      throw e.unwrapIOException();
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  /**
   * Invariant: once baseInformationBuilder_ exists it holds the value and baseInformation_ stays
   * null; every accessor checks the field builder first.
   */
  private InAppBaseMetadata baseInformation_;
  private SingleFieldBuilderV3<
          InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> baseInformationBuilder_;
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   * @return Whether the baseInformation field is set.
   */
  public boolean hasBaseInformation() {
    // The field counts as set as soon as a field builder exists, even if nothing has been written
    // to it, for example after getBaseInformationBuilder().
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
      return baseInformationBuilder_.getMessage();
    }
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  public Builder setBaseInformation(InAppBaseMetadata value) {
    // Null is rejected here; on the other branch the value goes to the existing field builder.
    if (baseInformationBuilder_ == null) {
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
    // The given builder is built at once, so later edits to it do not reach this field.
    if (baseInformationBuilder_ == null) {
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
    // If unset, value is stored as is; if set, the two are merged with value's set fields on top.
    // For example, an existing message with only field A set, merged with one that sets only field
    // B, ends up with both A and B set.
    if (baseInformationBuilder_ == null) {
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
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  public Builder clearBaseInformation() {
    // Clearing drops any field builder, detaching sub-builders handed out earlier.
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
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  public InAppBaseMetadata.Builder getBaseInformationBuilder() {

    // Switches the field to builder mode and marks it set; changes made through the returned
    // builder reach this builder through getParentForChildren.
    onChanged();
    return getBaseInformationFieldBuilder().getBuilder();
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
    // Gives a read-only view without forcing builder mode, so reading does not create a field
    // builder.
    if (baseInformationBuilder_ != null) {
      return baseInformationBuilder_.getMessageOrBuilder();
    } else {
      return baseInformation_ == null ?
          InAppBaseMetadata.getDefaultInstance() : baseInformation_;
    }
  }
  /**
   * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
   */
  private SingleFieldBuilderV3<
          InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>
      getBaseInformationFieldBuilder() {
    // Created on first use, seeded with the current value or the default instance, after which the
    // plain field is nulled to keep one source of truth.
    if (baseInformationBuilder_ == null) {
      baseInformationBuilder_ = new SingleFieldBuilderV3<
          InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>(
              getBaseInformation(),
              getParentForChildren(),
              isClean());
      baseInformation_ = null;
    }
    return baseInformationBuilder_;
  }

  /**
   * Same rule as base information: the plain purchase_ and purchaseBuilder_ are never both live.
   */
  private InAppPurchaseMetadata purchase_;
  private SingleFieldBuilderV3<
          InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> purchaseBuilder_;
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   * @return Whether the purchase field is set.
   */
  public boolean hasPurchase() {
    // Also true once a purchase field builder exists, even if it is still empty.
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
    // Null is rejected when there is no field builder; otherwise setMessage on the field builder
    // stores the value.
    if (purchaseBuilder_ == null) {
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
      // Builds the given builder right away, so later edits to it are not seen.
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
    // An unset field takes value directly; a set one is combined with value field by field.
    if (purchaseBuilder_ == null) {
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
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   */
  public Builder clearPurchase() {
    // Drops the field builder too, so earlier sub-builders stop affecting this builder.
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
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   */
  public InAppPurchaseMetadata.Builder getPurchaseBuilder() {

    // Marks the field set and puts it in builder mode before returning the nested builder.
    onChanged();
    return getPurchaseFieldBuilder().getBuilder();
  }
  /**
   * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
   */
  public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
    // Reads without creating a field builder.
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
  private SingleFieldBuilderV3<
          InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder>
      getPurchaseFieldBuilder() {
    // Seeds the new field builder from the current purchase, then nulls purchase_ so reads go
    // through the field builder.
    if (purchaseBuilder_ == null) {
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
    // Replaces the whole unknown field set rather than adding to it, unlike mergeUnknownFields.
    return super.setUnknownFields(unknownFields);
  }

  @Override
  public final Builder mergeUnknownFields(
      final UnknownFieldSet unknownFields) {
    // Adds to the unknown fields; mergeFrom(InAppPurchaseCancelled) uses this to carry them over.
    return super.mergeUnknownFields(unknownFields);
  }


  // @@protoc_insertion_point(builder_scope:catalog.libs.iap.InAppPurchaseCancelled)
}

// @@protoc_insertion_point(class_scope:catalog.libs.iap.InAppPurchaseCancelled)
private static final InAppPurchaseCancelled DEFAULT_INSTANCE;
static {
  // One shared empty instance, with both fields unset, that the getters return for unset fields
  // and that toBuilder treats specially.
  DEFAULT_INSTANCE = new InAppPurchaseCancelled();
}

public static InAppPurchaseCancelled getDefaultInstance() {
  return DEFAULT_INSTANCE;
}

/**
 * parsePartialFrom does not check initialization; the parseFrom helpers on the library parser
 * perform that check, which always passes for this type.
 */
private static final Parser<InAppPurchaseCancelled>
    PARSER = new AbstractParser<InAppPurchaseCancelled>() {
  @Override
  public InAppPurchaseCancelled parsePartialFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // All parsing paths end here in the stream constructor.
    return new InAppPurchaseCancelled(input, extensionRegistry);
  }
};

public static Parser<InAppPurchaseCancelled> parser() {
  // Exposes the shared parser, for example so an enclosing message can read this one as a nested
  // field.
  return PARSER;
}

@Override
public Parser<InAppPurchaseCancelled> getParserForType() {
  // Returns the same single parser used by every static parseFrom method.
  return PARSER;
}

@Override
public InAppPurchaseCancelled getDefaultInstanceForType() {
  // The same shared empty instance that getDefaultInstance returns.
  return DEFAULT_INSTANCE;
}

}
