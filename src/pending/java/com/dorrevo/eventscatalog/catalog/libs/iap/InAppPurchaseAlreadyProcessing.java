/*
 * Holds an immutable message with two optional nested messages, base information as field 1
 * (InAppBaseMetadata) and purchase as field 2 (InAppPurchaseMetadata), and converts it to and from
 * the protocol buffer wire format. Bytes come in through the static parseFrom methods, which pass
 * them to the shared PARSER. The parser runs the stream constructor, which reads tags until the
 * input ends and keeps any fields it does not recognize. The nested Builder holds each field
 * either as a plain message or through a lazily created field builder, and buildPartial copies
 * whichever holds the value into a fresh message. The serialized size and hash code are cached on
 * the message after they are first computed, which is only correct because a built message never
 * changes.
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

/**
 * Protobuf type {@code catalog.libs.iap.InAppPurchaseAlreadyProcessing}
 */
public  final class InAppPurchaseAlreadyProcessing extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:catalog.libs.iap.InAppPurchaseAlreadyProcessing)
        InAppPurchaseAlreadyProcessingOrBuilder {
private static final long serialVersionUID = 0L;
    // Use InAppPurchaseAlreadyProcessing.newBuilder() to construct.
    private InAppPurchaseAlreadyProcessing(GeneratedMessageV3.Builder<?> builder) {
        // The base constructor takes over builder-level state such as unknown fields;
        // Builder.buildPartial assigns both field values after this call returns.
        super(builder);
    }
    /**
     * Serves both the default instance and the start of the parsing constructor; both fields stay
     * null, so both has-methods report false.
     */
    private InAppPurchaseAlreadyProcessing() {
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // The base class calls this when it needs a fresh empty message of this type; the
        // parameter exists only to limit who can call it.
        return new InAppPurchaseAlreadyProcessing();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds fields that were read during parsing but match neither field 1 nor field 2, or
        // that were copied from the builder.
        return this.unknownFields;
    }
    private InAppPurchaseAlreadyProcessing(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starts from an empty message, so any field missing from the input stays null and reads
        // back as absent.
        this();
        // The registry is handed to nested message parsing, so a null registry is refused before
        // any bytes are read.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of the input, which ends the loop; any other tag
                // packs the field number shifted left three bits together with the wire type.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognized tags are kept in unknownFields, so writeTo emits them
                        // again; parseUnknownField returns false on an end-group tag, and that
                        // also stops the loop.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 10.
                    case 10: {
                        InAppBaseMetadata.Builder subBuilder = null;
                        // If field 1 occurs more than once in the input, the later copy is merged
                        // into the earlier one instead of replacing it, as the wire format
                        // requires for message fields.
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
                    // Tag 18 is field 2 with wire type 2: (2 << 3) | 2 = 18; a repeated occurrence
                    // is merged in the same way as field 1.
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
            // Attaches the partly filled message, so a caller such as Builder.mergeFrom can still
            // keep what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Any other I/O failure is wrapped, so parsing reports a single exception type that
            // also carries the partial message.
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so the unfinished message still holds the unknown fields read
            // up to that point.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        // Shared with the Builder and mixed into hashCode, so messages of other types with equal
        // fields hash differently.
        return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds reflective field access to this class and its Builder;
        // ensureFieldAccessorsInitialized does the binding once and returns the same table on
        // later calls.
        return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        InAppPurchaseAlreadyProcessing.class, InAppPurchaseAlreadyProcessing.Builder.class);
    }

    /**
     * Wire number of base information, used as its tag in writeTo and getSerializedSize and mixed
     * into hashCode.
     */
    public static final int BASE_INFORMATION_FIELD_NUMBER = 1;
    /**
     * Null means absent; the getters substitute the default instance, so callers never receive
     * null.
     */
    private InAppBaseMetadata baseInformation_;
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public boolean hasBaseInformation() {
        // Presence is tracked by null, so an explicitly set but empty InAppBaseMetadata still
        // counts as present and is written out.
        return baseInformation_ != null;
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public InAppBaseMetadata getBaseInformation() {
        return baseInformation_ == null ? InAppBaseMetadata.getDefaultInstance() : baseInformation_;
    }
    /**
     * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
     */
    public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
        // The message is immutable, so it serves as its own read-only view.
        return getBaseInformation();
    }

    /**
     * Wire number of the purchase field, used in the same places as field 1.
     */
    public static final int PURCHASE_FIELD_NUMBER = 2;
    /**
     * Null means absent; getPurchase returns the default instance in that case.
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
     * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // Records 1 and reports true without inspecting either nested message.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Absent fields are skipped, so an empty message serializes only its unknown fields;
        // fields are written in the order 1 then 2, the same order getSerializedSize counts them.
        if (baseInformation_ != null) {
            output.writeMessage(1, getBaseInformation());
        }
        if (purchase_ != null) {
            output.writeMessage(2, getPurchase());
        }
        // Unknown fields go last, so data this type does not understand survives a parse-and-write
        // round trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; any other value is returned directly, which holds
        // only because the message cannot change.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (baseInformation_ != null) {
            // Each present field costs its tag, a varint length prefix and the nested message's
            // own encoded size.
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
        // An object of another type is passed to the base class comparison instead of being
        // declared unequal here.
        if (!(obj instanceof InAppPurchaseAlreadyProcessing)) {
            return super.equals(obj);
        }
        InAppPurchaseAlreadyProcessing other = (InAppPurchaseAlreadyProcessing) obj;

        boolean result = true;
        // Presence must match first, so when only one side has field 1 the messages differ even if
        // the set value equals the default.
        result = result && (hasBaseInformation() == other.hasBaseInformation());
        if (hasBaseInformation()) {
            result = result && getBaseInformation()
                    .equals(other.getBaseInformation());
        }
        result = result && (hasPurchase() == other.hasPurchase());
        if (hasPurchase()) {
            result = result && getPurchase()
                    .equals(other.getPurchase());
        }
        // Unknown fields take part too, so two messages parsed from inputs that differ only in
        // unrecognized fields are not equal.
        result = result && unknownFields.equals(other.unknownFields);
        return result;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed; a hash that happens to come out as 0 is recomputed on every
        // call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Each present field adds its number and then its value. For example, with only field 1
        // set the hash runs 41, then 19*41 plus the descriptor hash, then times 37 plus 1, then
        // times 53 plus the nested hash, then times 29 plus the unknown-field hash.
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

    public static InAppPurchaseAlreadyProcessing parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Every byte-based overload hands its data to PARSER, which builds the message through the
        // stream constructor and then checks initialization.
        return PARSER.parseFrom(data);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // The stream overloads go through parseWithIOException, which rethrows the underlying
        // IOException instead of the protobuf wrapper.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static InAppPurchaseAlreadyProcessing parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix first and then exactly that many bytes, so several messages
        // can be read one after another from one stream.
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static InAppPurchaseAlreadyProcessing parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static InAppPurchaseAlreadyProcessing parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // The builder starts empty because toBuilder on the default instance returns a fresh
        // Builder without merging.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(InAppPurchaseAlreadyProcessing prototype) {
        // Only the fields present on the prototype are copied, together with its unknown fields.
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
        // A builder with a parent notifies that parent when it changes, which lets this message be
        // edited in place inside an enclosing builder.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code catalog.libs.iap.InAppPurchaseAlreadyProcessing}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:catalog.libs.iap.InAppPurchaseAlreadyProcessing)
            InAppPurchaseAlreadyProcessingOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            InAppPurchaseAlreadyProcessing.class, InAppPurchaseAlreadyProcessing.Builder.class);
        }

        // Construct using com.dorrevo.eventscatalog.catalog.libs.iap.InAppPurchaseAlreadyProcessing.newBuilder()
        private Builder() {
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
            // super.clear drops the unknown fields; then both fields are reset, and any field
            // builder is detached so that a later get…Builder call creates a new one.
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
            return InAppPurchaseProto.internal_static_catalog_libs_iap_InAppPurchaseAlreadyProcessing_descriptor;
        }

        @Override
        public InAppPurchaseAlreadyProcessing getDefaultInstanceForType() {
            return InAppPurchaseAlreadyProcessing.getDefaultInstance();
        }

        @Override
        public InAppPurchaseAlreadyProcessing build() {
            // Adds the initialization check on top of buildPartial; isInitialized on this message
            // returns true in every case, so the check never throws here.
            InAppPurchaseAlreadyProcessing result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public InAppPurchaseAlreadyProcessing buildPartial() {
            // The message constructor takes the unknown fields from this builder; the field values
            // are assigned to the result afterwards.
            InAppPurchaseAlreadyProcessing result = new InAppPurchaseAlreadyProcessing(this);
            // Once a field builder exists it owns the current value and the plain field is null,
            // so the value must be built from it.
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
            // onBuilt lets a parent builder be notified again about the next change made after
            // this build.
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
            // A message of the same type takes the typed path below; any other message goes
            // through the reflection-based merge in the base class.
            if (other instanceof InAppPurchaseAlreadyProcessing) {
                return mergeFrom((InAppPurchaseAlreadyProcessing)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(InAppPurchaseAlreadyProcessing other) {
            // Merging the default instance changes nothing, so it returns at once and also skips
            // onChanged.
            if (other == InAppPurchaseAlreadyProcessing.getDefaultInstance()) return this;
            // Only present fields are merged, and each nested message is merged field by field
            // into the existing value, not swapped in.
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
            // Neither field is required, so any builder state can be built.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            InAppPurchaseAlreadyProcessing parsedMessage = null;
            try {
                // The whole message is parsed first and merged afterwards; on failure the finally
                // block still merges the fields read before the error, taken from the unfinished
                // message, and the original IOException is then rethrown.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (InAppPurchaseAlreadyProcessing) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Plain value of field 1 while no field builder exists; creating baseInformationBuilder_
         * moves the value into it and sets this to null, so at most one of the two is non-null.
         */
        private InAppBaseMetadata baseInformation_;
        private com.google.protobuf.SingleFieldBuilderV3<
                InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder> baseInformationBuilder_;
        /**
         * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
         */
        public boolean hasBaseInformation() {
            // The field counts as present if either holder exists, including a field builder whose
            // message is still empty.
            return baseInformationBuilder_ != null || baseInformation_ != null;
        }
        /**
         * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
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
            // Without a field builder, null is refused explicitly; with one, the value is handed
            // to it.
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
            if (baseInformationBuilder_ == null) {
                // The given builder is built at call time, so later edits to that builder do not
                // reach this one.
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
            // An existing value is combined with the argument field by field through a temporary
            // builder; with no existing value the argument is stored unchanged.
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
            if (baseInformationBuilder_ == null) {
                // Setting the plain value to null is enough for hasBaseInformation to report
                // false.
                baseInformation_ = null;
                onChanged();
            } else {
                // Both holders are dropped, so the next access starts again from the plain field.
                baseInformation_ = null;
                baseInformationBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
         */
        public InAppBaseMetadata.Builder getBaseInformationBuilder() {

            // Switches field 1 to builder mode until it is cleared; edits made through the
            // returned builder appear in every later build of this message.
            onChanged();
            return getBaseInformationFieldBuilder().getBuilder();
        }
        /**
         * <code>.catalog.libs.iap.InAppBaseMetadata base_information = 1;</code>
         */
        public InAppBaseMetadataOrBuilder getBaseInformationOrBuilder() {
            // Gives a read-only view without forcing a field builder to be created when none
            // exists.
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
        private com.google.protobuf.SingleFieldBuilderV3<
                InAppBaseMetadata, InAppBaseMetadata.Builder, InAppBaseMetadataOrBuilder>
        getBaseInformationFieldBuilder() {
            // The field builder is created on first use, seeded with the current value or the
            // default instance, and linked to this builder as its parent so its edits are
            // reported; the plain field is then nulled so only one holder keeps the value.
            if (baseInformationBuilder_ == null) {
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
         * Plain value of field 2 while no purchaseBuilder_ exists; the two holders are never both
         * non-null.
         */
        private InAppPurchaseMetadata purchase_;
        private com.google.protobuf.SingleFieldBuilderV3<
                InAppPurchaseMetadata, InAppPurchaseMetadata.Builder, InAppPurchaseMetadataOrBuilder> purchaseBuilder_;
        /**
         * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
         */
        public boolean hasPurchase() {
            // True when either holder exists, so calling getPurchaseBuilder alone makes the field
            // present.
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
            // A null value is refused before it can be stored as the plain field.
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
            // Builds the given builder now; the result is a snapshot that later edits to it do not
            // affect.
            if (purchaseBuilder_ == null) {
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
            // With an existing plain value, a temporary builder combines it with the argument;
            // otherwise the argument becomes the value as it is.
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
            // Dropping the plain value is what makes hasPurchase report false.
            if (purchaseBuilder_ == null) {
                purchase_ = null;
                onChanged();
            } else {
                // Both holders are cleared, so a later getPurchaseBuilder call seeds a new field
                // builder from the default instance.
                purchase_ = null;
                purchaseBuilder_ = null;
            }

            return this;
        }
        /**
         * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
         */
        public InAppPurchaseMetadata.Builder getPurchaseBuilder() {

            // After this call the field builder owns the purchase value and buildPartial reads
            // from it.
            onChanged();
            return getPurchaseFieldBuilder().getBuilder();
        }
        /**
         * <code>.catalog.libs.iap.InAppPurchaseMetadata purchase = 2;</code>
         */
        public InAppPurchaseMetadataOrBuilder getPurchaseOrBuilder() {
            // Returns the live field builder view when one exists, otherwise the stored message or
            // the default instance.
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
            // The field builder is created once, seeded with the current purchase and parented to
            // this builder; purchase_ is then set to null, so the field builder alone holds the
            // value.
            if (purchaseBuilder_ == null) {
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
            // Overridden only so the call returns this Builder type for chaining.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Overridden only so the call returns this Builder type; the merge itself happens in
            // the base class.
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:catalog.libs.iap.InAppPurchaseAlreadyProcessing)
    }

    // @@protoc_insertion_point(class_scope:catalog.libs.iap.InAppPurchaseAlreadyProcessing)
    private static final InAppPurchaseAlreadyProcessing DEFAULT_INSTANCE;
    static {
        // Builds the single empty instance that getDefaultInstance returns and that toBuilder and
        // mergeFrom recognize by identity.
        DEFAULT_INSTANCE = new InAppPurchaseAlreadyProcessing();
    }

    public static InAppPurchaseAlreadyProcessing getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<InAppPurchaseAlreadyProcessing>
            PARSER = new AbstractParser<InAppPurchaseAlreadyProcessing>() {
        @Override
        public InAppPurchaseAlreadyProcessing parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // parsePartialFrom runs the stream constructor; the parseFrom methods AbstractParser
            // supplies add the initialization check on top of it.
            return new InAppPurchaseAlreadyProcessing(input, extensionRegistry);
        }
    };

    public static Parser<InAppPurchaseAlreadyProcessing> parser() {
        // One stateless parser instance is shared by every caller and by getParserForType.
        return PARSER;
    }

    @Override
    public Parser<InAppPurchaseAlreadyProcessing> getParserForType() {
        return PARSER;
    }

    @Override
    public InAppPurchaseAlreadyProcessing getDefaultInstanceForType() {
        // Returns the same shared empty instance as getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

}
