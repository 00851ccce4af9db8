/*
 * An immutable protocol buffer message with two optional sub-messages, base information (field 1)
 * and purchase (field 2), plus any unrecognised fields. Bytes come in through the static parseFrom
 * methods or a Builder's mergeFrom. Both paths go through PARSER and the private stream
 * constructor. Output goes through writeTo and getSerializedSize, which emit only present fields,
 * in field-number order, followed by the unknown fields. The nested Builder holds mutable copies
 * of the same two fields and makes new messages through buildPartial, while a null reference marks
 * an absent field and the shared DEFAULT_INSTANCE stands for the message with nothing set.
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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code catalog.libs.iap.InAppConsumeRequested}
 */
@SuppressWarnings("serial")
public final class InAppConsumeRequested extends
		GeneratedMessageV3 implements InAppConsumeRequestedOrBuilder {
	// @@protoc_insertion_point(message_implements:catalog.libs.iap.InAppConsumeRequested)
	private static final long serialVersionUID = 0L;
	// Use InAppConsumeRequested.newBuilder() to construct.
	private InAppConsumeRequested(GeneratedMessageV3.Builder<?> builder) {
		// Takes unknown fields and other base state from the builder; the two field values are
		// assigned afterwards by Builder.buildPartial.
		super(builder);
	}

	/**
	 * Leaves both fields null, so an instance made here reports neither field as present;
	 * DEFAULT_INSTANCE and the parsing constructor both start from this state.
	 */
	private InAppConsumeRequested() {
	}

	@Override
	@SuppressWarnings({"unused"})
	protected Object newInstance(
			UnusedPrivateParameter unused) {
		return new InAppConsumeRequested();
	}

	@Override
	public final UnknownFieldSet
	getUnknownFields() {
		return this.unknownFields;
	}

	private InAppConsumeRequested(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		this();
		// A null registry is rejected before any bytes are read.
		if (extensionRegistry == null) {
			throw new NullPointerException();
		}
		// Fields with tags not handled below are collected here, so they survive a parse and
		// re-serialize round trip.
		UnknownFieldSet.Builder unknownFields =
				UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// readTag returns 0 at end of input, which ends the loop; a tag packs field number
				// and wire type as (number << 3) | type.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					// parseUnknownField returns false on an end-group tag, which also ends this
					// message; placing default before the numbered cases does not change which
					// case matches.
					default: {
						if (!parseUnknownField(
								input, unknownFields, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					// Tag 10 is (1 << 3) | 2, field 1 as a length-delimited message. If the field
					// already appeared earlier in the same input, the new occurrence is merged
					// into the earlier value rather than replacing it.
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
					// Tag 18 is (2 << 3) | 2, field 2; repeated occurrences merge the same way as
					// field 1.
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
			// Attaching this partly filled message lets Builder.mergeFrom recover the fields read
			// before the error.
			throw e.setUnfinishedMessage(this);
		} catch (IOException e) {
			// Plain I/O failures are wrapped, so every failure leaves as
			// InvalidProtocolBufferException carrying the partial message.
			throw new InvalidProtocolBufferException(e)
					.setUnfinishedMessage(this);
		} finally {
			// Runs on success and failure alike, so the unfinished message attached to an
			// exception still carries the unknown fields read so far.
			this.unknownFields = unknownFields.build();
			makeExtensionsImmutable();
		}
	}

	public static final Descriptors.Descriptor
	getDescriptor() {
		return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeRequested_descriptor;
	}

	/**
	 * Reflection-based access by field descriptor goes through this table, which is bound to this
	 * class and its Builder on first use.
	 */
	@Override
	protected FieldAccessorTable
	internalGetFieldAccessorTable() {
		return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeRequested_fieldAccessorTable
				.ensureFieldAccessorsInitialized(
						InAppConsumeRequested.class, Builder.class);
	}

	/**
	 * Field number written in the wire tag and mixed into hashCode.
	 */
	public static final int BASE_INFORMATION_FIELD_NUMBER = 1;
	/**
	 * Null means the field is absent; the getters then return the shared default instance instead
	 * of null.
	 */
	private InAppBaseMetadata baseInformation_;
	/**
	 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
	 */
	public boolean hasBaseInformation() {
		return baseInformation_ != null;
	}
	/**
	 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
	 */
	public InAppBaseMetadata getBaseInformation() {
		// Never returns null, so hasBaseInformation is the only way to tell an absent field from
		// one set to the default value.
		return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
	}
	/**
	 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
	 */
	public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
		return getBaseInformation();
	}

	public static final int PURCHASE_FIELD_NUMBER = 2;
	/**
	 * Same presence rule as baseInformation_: null means not set.
	 */
	private InAppPurchaseMetadata purchase_;
	/**
	 * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
	 */
	public boolean hasPurchase() {
		return purchase_ != null;
	}
	/**
	 * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
	 */
	public InAppPurchaseMetadata getPurchase() {
		return purchase_ == null ? InAppPurchaseMetadata.getDefaultInstance() : purchase_;
	}
	/**
	 * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
	 */
	public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
		return getPurchase();
	}

	/**
	 * -1 means not yet computed, 1 means initialized and 0 means not initialized.
	 */
	private byte memoizedIsInitialized = -1;
	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized == 1) return true;
		if (isInitialized == 0) return false;

		// No required fields are checked, so the first call stores 1 and every later call returns
		// true from the cache.
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException {
		// Absent fields produce no bytes; fields go out in field-number order, then any unknown
		// fields kept from parsing.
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
		// memoizedSize is -1 until the first call; the cached value stays valid because a built
		// message does not change.
		int size = memoizedSize;
		if (size != -1) return size;

		size = 0;
		// computeMessageSize counts tag, length prefix and body. A 5-byte base information message
		// costs 1 + 1 + 5 = 7 bytes, since field 1's tag and a length under 128 each fit in one
		// byte.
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
		if (obj == this) {
			return true;
		}
		// Objects of another type are left to the generic comparison in the base class.
		if (!(obj instanceof InAppConsumeRequested)) {
			return super.equals(obj);
		}
		InAppConsumeRequested other = (InAppConsumeRequested) obj;

		// Presence is compared before values, so a message with a field set to its default
		// instance differs from one where that field is absent.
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
		// Unknown fields take part in equality, so two messages that differ only in unrecognised
		// data are not equal.
		if (!unknownFields.equals(other.unknownFields)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// 0 marks the hash as not yet computed; a result that happens to be 0 is recomputed on
		// every call.
		if (memoizedHashCode != 0) {
			return memoizedHashCode;
		}
		// Each present field adds its number and its value's hash with different multipliers. With
		// only base information set, the result is 53 * (37 * (19 * 41 + d) + 1) + b, where d is
		// the descriptor hash and b the field's hash, in wrapping int arithmetic.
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

	public static InAppConsumeRequested parseFrom(
			ByteBuffer data)
			throws InvalidProtocolBufferException {
		// The ByteBuffer, ByteString and byte-array overloads all delegate to PARSER, which builds
		// through the stream constructor and rejects a result that is not initialized.
		return PARSER.parseFrom(data);
	}
	public static InAppConsumeRequested parseFrom(
			ByteBuffer data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static InAppConsumeRequested parseFrom(
			ByteString data)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static InAppConsumeRequested parseFrom(
			ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static InAppConsumeRequested parseFrom(byte[] data)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data);
	}
	public static InAppConsumeRequested parseFrom(
			byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
		return PARSER.parseFrom(data, extensionRegistry);
	}
	public static InAppConsumeRequested parseFrom(InputStream input)
			throws IOException {
		// Stream variants go through parseWithIOException, so I/O errors reach the caller as
		// IOException rather than wrapped.
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}
	public static InAppConsumeRequested parseFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}
	/**
	 * Reads a varint length prefix first and parses only that many bytes, so several messages can
	 * be read one after another from one stream.
	 */
	public static InAppConsumeRequested parseDelimitedFrom(InputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input);
	}
	public static InAppConsumeRequested parseDelimitedFrom(
			InputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
	}
	public static InAppConsumeRequested parseFrom(
			CodedInputStream input)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input);
	}
	public static InAppConsumeRequested parseFrom(
			CodedInputStream input,
			ExtensionRegistryLite extensionRegistry)
			throws IOException {
		return GeneratedMessageV3
				.parseWithIOException(PARSER, input, extensionRegistry);
	}

	@Override
	public Builder newBuilderForType() { return newBuilder(); }
	public static Builder newBuilder() {
		// Starting from the default instance gives an empty Builder, because toBuilder skips
		// merging for DEFAULT_INSTANCE.
		return DEFAULT_INSTANCE.toBuilder();
	}
	public static Builder newBuilder(InAppConsumeRequested prototype) {
		return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
	}
	@Override
	public Builder toBuilder() {
		// Merging from the default instance would add nothing, so a fresh Builder is returned
		// directly; any other message is copied in through mergeFrom.
		return this == DEFAULT_INSTANCE
				? new Builder() : new Builder().mergeFrom(this);
	}

	@Override
	protected Builder newBuilderForType(
			BuilderParent parent) {
		// A parent-aware builder is used when this message is edited as a nested field of another
		// builder, so changes here are reported to that parent.
		Builder builder = new Builder(parent);
		return builder;
	}
	/**
	 * Protobuf type {@code catalog.libs.iap.InAppConsumeRequested}
	 */
	public static final class Builder extends
			GeneratedMessageV3.Builder<Builder> implements
	// @@protoc_insertion_point(builder_implements:catalog.libs.iap.InAppConsumeRequested)
	InAppConsumeRequestedOrBuilder {
		public static final Descriptors.Descriptor
		getDescriptor() {
			return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeRequested_descriptor;
		}

		@Override
		protected FieldAccessorTable
		internalGetFieldAccessorTable() {
			return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeRequested_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							InAppConsumeRequested.class, Builder.class);
		}

		// Construct using InAppConsumeRequested.newBuilder()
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
			// Resets unknown fields in the base class, then drops both field values and any nested
			// field builders, returning the builder to its empty state.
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
			return InAppConsumptionProto.internal_static_catalog_libs_iap_InAppConsumeRequested_descriptor;
		}

		@Override
		public InAppConsumeRequested getDefaultInstanceForType() {
			return InAppConsumeRequested.getDefaultInstance();
		}

		@Override
		public InAppConsumeRequested build() {
			// isInitialized always holds for this message, so build never throws here and returns
			// the same result as buildPartial.
			InAppConsumeRequested result = buildPartial();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}

		@Override
		public InAppConsumeRequested buildPartial() {
			// Each field comes either from the plain reference or, once a nested field builder
			// exists, from that builder's built message; the two are not both in use for one
			// field.
			InAppConsumeRequested result = new InAppConsumeRequested(this);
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
			// Lets a parent builder be told about the next change made after this build.
			onBuilt();
			return result;
		}

		@Override
		public Builder clone() {
			return (Builder) super.clone();
		}
		@Override
		public Builder setField(
				Descriptors.FieldDescriptor field,
				Object value) {
			return (Builder) super.setField(field, value);
		}
		@Override
		public Builder clearField(
				Descriptors.FieldDescriptor field) {
			return (Builder) super.clearField(field);
		}
		@Override
		public Builder clearOneof(
				Descriptors.OneofDescriptor oneof) {
			return (Builder) super.clearOneof(oneof);
		}
		@Override
		public Builder setRepeatedField(
				Descriptors.FieldDescriptor field,
				int index, Object value) {
			return (Builder) super.setRepeatedField(field, index, value);
		}
		@Override
		public Builder addRepeatedField(
				Descriptors.FieldDescriptor field,
				Object value) {
			return (Builder) super.addRepeatedField(field, value);
		}
		@Override
		public Builder mergeFrom(Message other) {
			// A message of this exact type takes the typed path below; any other Message is merged
			// field by field through reflection in the base class.
			if (other instanceof InAppConsumeRequested) {
				return mergeFrom((InAppConsumeRequested)other);
			} else {
				super.mergeFrom(other);
				return this;
			}
		}

		public Builder mergeFrom(InAppConsumeRequested other) {
			// Merging the shared empty instance changes nothing, so this returns at once without
			// calling onChanged.
			if (other == InAppConsumeRequested.getDefaultInstance()) return this;
			// Only fields present in other are merged, and each merges into any existing value
			// instead of overwriting it.
			if (other.hasBaseInformation()) {
				mergeBaseInformation(other.getBaseInformation());
			}
			if (other.hasPurchase()) {
				mergePurchase(other.getPurchase());
			}
			this.mergeUnknownFields(other.unknownFields);
			onChanged();
			return this;
		}

		@Override
		public final boolean isInitialized() {
			// Nothing is checked here, so build never rejects this builder's state.
			return true;
		}

		@Override
		public Builder mergeFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException {
			InAppConsumeRequested parsedMessage = null;
			try {
				// Parsing goes through the message's stream constructor, and the result is then
				// merged in, so fields read from input add to what the builder already holds.
				parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// On a parse error, the partly read message is recovered from the exception and
				// merged in the finally block before the error is rethrown, so fields read before
				// the failure stay in the builder.
				parsedMessage = (InAppConsumeRequested) e.getUnfinishedMessage();
				throw e.unwrapIOException();
			} finally {
				if (parsedMessage != null) {
					mergeFrom(parsedMessage);
				}
			}
			return this;
		}

		private InAppBaseMetadata baseInformation_;
		/**
		 * Once created, this nested builder owns the field value and baseInformation_ stays null;
		 * every accessor checks it first.
		 */
		private SingleFieldBuilderV3<
				InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> baseInformationBuilder_;
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public boolean hasBaseInformation() {
			// Also true as soon as the nested builder exists, even if nothing was set through it,
			// so calling getBaseInformationBuilder makes the field present.
			return baseInformationBuilder_ != null || baseInformation_ != null;
		}
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public InAppBaseMetadata getBaseInformation() {
			if (baseInformationBuilder_ == null) {
				return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
			} else {
				return baseInformationBuilder_.getMessage();
			}
		}
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public Builder setBaseInformation(InAppBaseMetadata value) {
			// Without a nested builder the value is stored directly and null is refused; with one,
			// the value is handed to the nested builder.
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
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public Builder setBaseInformation(
				InAppBaseMetadata.Builder builderForValue) {
			if (baseInformationBuilder_ == null) {
				// The given builder is built immediately, so later changes to it do not reach this
				// field.
				baseInformation_ = builderForValue.build();
				onChanged();
			} else {
				baseInformationBuilder_.setMessage(builderForValue.build());
			}
			return this;
		}
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public Builder mergeBaseInformation(InAppBaseMetadata value) {
			// An existing value is combined field by field with the new one into a new message;
			// with no existing value the new one is adopted as is. Merging a value that sets only
			// one of its fields changes that field and keeps the current value's other fields.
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
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public Builder clearBaseInformation() {
			if (baseInformationBuilder_ == null) {
				// Without a nested builder, only the reference is cleared and onChanged is called.
				// With one, both are dropped, so the next getBaseInformationBuilder starts from
				// the default instance.
				baseInformation_ = null;
				onChanged();
			} else {
				baseInformation_ = null;
				baseInformationBuilder_ = null;
			}

			return this;
		}
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public InAppBaseMetadata.Builder getBaseInformationBuilder() {

			// Switches the field into nested-builder mode; edits to the returned builder show up
			// in this builder's next build.
			onChanged();
			return getBaseInformationFieldBuilder().getBuilder();
		}
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
			// Returns the live nested builder when there is one, so the view reflects edits not
			// yet built.
			if (baseInformationBuilder_ != null) {
				return baseInformationBuilder_.getMessageOrBuilder();
			} else {
				return baseInformation_ == null ?
						InAppBaseMetadata.getDefaultInstance() : baseInformation_;
			}
		}
		/**
		 * <code>.catalog.libs.iap.InAppBaseMetadata baseInformation = 1;</code>
		 */
		private SingleFieldBuilderV3<
				InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>
		getBaseInformationFieldBuilder() {
			// Created lazily from the current value, or from the default instance when unset, with
			// this builder as parent. The plain reference is then cleared, so the nested builder
			// is the single holder of the value.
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

		private InAppPurchaseMetadata purchase_;
		private SingleFieldBuilderV3<
				InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> purchaseBuilder_;
		/**
		 * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
		 */
		public boolean hasPurchase() {
			// True once either the plain reference or the nested builder exists, with the same
			// consequence as for base information.
			return purchaseBuilder_ != null || purchase_ != null;
		}
		/**
		 * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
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
			// Null is refused only in plain mode; with a nested builder the value is passed to it.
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
				// Builds the given builder now, so later edits to it are not seen here.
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
			// Combines with any existing purchase value into a new message, or adopts the value
			// when none is set.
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
			// Dropping the nested builder as well means a later getPurchaseBuilder starts from the
			// default instance.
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

			// Moves the field into nested-builder mode and marks it present.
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
		private SingleFieldBuilderV3<
				InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder>
		getPurchaseFieldBuilder() {
			// Seeds the nested builder from the current value or the default, then clears
			// purchase_ so only one holder remains.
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
			// Narrows the return type to Builder so calls can be chained.
			return super.setUnknownFields(unknownFields);
		}

		@Override
		public final Builder mergeUnknownFields(
				final UnknownFieldSet unknownFields) {
			return super.mergeUnknownFields(unknownFields);
		}


		// @@protoc_insertion_point(builder_scope:catalog.libs.iap.InAppConsumeRequested)
	}

	// @@protoc_insertion_point(class_scope:catalog.libs.iap.InAppConsumeRequested)
	private static final InAppConsumeRequested DEFAULT_INSTANCE;
	static {
		// Built with neither field set; it is shared, and toBuilder and Builder.mergeFrom compare
		// against it by identity.
		DEFAULT_INSTANCE = new InAppConsumeRequested();
	}

	public static InAppConsumeRequested getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	/**
	 * Single parser shared by every parseFrom overload and by Builder.mergeFrom; parsePartialFrom
	 * skips the initialization check that parseFrom applies.
	 */
	private static final Parser<InAppConsumeRequested>
			PARSER = new AbstractParser<InAppConsumeRequested>() {
		@Override
		public InAppConsumeRequested parsePartialFrom(
				CodedInputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return new InAppConsumeRequested(input, extensionRegistry);
		}
	};

	public static Parser<InAppConsumeRequested> parser() {
		return PARSER;
	}

	@Override
	public Parser<InAppConsumeRequested> getParserForType() {
		return PARSER;
	}

	@Override
	public InAppConsumeRequested getDefaultInstanceForType() {
		return DEFAULT_INSTANCE;
	}

}
